/*
 * Carries a title and the super coupon items listed under it.
 */
package com.quaderia.bean;

import java.util.List;

public class GetProductOneBean {
    public String title;
    public List<SuperCommodityBean> item;
}

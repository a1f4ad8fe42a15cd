/*
 * Item detail values, all strings, with a _vip twin for balance, money and gold.
 */
package com.quaderia.bean;

public class SuperItemDetailBean {
    public String img, name, content, is_remark;
    public String balance, money, gold, balance_vip, money_vip, gold_vip;
    public String totle_number, number;
}

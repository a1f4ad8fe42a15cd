/*
 * Carries a list of banners and a led string.
 */
package com.quaderia.bean;

import java.util.List;

public class GetSuperBannerBean {
    public List<BannerBean> banner;
    public String led;
}

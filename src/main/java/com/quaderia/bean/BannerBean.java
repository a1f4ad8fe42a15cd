/*
 * Carries one banner's image and url strings.
 */
package com.quaderia.bean;

public class BannerBean {
    public String img;
    public String url;
}

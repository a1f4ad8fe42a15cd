package com.quaderia.bean;

import java.io.Serializable;

/** A super coupon item as the lists give it, with its merchant. */
public class SuperCommodityBean implements Serializable {
    public String id, name, img, is_vip, discount;
    public Mzacct mzacct;

    public static class Mzacct implements Serializable {
        public String appname, address, hotcall;
        public Ext ext;
    }

    public static class Ext implements Serializable {
        public String lng, lat;
    }
}

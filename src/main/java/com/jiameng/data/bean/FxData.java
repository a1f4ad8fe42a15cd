package com.jiameng.data.bean;

/** What the share screen shows: the member's share link and its QR image. */
public class FxData {
    public String share_url;
    public String share_qrurl;
}

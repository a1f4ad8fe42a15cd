/*
 * version is compared with versionCode; url opens when download is chosen.
 */
package com.jiameng.data.bean;

public class VersionInfo {
    public int version;
    public String url;
}

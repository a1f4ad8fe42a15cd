/*
 * Member data Gson parses from apisc/userinfo; UserDataCache stores it as JSON.
 */
package com.jiameng.data.bean;

public class UserInfo {
    public String balance;
    public String gold;
    public String dial_open;
    public App app;

    public static class App {
        public String client_pay_url;
    }
}

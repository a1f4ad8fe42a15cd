package com.quaderia.bean;

public class SuperChangeListOneBean {
    /** The page of the member's exchanges, as a path under home_url. */
    public String data;
}

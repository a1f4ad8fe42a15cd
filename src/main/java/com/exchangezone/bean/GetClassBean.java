/*
 * A category whose name TabLayoutAdapter shows as a tab title.
 */
package com.exchangezone.bean;

public class GetClassBean {
    public String id;
    public String name;
}

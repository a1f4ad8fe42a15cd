/*
 * Carries only an address_id string for an address.
 */
package com.exchangezone.bean;

public class UserAddressBean {
    public String address_id;
}

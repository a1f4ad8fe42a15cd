/*
 * Carries a single orderId string.
 */
package com.quaderia.bean;

public class SuperExchangeBean {
    public String orderId;
}

/*
 * Result of submitting an order: the pay type and the order serial.
 */
package com.synerel.vstv.data.response;

import java.io.Serializable;

/**
 * 提交订单
 */
public class PayResponse implements Serializable {

    public String paytype;
    public String ordersn;
}

/*
 * Carries the order amount returned for the checkout step.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.OrderAmountInfo;

/**
 * 结算金额
 */
public class GetCheckoutAmountResponse {
    public OrderAmountInfo amount;
}

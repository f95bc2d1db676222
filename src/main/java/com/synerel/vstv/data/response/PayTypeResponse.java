/*
 * Lists the available payment methods together with a payment ad string.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.PayTypeInfo;

import java.io.Serializable;

/**
 * 获取支付方式
 */
public class PayTypeResponse implements Serializable {

    public String payAd;
    public PayTypeInfo[] payTypes;
}

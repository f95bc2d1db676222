/*
 * Result of changing an order's pay type: a key paired with a result holding code, message and
 * data.
 */
package com.synerel.vstv.data.response;

/**
 * 更新订单支付方式
 */
public class UpdatePayTypeResponse {

    public String key;
    public PayResult value;

    public static class PayResult {

        public String data;
        public int code;
        public String msg;
    }
}

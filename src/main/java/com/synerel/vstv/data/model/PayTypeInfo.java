package com.synerel.vstv.data.model;

import java.io.Serializable;

public class PayTypeInfo implements Serializable{
	
	/**
	 * payId : 3 payName : 现金 payType : 0
	 * 8:货到付款，72:微信支付,1:网银支付
	 */
	/*
	 * 	8,货到付款
	 * 	72,微信支付
	 * 	3,在线支付
	 * */
	public static final String PAY_WHEN_GET="8";//货到付款
	public static final String PAY_WITH_WEIXIN="72";//微信支付
	
	
	/**
	 * payId is a string; compare it with PAY_WHEN_GET or PAY_WITH_WEIXIN using equals.
	 */
	public String	payId;
	
	public String	payName;
	
	public String	payType;
	
	public boolean	isPos;
	
}

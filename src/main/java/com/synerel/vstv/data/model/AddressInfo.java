/*
 * Serializable shipping address record whose fields are all strings except status, with one helper
 * that turns the transportDay code into display text.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class AddressInfo implements Serializable {
	
	public String		userId;
	public String		addressId;		public int		status;
	public String		consignee;
	public String		mobile;
	public String		idcard;
	public String		address;
	public String		countryId;
	public String		areaId;
	public String		areaName;
	public String		transportDay;
	public String		postCode;
	public String		telephone;
	public String		remark;
	public String		isDefault;
	
	/**
	 * Maps "WORKDAYS" to the Monday-to-Friday text and "WEEKENDS" to the weekend text. Any other
	 * value gives the no-restriction text, and that includes null, because equals is called on the
	 * constant.
	 */
	public String getTransportDayCN() {
		if ( "WORKDAYS".equals( transportDay ) ) {
			return "周一至周五";
		}
		else if ( "WEEKENDS".equals( transportDay ) ) {
			return "周末";
		}
		else {
			return "时间不限";
		}
	}
}

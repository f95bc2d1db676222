/*
 * Address update fields. They are either copied one by one from an AddressInfo or left null by the
 * no-argument constructor, for callers to fill in.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;
import com.synerel.vstv.data.model.AddressInfo;

public class UpdateAddressParam extends AppBaseParam {
	public String addressId;
	public String countryId;
	public String areaId;
	public String areaName;
	public String address;
	public String postCode;
	public String mobile;
	public String telephone;
	public String isDefault;
	public String transportDay;
	public String remark;
	public String consignee;
	public String idcard;
	
	/**
	 * Copies each of the thirteen fields by name from address. A null address throws
	 * NullPointerException on the first read, before any field is set.
	 */
	public UpdateAddressParam(AddressInfo address) {
		super();
		this.addressId = address.addressId;
		this.countryId = address.countryId;
		this.areaId = address.areaId;
		this.areaName = address.areaName;
		this.address = address.address;
		this.postCode = address.postCode;
		this.mobile = address.mobile;
		this.telephone = address.telephone;
		this.isDefault = address.isDefault;
		this.transportDay = address.transportDay;
		this.remark = address.remark;
		this.consignee = address.consignee;
		this.idcard = address.idcard;
	}

	/**
	 * Leaves every field null, for callers that set them one at a time.
	 */
	public UpdateAddressParam() {
		super();
	}
}

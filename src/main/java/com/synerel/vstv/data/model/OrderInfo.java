/*
 * Serializable order record. Header fields cover ids, type, payment, invoice, status and flags.
 * Nested objects hold the delivery address, the money breakdown, the product lines, the
 * status-flow steps and TV-special product ids. Nested classes are static and Serializable because
 * Java serialization of an OrderInfo walks into them; a nested value that is not Serializable
 * would make the write throw NotSerializableException. Most values, money included, are kept as
 * the strings received, with no parsing here.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	
	public String			orderId;
	
	public long				orderType;
	
	public long				payType;
	
	public long				usePurse;
	
	/**
	 * 用户名, 用户ID
	 */
	public String			userName;
	public String			userId;
	/**
	 * 属于哪个供应商的
	 */
	public String			supplierId;
	public String			orderSn;
	
	public String			addTime;
	
	/**
	 * 订单来源（mobile-手机端，101-微信，102-会员中心 ，vip-标准下单）
	 */
	public String			source;
	
	/**
	 * 配送方式ID
	 */
	public long				isVipOrder;
	/**
	 * 订单支付方式
	 */
	public String			payTypeName;
	
	/**
	 * 支付状态名称
	 */
	public String			payStatusName;
	
	public String			invoiceType;
	
	public String			invoiceTitle;
	
	public long				jitType;
	
	public String			channel;
	
	public boolean			hasBackOrder;
	
	public boolean			canBackOrder;
	
	public boolean			canceledOrderFlag;
	
	public String			saleType;
	
	public boolean			eligibleToCancelFlag;
	
	public long				expireTime;
	
	public long				payId;
	public int				payStatus;
	
	public String			typeName;
	public String			standBy;
	
	public int				status;
	/**
	 * 状态名, 根据状态（待付款 等）
	 */
	public String			statusName;
	
	public long				isHaitaoOrder;
	
	public String			goodsId;
	public String			backOrderRefundType;
	
	public String			wmsFlag;
	
	public long				couponType;
	
	/**
	 * 中间id号
	 */
	public long				bankId;
	
	public String			warehouse;
	
	public String			orderFlag;
	
	public String			wallet_amount;
	
	/**
	 * vip航空,有：YES
	 */
	public String			vipAwh;
	
	public String			addType;
	
	/**
	 * 送货时间及地址
	 */
	public String			presentInfo;
	
	public String			activeInfo;
	
	public long				favourableId;
	
	public long				isGift;
	
	public long				hourglass;
	
	public long				updateTime;
	
	public boolean			rebuySwitch;
	
	public String			virtualMoney;
	
	public long				hasGoodsLeft;
	
	public String			mobile;
	
	public UserAddress		userAddress;
	
	public Amounts			amounts;
	
	/**
	 * Product lines of the order; each OrderProductInfo may link to a fuller SimpleProductInfo.
	 */
	public OrderProductInfo[]	productList;
	
	public StatusFlowGraph[]	statusFlowGraph;
	
	public TVSpecialGoods[]		tvSpecialProduct;
	
	/**
	 * Money breakdown of the order. Every amount except activeShippingFee is a string, so any
	 * arithmetic needs parsing first, and amountList holds further strings.
	 */
	public static class Amounts implements Serializable {
		
		public String		goodsTotal;
		
		public String		marketTotal;
		
		public String		savingGoodsTotal;
		
		public String		paymentFav;
		
		public String		activeCouponTotal;
		
		public String		couponTotal;
		
		public String		exFavMoney;
		
		public String		surplus;
		
		public String		shippingFee;
		
		public long				activeShippingFee;
		
		public String		payTotal;
		
		public String		realPayTotal;
		
		public String		amountPre;
		
		public String		orderTotal;
		
		public String		activeFavTotal;
		
		public String		virtualMoney;
		
		public boolean		hasHaitaoGoods;
		
		public boolean		canInvoice;
		
		public String[]		amountList;
		
		public String		supplierId;
		
		public String		supplierName;
	}
	
	
	
	/**
	 * One product line of the order, with every id, price and count as a string; productInfo links
	 * to the fuller product record.
	 */
	public static class OrderProductInfo implements Serializable {
		
		public String		size;
		public String		warehouse;
		public String		brandGangAoTai;
		public String		brandId;
		public String		gangAoTai;
		public String		endPrice;
		public String		miaosha;
		public String		isGift;
		public String		priceId;
		public String		activeId;
		public String		invoiceStatus;
		public String		userId;
		public String		weight;
		public String		activePrice;
		public String		activeLimitId;
		public String		goodsType;
		public String		sizeName;
		public String		ex_act_subtotal;
		public String		returnedGood;
		public String		id;
		public String		price;
		public String		skuId;
		public String		suiteId;
		public String		num;
		public String		cartId;
		public String		addTime;
		public String		areaFreightId;
		public String		ex_coupon_subtotal;
		public String		productId;
		public String		commentFlag;
		public String		addType;
		public String		activeNo;
		
		public SimpleProductInfo	productInfo;
	}
	
	/**
	 * Product data attached to an order line, with a price range in goodPriceInfo and per-size
	 * stock entries in sku_list, all other values as strings.
	 */
	public static class SimpleProductInfo implements Serializable {
		
		public OrderGoodPriceInfo	goodPriceInfo;
		
		public SkuInfo[]	sku_list;
		
		public String		flashPurchase;
		
		public String		buyNumMax;
		
		public String		smallImage;
		
		public String		sizeName;
		
		public String		preName;
		
		public String		tnewCateId;
		
		public String		state;
		
		public String		cateId;
		
		public String		color;
		
		public String		marketPrice;
		
		public String		brandId;
		
		public String		gangAoTai;
		
		public String		id;
		
		public String		litterImage;
		
		public String		isEffect;
		
		public String		img_pre;
		
		public String		leavings;
		
		public String		is_independent;
		
		public String		vipshopPrice;
		
		public String		airForbit;
		
		public String		isBundle;
		
		public String		isOnline;
		
		public String		verId;
		
		public String		new_cat_id;
		
		public String		sn;
		
		public String		jitType;
		
		public String		sizeId;
		
		public String		vSpuId;
		
		public String		hasInvoice;
		
		public String		image;
		
		public String		isHaitao;
		
		public String		miaosha;
		
		public String		name;
		
		public String		brandName;
		
		public String		supplierName;
		
		public String		saleStyle;
		
		public String		brandStoreName;
		
		public String		buyNumMin;
		
		public String		standard;
		
		public String		warehouse;
		
		public String		supplierId;
		
		public String		supplierShippingFee;
		
	}
	
	/**
	 * Minimum and maximum discount, market price and vip price, plus sku ids paired with the
	 * minimum and maximum vip price, all as strings.
	 */
	public static class OrderGoodPriceInfo implements Serializable {
		
		public String		maxDiscount;
		
		public String		minDiscount;
		
		public String		minMarketPrice;
		
		public String		maxVipPrice;
		
		public String		maxVipPriceSkuId;
		
		public String		maxMarketPrice;
		
		public String		minVipPrice;
		
		public String		minVipPriceSkuId;
		
		public String		brandId;
		
		public String		mid;
	}
	
	/**
	 * Stock counts for one size, as strings, identified by sizeId and sizeSn.
	 */
	public static class SkuInfo implements Serializable {
		
		public String		realStock;
		
		public String		total;
		
		public String		leavings;
		
		public String		sizeSn;
		
		public String		sizeId;
		
		public String		sizeName;
	}
	
	/**
	 * One step of the order status flow: highlight and orderFlowStatus are ints, and value is a
	 * string.
	 */
	public static class StatusFlowGraph implements Serializable {
		
		public int				highlight;
		
		public int orderFlowStatus;
		
		public String		value;
	}
	
	/**
	 * Same fields as AddressInfo, except that status is a String here, not an int, and there is no
	 * transport-day helper, so copying between the two needs status converted.
	 */
	public static class UserAddress implements Serializable {
		
		public String		remark;
		
		public String		countryId;
		
		public String		address;
		
		public String		areaId;

		public String		addressId;
		
		public String		transportDay;
		
		public String		postCode;
		
		public String		telephone;
		
		public String		areaName;
		public String		consignee;
		
		public String		mobile;
		
		public String		idcard;
		
		public String		status;
		
		public String		userId;
		
		public String		isDefault;
	}
	
	/**
	 * Pairs a vipProductId with a productId, both longs.
	 */
	public static class TVSpecialGoods implements Serializable {
		
		public long	vipProductId;
		
		public long	productId;
		
	}
}

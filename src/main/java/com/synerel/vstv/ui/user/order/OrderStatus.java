/*
 * Lists order status codes with their labels and offers static checks on an OrderInfo: whether it
 * can be cancelled, whether it can be paid, how long remains to pay, and whether a numeric status
 * counts as shipped.
 */
package com.synerel.vstv.ui.user.order;

import android.util.Log;

import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.utils.TimeUtils;

public enum OrderStatus
{
	UNPAID_STATUS("0","未支付订单"),
	UNAUDIT_STATUS("1","待审核订单"),
	ORDER_ALREADY_AUDIT("10","订单已审核"),
	UNDISPOSED_STATUS("11","未处理"),
	COMMODITY_ALLOCATION_STATUS("12","商品调拨中"),
	STOCKOUT_STATUS("13","缺货"),
	SHIPMENTS_FAILED_STATUS("14","订单发货失败"),
	ORDER_ALREADY_PICKING("20","拣货中"),
	ORDER_PACK("21","已打包"),
	ORDER_DELIVER_GOODS("22","已发货"),
	ORDER_ALREADY_SIGN("25","已签收"),
	CANCEL_STATUS("97","订单已取消");
	
	private String code;
	private String description;
	
	private OrderStatus(final String code,final String description)
	{
		this.code=code;
		this.description=description;
	}

	/**
	 * 判断订单是否可以取消
	 */
	public static boolean isCancelable(OrderInfo order)
	{
		return order.eligibleToCancelFlag && !order.canceledOrderFlag;
	}

	/**
	 * 判断订单是否可以支付
	 */
	public static boolean isPayable(OrderInfo order)
	{
		return order.payStatus == 0 && order.status == 1
				&& getPayCountdown(order) > 0
				&& order.payType != 8;
	}

	/**
	 * 获取支付倒计时
	 */
	public static long getPayCountdown(OrderInfo order)
	{
		// timeLeft单位毫秒
		long timeLeft = ((TimeUtils.parseLongOrZero(order.addTime) + 1800) * 1000) - TimeUtils.getServerTimeMillis();
		Log.i(order.orderSn,"timeLeft="+timeLeft);
		// addTime is read as seconds, and the deadline is 1800 seconds after it. E.g. addTime 1000
		// gives a deadline of 2,800,000 ms, so at server time 2,000,000 ms, 800,000 ms remain.
		// Values above 30 minutes are capped, and past the deadline the result is negative, which
		// isPayable rejects.
		return timeLeft > 30*60*1000 ? 30*60*1000 : timeLeft;
	}

	/**
	 * @param status 订单状态
	 */
	public static boolean isShipped(int status)
	{
		switch(status)
		{
			case 22: // 已发货
			case 25: // 已签收
			case 21: // 已打包
			case 44:
			case 60:
				return true;
			default:
				return false;
		}
	}
}

/*
 * Defines string constants that name tracked events and the parameter keys sent with them,
 * covering login, payment choice and real-name identity prompts.
 */
package com.synerel.sdk.statistics.config;

/**
 *  代码埋点定义类
 */
public class SDKStatisticsEventDefine {
    // 登陆
    public static final String LOGIN_NAME = "login_name";
    // 微信联合登录
    public static final String WX_UNION_LOGIN = "微信联合登录";
    // 微博联合登录
    public static final String WB_UNION_LOGIN = "微博联合登陆";
    // 绑定手机输入短信
    public static final String BINDINGADD_PHONE_MSG = "bindingadd_phone_msg";
    // 登录
    public static final String UNION_LOGIN = "union_login";
    // 选择支付方式
    public static final String CHOOSE_PAY_TYPE = "choose_pay_type";
    // 支付完成
    public static final String EVENT_PAY_SUBMIT_ORDER = "pay_submit_order";
    /**
     * Unlike the event names around them, these are key names for values carried with an event.
     */
    public static final String KEY_ORDER_SN_LIST = "order_sn_list";
    public static final String KEY_CHOOSE_PAY_TYPE = "pay_type";
    // 选择自营跨境，弹出实名认证
    public static final String ID_IDENTIFY_OVERSEA_UP = "id_identify_oversea_up";
    // 选择自营跨境出现后点击确定。
    public static final String ID_IDENTIFY_OVERSEA_DOWN = "id_identify_oversea_down";
    // 未选择自营跨境，直接弹出实名认证
    public static final String ID_IDENTIFY_CART_UP = "id_identify_cart_up";
    // 未选择自营跨境直接出现实名认证后点击确定
    public static final String ID_IDENTIFY_CART_DOWN = "id_identify_cart_down";
}

package com.synerel.vstv.data;

/**
 * Every server address the app uses. All of them are built from one setting, the base address of
 * the shop server, read once from the system property "vstv.server" (default: a server on this
 * machine). Nothing here is a compile-time constant, so no caller inlines an address.
 */
public class Domains {

	/** Base address of the shop server, without a trailing slash. */
	public static final String SERVER = System.getProperty("vstv.server", "http://127.0.0.1:8600");

	/* start-up, update, time */
	public static final String MAGIC_DATA = SERVER + "/api/home/merged";
	public static final String APP_UPDATE = SERVER + "/api/app/update";
	public static final String SERVER_TIME = SERVER + "/api/time";
	public static final String START_UP_AD = SERVER + "/api/ad/startup";
	public static final String AD_TEMPLATE_LIST_V1 = SERVER + "/api/ad/templates/v1";

	/* channels and plates */
	public static final String CHANNEL_DETAIL = SERVER + "/api/channel/detail";
	public static final String CHANNEL_COMMING_PRODUCT = SERVER + "/api/channel/coming/products";
	public static final String CHANNEL_COMMING_BRAND = SERVER + "/api/channel/coming/brands";
	public static final String NORMAL_PRODUCT_MULTI_LIST = SERVER + "/api/plate/multi/normal";
	public static final String PRODUCT_MULTI_LIST = SERVER + "/api/plate/multi";
	public static final String PLATE_BRAND_LIST = SERVER + "/api/plate/brands";
	public static final String PLATE_PRODUCT_LIST = SERVER + "/api/plate/products";

	/* products */
	public static final String PRODUCT_LIST = SERVER + "/api/brand/products";
	public static final String NORMAL_PRODUCT_LIST = SERVER + "/api/product/list";
	public static final String PRODUCT_FILTER_BRAND = SERVER + "/api/product/filter/brand";
	public static final String PRODUCT_FILTER_CLASSIFY = SERVER + "/api/product/filter/classify";
	public static final String PRODUCT_FILTER_SIZE = SERVER + "/api/product/filter/size";
	public static final String PRODUCT_DETAIL = SERVER + "/api/product/detail";
	public static final String PRODUCT_SIZE_LIST = SERVER + "/api/product/sizes";
	public static final String GET_PRODUCT_SIZE_INFO = SERVER + "/api/product/size-chart";
	public static final String AD_POS_LINKED_PRODUCT_DETAIL = SERVER + "/api/ad/product/detail";
	public static final String CATEGORY_PRODUCT_DETAIL = SERVER + "/api/category/product/detail";
	public static final String GET_CATEGORY = SERVER + "/api/category/list";
	public static final String GET_WAREHOUSE_LIST = SERVER + "/api/warehouse/list";

	/* search */
	public static final String SEARCH_SUGGEST = SERVER + "/api/search/suggest";
	public static final String SEARCH_HOT_WORD = SERVER + "/api/search/hot";
	public static final String SEARCH_RECOMMEND = SERVER + "/api/search/recommend";

	/* featured videos */
	public static final String FECTH_VIDEO_URL = SERVER + "/api/video/url";
	public static final String FEATURED_VIDEO_LIST = SERVER + "/api/featured/videos";
	public static final String FEATURED_VIDEO_LINKED_BRAND_LIST = SERVER + "/api/featured/video/brands";
	public static final String FEATURED_VIDEO_LINKED_PRODUCT_LIST = SERVER + "/api/featured/video/products";

	/* account: the long poll that waits for what the phone did with a QR code */
	public static final String USER_ACCOUNT_LOGIN_SYN = SERVER + "/api/sync";

	/* addresses and feedback */
	public static final String USER_ADDRESS_LIST = SERVER + "/api/address/list";
	public static final String USER_UPDATE_ADDRESS_LIST = SERVER + "/api/address/update";
	public static final String USER_DELETE_ADDRESS = SERVER + "/api/address/delete";
	public static final String USER_FEEDBACK_TYPE_QUERY = SERVER + "/api/feedback/types";
	public static final String USER_FEEDBACK_ADD = SERVER + "/api/feedback/add";

	/* orders and payment */
	public static final String USER_ORDER_LIST = SERVER + "/api/order/list";
	public static final String USER_ORDER_DETAIL = SERVER + "/api/order/detail";
	public static final String USER_ORDER_LOGISTICS_DETAIL = SERVER + "/api/order/logistics";
	public static final String USER_ORDER_CANCEL = SERVER + "/api/order/cancel";
	public static final String USER_PAY_DIRECT = SERVER + "/api/order/create";
	public static final String USER_GET_CHECKOUT_AMOUNT = SERVER + "/api/order/checkout-amount";
	public static final String USER_ORDER_PAY_TYPE = SERVER + "/api/pay/types";
	public static final String USER_UPDATE_PAY_TYPE = SERVER + "/api/pay/update-type";

	/* shopping cart */
	public static final String SHOPPING_CART_INFO = SERVER + "/api/cart/info";
	public static final String SHOPPING_CART_PRODUCT_COUNT = SERVER + "/api/cart/count";
	public static final String SHOPPING_CART_ADD_PRODUCT = SERVER + "/api/cart/add";
	public static final String SHOPPING_CART_UPDATE_PRODUCT = SERVER + "/api/cart/update";
	public static final String SHOPPING_CART_DELETE_PRODUCT = SERVER + "/api/cart/delete";
	public static final String SHOPPING_CART_CLEAN = SERVER + "/api/cart/clean";
	public static final String SHOPPING_CART_EXTEND_TIME = SERVER + "/api/cart/extend";

	/*
	 * Pages the phone opens from a QR code. The login page gets its query appended directly
	 * ("k=...&t=...&version=...&source=...&from=..."), so it ends with "?". The two others carry
	 * placeholders the screens fill in: {K} sync key, {T} epoch ms, {CPSCH} channel, {ORDERSN}
	 * order number, {WAREHOUSE} warehouse.
	 */
	public static final String USER_ACCOUNT_LOGIN_QR = SERVER + "/m/login?";
	public static final String USER_ADDRESS_MODIFY_JUMP = SERVER + "/m/address?k={K}&t={T}&source={CPSCH}";
	public static final String USER_ORDER_PAY_JUMP = SERVER + "/m/pay?k={K}&t={T}&source={CPSCH}&ordersn={ORDERSN}&warehouse={WAREHOUSE}";
}

/*
 * Builds one request-parameter object per call and hands it to APIUtils, which sends it to a
 * Domains endpoint and reports back through the caller's APIUtils.APICallback. Every method is
 * static and the class keeps no state, so no call order is required between methods. Most reads go
 * through APIUtils.commonGet and most writes (addresses, feedback, orders, payment, cart) through
 * APIUtils.doPost, each paired with a Gson TypeToken naming the ParseClass payload type expected,
 * or null where no typed payload is requested. Many product-list and filter methods share one
 * endpoint and differ only in which param fields they fill, with ApiConfig.NOT_SET marking fields
 * to leave out. Only getUpdate reads its Context argument.
 */
package com.synerel.vstv.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.sdk.api.ApiConfig;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.common.AppBaseParam;
import com.synerel.vstv.data.common.ParseClass;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.data.model.FeaturedBrandInfo;
import com.synerel.vstv.data.model.FeaturedProductInfo;
import com.synerel.vstv.data.model.FeaturedVideoInfo;
import com.synerel.vstv.data.model.HotWord;
import com.synerel.vstv.data.model.MergedData;
import com.synerel.vstv.data.model.NormalProductDetail;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.data.model.OrderLogisticsInfo;
import com.synerel.vstv.data.model.ProductDetail;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.data.model.RecommendItem;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.data.model.UserFeedBackInfo;
import com.synerel.vstv.data.model.VersionInfo;
import com.synerel.vstv.data.model.WareHouseInfo;
import com.synerel.vstv.data.param.CategoryProductListParam;
import com.synerel.vstv.data.param.ChannelCommingParam;
import com.synerel.vstv.data.param.ChannelDetailParam;
import com.synerel.vstv.data.param.FeaturedAdProductListParam;
import com.synerel.vstv.data.param.GetBrandsParam;
import com.synerel.vstv.data.param.GetCheckoutAmountParam;
import com.synerel.vstv.data.param.GetNormalProductDetail;
import com.synerel.vstv.data.param.GetOrderInfoParam;
import com.synerel.vstv.data.param.GetOrderListInfoParam;
import com.synerel.vstv.data.param.GetOrderLogisticsInfoParam;
import com.synerel.vstv.data.param.GetPayTypeParam;
import com.synerel.vstv.data.param.GetPoolProductListParam;
import com.synerel.vstv.data.param.GetProductDetailParam;
import com.synerel.vstv.data.param.GetProductSizeDetailParam;
import com.synerel.vstv.data.param.GetProductSizeListParam;
import com.synerel.vstv.data.param.GetRealVideoUrlParam;
import com.synerel.vstv.data.param.GetVideoLinkedParam;
import com.synerel.vstv.data.param.NormalPlateProductListParam;
import com.synerel.vstv.data.param.NormalProductListParam;
import com.synerel.vstv.data.param.NormalProductMultiListParam;
import com.synerel.vstv.data.param.OrderCancelParam;
import com.synerel.vstv.data.param.PayDirectParam;
import com.synerel.vstv.data.param.ProductFilterParam;
import com.synerel.vstv.data.param.ProductListParam;
import com.synerel.vstv.data.param.ProductMultiListParam;
import com.synerel.vstv.data.param.ProductToCartParam;
import com.synerel.vstv.data.param.SearchProductListParam;
import com.synerel.vstv.data.param.SearchRecommandParam;
import com.synerel.vstv.data.param.UpdateAddressParam;
import com.synerel.vstv.data.param.UpdateParam;
import com.synerel.vstv.data.param.UpdatePayTypeParam;
import com.synerel.vstv.data.param.UserFeedBackParam;
import com.synerel.vstv.data.param.UserLoginParam;
import com.synerel.vstv.data.response.AdProductListV1Response;
import com.synerel.vstv.data.response.ChannelCommingResponse;
import com.synerel.vstv.data.response.ChannelDetailResponse;
import com.synerel.vstv.data.response.FilterBrandResult;
import com.synerel.vstv.data.response.FilterClassifyResult;
import com.synerel.vstv.data.response.GetCheckoutAmountResponse;
import com.synerel.vstv.data.response.GetPlateBrandListResponse;
import com.synerel.vstv.data.response.NormalProductListResponse;
import com.synerel.vstv.data.response.NormalProductMultiListResponse;
import com.synerel.vstv.data.response.PayTypeResponse;
import com.synerel.vstv.data.response.ProductListResponse;
import com.synerel.vstv.data.response.ProductMultiListResponse;
import com.synerel.vstv.data.response.RealVideoUrlResponse;
import com.synerel.vstv.data.response.SearchRecommandResponseItem;
import com.synerel.vstv.data.response.ShoppingCartCountResponse;
import com.synerel.vstv.data.response.UpdatePayTypeResponse;
import com.synerel.vstv.data.response.UserFeedBackResponse;
import com.synerel.vstv.utils.Logger;

public class DataService {

	/**
	 * Uses the commonGet overload that takes two extra arguments, here the fixed key "merge" and
	 * the value 60; the search suggestion, hot word and recommend calls below use the same
	 * overload, while the other reads use the shorter one.
	 */
	public static void getMergedData(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		APIUtils.commonGet(Domains.MAGIC_DATA, param, "merge", 60, new TypeToken<ParseClass<MergedData>>(){}.getType(), cb);
	}

	/**获取服务器版本信息*/
	public static void getUpdate(Context ctx, APIUtils.APICallback cb) {
		UpdateParam param = new UpdateParam();
		// The marketplace sent is the channel name from AppConfig, so builds for different
		// channels can receive different version answers.
		param.marketplace = AppConfig.getChannelName();
		try {
			// If the package lookup throws, the exception is dropped, version keeps the
			// UpdateParam default, and the update request is still sent below.
			param.version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		APIUtils.commonGet(Domains.APP_UPDATE, param, new TypeToken<ParseClass<VersionInfo>>(){}.getType(), cb);
	}

	/**
	 * Unlike the other calls, this goes straight to APIUtils.getInstance().goRequestAsync in GET
	 * mode and passes a null Type, so no ParseClass payload type is given for the response.
	 */
	public static void sync(Context ctx, String k, long s, boolean isNoSetCookie, APIUtils.APICallback cb ) {
		UserLoginParam param = new UserLoginParam();
		param.k = k;
		param._s = s;
		// The boolean is sent as the string flag tip: true gives "1", false gives "0".
		if(isNoSetCookie)
			param.tip = "1";
		else
			param.tip = "0";
		APIUtils
		.getInstance()
		.goRequestAsync(APIUtils.RequestMode.REQUEST_GET,
				Domains.USER_ACCOUNT_LOGIN_SYN, param, null, 0,
				null, false, cb);
	}
	
	/**获取频道详情*/
	public static void getChannelDetail(Context ctx, int id, APIUtils.APICallback cb) {
		ChannelDetailParam param = new ChannelDetailParam();
		// The int id is turned into a string by concatenation, for example 7 becomes "7".
		param.channel_id = id + "";
		APIUtils.commonGet(Domains.CHANNEL_DETAIL, param, new TypeToken<ParseClass<ChannelDetailResponse>>(){}.getType(), cb);
	}

	/**获取频道即将开抢列表，包括新品预告和品牌预告*/
	public static void getChannelComming(Context ctx, int channelId, APIUtils.APICallback cb) {
		ChannelCommingParam param = new ChannelCommingParam();
		// channel_id is cleared, so the channel id itself is never sent; channelId only decides
		// which endpoint and service name are used below.
		param.channel_id = null;
		// Only channelId 1 selects the product-preview endpoint with service "Comming.product";
		// any other value, 0 or 2 alike, selects the brand-preview endpoint. Both branches parse
		// the reply as ChannelCommingResponse.
		if(channelId == 1) {
			param.service = "Comming.product";
			APIUtils.commonGet(Domains.CHANNEL_COMMING_PRODUCT, param, new TypeToken<ParseClass<ChannelCommingResponse>>(){}.getType(), cb);
		} else {
			param.service = "Comming.brand";
			APIUtils.commonGet(Domains.CHANNEL_COMMING_BRAND, param, new TypeToken<ParseClass<ChannelCommingResponse>>(){}.getType(), cb);
		}
	}

	// only fills in the parameters; no request is sent
	public static void getBrands(Context ctx, int cId, int tSift, int p, APIUtils.APICallback cb) {
		// The callback is never invoked here, so a caller waiting on cb gets no result.
		GetBrandsParam param = new GetBrandsParam();
		param.cid = cId;
		param.tsift = tSift;
		param.p = p;

	}

	/** 获取普通商品大牌列表 */
	public static void getNormalProductMultiList(Context ctx, String blist, String plist, APIUtils.APICallback cb) {
		NormalProductMultiListParam param = new NormalProductMultiListParam();
		// plist and blist are assigned only when non-null and non-empty; for null or "" the field
		// keeps its NormalProductMultiListParam default instead of being set to an empty value.
		if(plist != null && plist.length() > 0)
			param.plist = plist;
		if(blist != null && blist.length() > 0)
			param.blist = blist;
		Logger.debug("getNormalProductMultiList, plist = " + param.plist + ", blist = " + param.blist);
		APIUtils.commonGet(Domains.NORMAL_PRODUCT_MULTI_LIST, param, new TypeToken<ParseClass<NormalProductMultiListResponse>>(){}.getType(), cb);
	}

	/** 获取惠品汇大牌列表 */
	public static void getProductMultiList(Context ctx, String brandIds, String productIds, APIUtils.APICallback cb) {
		Logger.debug("multi get, brand ids = (" + brandIds + "), product ids = " + productIds);
		// Combines product and brand lookups into one request string of the form
		// method:ids-method:ids.
		ProductMultiListParam param = new ProductMultiListParam();
		param.reqStr = "";// field1-method1:id1,id2..-method2_ids;method3;method4:ids-...
		StringBuilder builder = new StringBuilder();
		builder.append("Plate.getProductListByPlateId:");
		// Trace: productIds "12,15" and brandIds "" give
		// "Plate.getProductListByPlateId:12,15-Plate.getBrandListByPlateId:", so each method name
		// is always present and only its id list can be empty.
		if(productIds.length() > 0)
			builder.append(productIds);
		builder.append("-Plate.getBrandListByPlateId:");
		if(brandIds.length() > 0)
			builder.append(brandIds);
		param.reqStr = builder.toString();
		Logger.debug("reqStr = " + param.reqStr);
		APIUtils.commonGet(Domains.PRODUCT_MULTI_LIST, param, new TypeToken<ParseClass<ProductMultiListResponse>>(){}.getType(), cb);
	}

	/**
	 * Fetches a page of brands for a plate keyed by plate_id; getPlateBrandListFromFeaturedAD hits
	 * the same endpoint keyed by adid instead, each leaving the other id at its param default.
	 */
	public static void getBrandListFromPlate(int plate_id, int pageIndex, int pageSize, APIUtils.APICallback cb) {
		NormalPlateProductListParam param = new NormalPlateProductListParam();
		param.page = pageIndex;
		param.page_size = pageSize;
		param.plate_id = plate_id;
		APIUtils.commonGet(Domains.PLATE_BRAND_LIST, param, new TypeToken<ParseClass<GetPlateBrandListResponse>>(){}.getType(), cb);
	}

	public static void getPlateBrandListFromFeaturedAD(int adid, int pageIndex, int pageSize, APIUtils.APICallback cb) {
		NormalPlateProductListParam param = new NormalPlateProductListParam();
		param.page = pageIndex;
		param.page_size = pageSize;
		param.adid = adid;
		APIUtils.commonGet(Domains.PLATE_BRAND_LIST, param, new TypeToken<ParseClass<GetPlateBrandListResponse>>(){}.getType(), cb);
	}

	/** 获取惠品汇商品列表 */
	public static void getProductList(Context ctx, int brandId, APIUtils.APICallback cb) {
		// Only brand_id is set; no paging fields are filled, so the request carries the
		// ProductListParam defaults for anything else.
		ProductListParam param = new ProductListParam();
		param.brand_id = brandId;
		APIUtils.commonGet(Domains.PRODUCT_LIST, param, new TypeToken<ParseClass<ProductListResponse>>(){}.getType(), cb);
	}

	/** 普通商品列表 */
	public static void getNormalProductList(Context ctx, boolean fromPlate, int brandId, int plateId, int pageIndex, int pageSize, APIUtils.APICallback cb) {
		// true sends plateId to the plate product endpoint and ignores brandId; false sends both
		// brandId and plateId to the normal list endpoint, passing plateId even when it is 0,
		// which the sorted overload below does not do.
		if (fromPlate) {
			NormalPlateProductListParam param = new NormalPlateProductListParam();
			param.page = pageIndex;
			param.page_size = pageSize;
			param.plate_id = plateId;
			APIUtils.commonGet(Domains.PLATE_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>() {
			}.getType(), cb);
		} else {
			NormalProductListParam param = new NormalProductListParam();
			param.page = pageIndex;
			param.page_size = pageSize;
			param.brand_id = brandId;
			param.plate_id = plateId;
			APIUtils.commonGet(Domains.NORMAL_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>() {
			}.getType(), cb);
		}
	}

	/**
	 * 普通商品列表 有排序
	 * 
	 * @param isFromPlateOrBrand
	 *            true在专场中，false在品牌中
	 * @param brandId
	 *            品牌分类Id
	 * @param plateId
	 *            专场Id
	 * @param sortType
	 *            排序类型
	 */
	public static void getNormalProductList(Context ctx, boolean isFromPlateOrBrand, int brandId, int plateId, int sortType, String brandStoreSn, String sizeName,
			String categoryId3, int pageIndex, int pageSize, APIUtils.APICallback cb) {
		// Same split as the shorter overload, adding sort order plus store, size and third-level
		// category narrowing; setSort receives the raw sortType and converts it inside the param.
		if (isFromPlateOrBrand) {
			NormalPlateProductListParam param = new NormalPlateProductListParam();
			param.page = pageIndex;
			param.page_size = pageSize;
			param.plate_id = plateId;
			param.setSort(sortType);
			param.brand_store_sn = brandStoreSn;
			param.size_name = sizeName;
			param.cat_id3 = categoryId3;
			// Parsed as NormalProductListResponse on both paths, so the caller handles one
			// response type whichever endpoint answers.
			APIUtils.commonGet(Domains.PLATE_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>() {
			}.getType(), cb);
		} else {
			NormalProductListParam param = new NormalProductListParam();
			param.page = pageIndex;
			param.page_size = pageSize;
			param.brand_id = brandId;
			if (plateId != 0) {
				param.plate_id = plateId;
			} else {
				// A plateId of 0 is never sent as plate_id on this path: it is left NOT_SET.
				param.plate_id = ApiConfig.NOT_SET;
			}

			param.setSort(sortType);
			param.brand_store_sn = brandStoreSn;
			param.size_name = sizeName;
			param.cat_id3 = categoryId3;
			APIUtils.commonGet(Domains.NORMAL_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>() {
			}.getType(), cb);
		}
	}

	/**
	 * 品牌Filter接口
	 * 
	 * @param filterType
	 *            筛选类型：0、品牌 2、分类 其他、尺码
	 * @param plateId
	 *            专场ID
	 */
	public static void getProductListFilterFromPlate(int filterType, String plateId, String brandId, String store_sn, String size_name, String cat_id3, APIUtils.APICallback cb) {
		// Plate and brand ids are sent as strings here, not ints as in the list calls, and both
		// are set together along with the current store, size and category selections.
		ProductFilterParam param = new ProductFilterParam();
		param.plate_id = plateId;
		param.brand_id = brandId;
		param.brand_store_sn = store_sn;
		param.size_name = size_name;
		param.cat_id3 = cat_id3;
		
		// filterType picks endpoint and payload type: 0 gives FilterBrandResult[], 2 gives
		// FilterClassifyResult[], and any other value, including 1, gives the size endpoint parsed
		// as a plain String[].
		if (filterType == 0) {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_BRAND, param, new TypeToken<ParseClass<FilterBrandResult[]>>() {
			}.getType(), cb);
		} else if (filterType == 2) {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_CLASSIFY, param, new TypeToken<ParseClass<FilterClassifyResult[]>>() {
			}.getType(), cb);
		} else {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_SIZE, param, new TypeToken<ParseClass<String[]>>() {
			}.getType(), cb);
		}
	}

	/**
	 * 精品推荐Filter接口
	 * 
	 * @param filterType
	 *            筛选类型：0、品牌 2、分类 其他、尺码
	 * @param adid
	 *            推荐位id
	 */
	public static void getProductListFilterFromFeaturedAD(int filterType, int adid, String store_sn, String size_name, String cat_id3, APIUtils.APICallback cb) {
		// Same three-way filter as the plate version, but scoped by the recommendation slot adid,
		// with no plate or brand id set.
		ProductFilterParam param = new ProductFilterParam();
		param.adid = adid;
		param.brand_store_sn = store_sn;
		param.size_name = size_name;
		param.cat_id3 = cat_id3;
		
		if (filterType == 0) {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_BRAND, param, new TypeToken<ParseClass<FilterBrandResult[]>>() {
			}.getType(), cb);
		} else if (filterType == 2) {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_CLASSIFY, param, new TypeToken<ParseClass<FilterClassifyResult[]>>() {
			}.getType(), cb);
		} else {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_SIZE, param, new TypeToken<ParseClass<String[]>>() {
			}.getType(), cb);
		}
	}

	/**
	 * 搜索Filter接口
	 * 
	 * @param filterType
	 *            筛选类型：0、品牌 2、分类 其他、尺码
	 * @param keyword
	 * @param type
	 */
	public static void getProductListFilterFromSearch(int filterType, String keyword, String type, String store_sn, String size_name, String cat_id3, APIUtils.APICallback cb) {
		// Scoped by search keyword and type instead of a plate or slot; the current store, size
		// and category picks are sent along so the filter options match the already-narrowed
		// result.
		ProductFilterParam param = new ProductFilterParam();
		param.keyword = keyword;
		param.type = type;
		param.brand_store_sn = store_sn;
		param.size_name = size_name;
		param.cat_id3 = cat_id3;
		
		if (filterType == 0) {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_BRAND, param, new TypeToken<ParseClass<FilterBrandResult[]>>() {
			}.getType(), cb);
		} else if (filterType == 2) {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_CLASSIFY, param, new TypeToken<ParseClass<FilterClassifyResult[]>>() {
			}.getType(), cb);
		} else {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_SIZE, param, new TypeToken<ParseClass<String[]>>() {
			}.getType(), cb);
		}
	}

	/**
	 * 专场中搜索Filter接口
	 */
	public static void getPoolProductListFilterFromSearch(GetPoolProductListParam param, APIUtils.APICallback cb) {
		// A null param sends nothing and the callback is never called. The caller-built param goes
		// to the normal product list endpoint and comes back as a product list, not as filter
		// options.
		if (param != null) {
			APIUtils.commonGet(Domains.NORMAL_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>() {
			}.getType(), cb);
		}
	}

	/**
	 * 分类Filter接口
	 * 
	 * @param filterType
	 *            筛选类型：0、品牌 2、分类 其他、尺码
	 * @param categoryId1
	 *            分类id
	 * @param categoryId3
	 */
	public static void getProductListFilterFromCategory(int filterType, boolean isCategoryId1, String categoryId1, String categoryId3, String store_sn, String size_name, String cat_id3, APIUtils.APICallback cb) {
		ProductFilterParam param = new ProductFilterParam();
		// isCategoryId1 decides which category id field is sent: true uses categoryId1 and ignores
		// categoryId3, false uses categoryId3 and ignores categoryId1; brand_store_sn is set the
		// same way in both branches.
		if (isCategoryId1) {
			param.m_cat_id1 = categoryId1;
			param.brand_store_sn = store_sn;
		} else {
			param.m_cat_id3=categoryId3;
			param.brand_store_sn = store_sn;
		}
		
		param.size_name = size_name;
		param.cat_id3 = cat_id3;
		
		if (filterType == 0) {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_BRAND, param, new TypeToken<ParseClass<FilterBrandResult[]>>() {
			}.getType(), cb);
		} else if (filterType == 2) {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_CLASSIFY, param, new TypeToken<ParseClass<FilterClassifyResult[]>>() {
			}.getType(), cb);
		} else {
			APIUtils.commonGet(Domains.PRODUCT_FILTER_SIZE, param, new TypeToken<ParseClass<String[]>>() {
			}.getType(), cb);
		}
	}

	public static void getCategoryBrandList(Context ctx, String m_cat_id1, APIUtils.APICallback cb) {
		// Hits the same brand filter endpoint as filterType 0 but sets only m_cat_id1 and parses
		// the reply as CategoryInfo.CategoryBrandInfo[] rather than FilterBrandResult[].
		ProductFilterParam param = new ProductFilterParam();
		param.m_cat_id1 = m_cat_id1;
		APIUtils.commonGet(Domains.PRODUCT_FILTER_BRAND, param, new TypeToken<ParseClass<CategoryInfo.CategoryBrandInfo[]>>() {
		}.getType(), cb);
	}

	public static void getSearchSuggest(Context ctx, String q, APIUtils.APICallback cb) {
		SearchRecommandParam param = new SearchRecommandParam();
		param.q = q;
		// The key is "search" plus the query, so each query text gets its own key; q "shoe" gives
		// "searchshoe", and a null q gives "searchnull" through string concatenation.
		APIUtils.commonGet(Domains.SEARCH_SUGGEST, param, "search" + q, 60, new TypeToken<ParseClass<SearchRecommandResponseItem[]>>() {
		}.getType(), cb);
	}

	public static void getSearchHotWord(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		// Fixed key "search_hot_word" with the extended commonGet overload; no query fields are
		// set beyond the AppBaseParam defaults.
		APIUtils.commonGet(Domains.SEARCH_HOT_WORD, param, "search_hot_word", 60, new TypeToken<ParseClass<HotWord[]>>() {
		}.getType(), cb);
	}

	public static void getSearchRecommend(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		// Fixed key "search_recommend"; parsed as RecommendItem[].
		APIUtils.commonGet(Domains.SEARCH_RECOMMEND, param, "search_recommend", 60, new TypeToken<ParseClass<RecommendItem[]>>() {
		}.getType(), cb);
	}

	/**
	 * 搜索列表
	 * 
	 * @param sortType
	 *            排序类型
	 */
	public static void getSearchProductList(Context ctx, String keyword, String type, int sortType, String store_sn, String size_name, String cat_id3, int pageIndex,
			int pageSize, APIUtils.APICallback cb) {
		// Search results come from the same normal product list endpoint as brand and category
		// lists; the keyword and type fields are what make this a search request.
		SearchProductListParam param = new SearchProductListParam();
		param.page = pageIndex;
		param.page_size = pageSize;
		param.keyword = keyword;
		param.type = type;
		param.setSort(sortType);
		param.brand_store_sn = store_sn;
		param.size_name = size_name;
		param.cat_id3 = cat_id3;
		APIUtils.commonGet(Domains.NORMAL_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>() {
		}.getType(), cb);
	}

	/**
	 * 精品推荐商品列表
	 * 
	 * @param sortType
	 *            排序类型
	 */
	public static void getFeaturedADProductList(Context ctx, int adid, int sortType, String store_sn, String size_name, String cat_id3, int pageIndex,
			int pageSize, APIUtils.APICallback cb) {
		// Lists products for a recommendation slot adid; paging, sort and narrowing fields are
		// filled the same way as in the other list calls.
		FeaturedAdProductListParam param = new FeaturedAdProductListParam();
		param.page = pageIndex;
		param.page_size = pageSize;
		param.setSort(sortType);
		param.brand_store_sn = store_sn;
		param.size_name = size_name;
		param.cat_id3 = cat_id3;

		param.adid = adid;
		// brandId is never sent here. getFeaturedVideoADProductList sends the caller's brandId to
		// the same endpoint.
		param.brandId = ApiConfig.NOT_SET;
		APIUtils.commonGet(Domains.NORMAL_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>() {
		}.getType(), cb);
	}

	/**
	 * 视频精品
	 * 
	 * @param brandId
	 * @param adid
	 * @param sortType
	 */
	public static void getFeaturedVideoADProductList(Context ctx, int brandId, int adid, int sortType, String store_sn, String size_name, String cat_id3,
			int pageIndex, int pageSize, APIUtils.APICallback cb) {
		// Same request as getFeaturedADProductList except that the caller's brandId is sent,
		// narrowing the slot's products to one brand.
		FeaturedAdProductListParam param = new FeaturedAdProductListParam();
		param.page = pageIndex;
		param.page_size = pageSize;
		param.setSort(sortType);
		param.brand_store_sn = store_sn;
		param.size_name = size_name;
		param.cat_id3 = cat_id3;
		param.adid = adid;
		param.brandId = brandId;
		APIUtils.commonGet(Domains.NORMAL_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>() {
		}.getType(), cb);

	}

	/**
	 * 分类列表
	 * 
	 * @param isFromCategory1
	 *            是否是一级列表
	 * @param categoryId1
	 * @param categoryId3
	 * @param sortType
	 *            排序类型
	 */
	public static void getCategoryProductList(Context ctx, boolean isFromCategory1, String categoryId1, String categoryId3, int sortType, String store_sn, String size_name, String cat_id3,
                                                    int pageIndex, int pageSize, APIUtils.APICallback cb) {
		CategoryProductListParam param = new CategoryProductListParam();
		param.page = pageIndex;
		param.page_size = pageSize;
		// For a first-level list m_cat_id1 is sent; otherwise m_cat_id3 is sent with store_sn as
		// given.
		if (isFromCategory1) {
			param.m_cat_id1 = categoryId1;
			// When StringUtils.isEmptyOrZero(store_sn) holds, categoryId3 is sent as
			// brand_store_sn instead: store_sn "0" with categoryId3 "88" sends brand_store_sn
			// "88", while store_sn "301" sends "301".
			if (StringUtils.isEmptyOrZero(store_sn)) {
				param.brand_store_sn = categoryId3;
			} else {
				param.brand_store_sn = store_sn;
			}
		} else {
			param.m_cat_id3 = categoryId3;
			param.brand_store_sn = store_sn;
		}
		// Sort, size and category narrowing apply after the branch, so they are sent on both
		// paths.
		param.setSort(sortType);
		param.size_name = size_name;
		param.cat_id3 = cat_id3;
		APIUtils.commonGet(Domains.NORMAL_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>() {
		}.getType(), cb);
	}

	/**商品详情*/
	public static void getProductDetail(Context ctx, String productId, APIUtils.APICallback cb) {
		GetProductDetailParam param = new GetProductDetailParam();
		// The product id goes out as a string and the reply is parsed as ProductDetail, not the
		// NormalProductDetail used by getNormalProductDetail.
		param.product_id = productId;
		APIUtils.commonGet(Domains.PRODUCT_DETAIL, param, new TypeToken<ParseClass<ProductDetail>>() {}.getType(), cb);
	}

	public static void getProductSizeList(Context ctx, long goodsId, APIUtils.APICallback cb) {
		GetProductSizeListParam param = new GetProductSizeListParam();
		// Sizes are looked up by the long goods id gid and returned as ProductSize[].
		param.gid = goodsId;
		APIUtils.commonGet(Domains.PRODUCT_SIZE_LIST, param, new TypeToken<ParseClass<ProductSize[]>>() {}.getType(), cb);
	}

	public static void getVideoUrlById(Context ctx, String vId, APIUtils.APICallback cb) {
		GetRealVideoUrlParam param = new GetRealVideoUrlParam();
		// Resolves a video id to a playable address, parsed as RealVideoUrlResponse.
		param.vid = vId;
		APIUtils.commonGet(Domains.FECTH_VIDEO_URL, param, new TypeToken<ParseClass<RealVideoUrlResponse>>(){}.getType(), cb);
	}

	public static void getNormalProductDetail(Context ctx, int infoType, String productId, APIUtils.APICallback cb) {
		GetNormalProductDetail param = new GetNormalProductDetail();
		String path = null;
		// infoType 1 treats productId as an ad slot id and parses it with Integer.valueOf, which
		// throws NumberFormatException for non-numeric text such as "ab"; infoType 2 sends it
		// unchanged as goods_id.
		switch (infoType) {
		case 1:
			path = Domains.AD_POS_LINKED_PRODUCT_DETAIL;
			param.adid = Integer.valueOf(productId);
			break;
		case 2:
			path = Domains.CATEGORY_PRODUCT_DETAIL;
			param.goods_id = productId;
			break;
		}
		// For any infoType other than 1 or 2, path stays null, no request is sent and the callback
		// is never called.
		if (path != null) {
			APIUtils.commonGet(path, param, new TypeToken<ParseClass<NormalProductDetail>>() {}.getType(), cb);
		}
	}

	public static void getNormalProductDetailFromAdId(Context ctx, int adid, APIUtils.APICallback cb) {
		// Same request as getNormalProductDetail with infoType 1, but takes the slot id as an int
		// so no string parsing is needed.
		GetNormalProductDetail param = new GetNormalProductDetail();
		param.adid = adid;
		APIUtils.commonGet(Domains.AD_POS_LINKED_PRODUCT_DETAIL, param, new TypeToken<ParseClass<NormalProductDetail>>() {
		}.getType(), cb);
	}

	public static void getAddresss(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		APIUtils.commonGet(Domains.USER_ADDRESS_LIST, param, new TypeToken<ParseClass<AddressInfo[]>>(){}.getType(), cb);
	}

	public static void updateAddress(Context ctx, AddressInfo addressInfo, APIUtils.APICallback cb) {
		// The whole AddressInfo is turned into the param by its constructor; the reply is parsed
		// as AddressInfo[].
		UpdateAddressParam param = new UpdateAddressParam(addressInfo);
		APIUtils.doPost(Domains.USER_UPDATE_ADDRESS_LIST, param, new TypeToken<ParseClass<AddressInfo[]>>() {
		}.getType(), cb);
	}

	public static void deleteAddress(Context ctx, String addressId, APIUtils.APICallback cb) {
		// Only addressId is filled on an otherwise empty UpdateAddressParam, and a null Type means
		// no typed payload is requested for the reply.
		UpdateAddressParam param = new UpdateAddressParam();
		param.addressId = addressId;
		APIUtils.doPost(Domains.USER_DELETE_ADDRESS, param, null, cb);
	}

	public static void queryUserFeedBackType(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		APIUtils.commonGet(Domains.USER_FEEDBACK_TYPE_QUERY, param, new TypeToken<ParseClass<UserFeedBackResponse>>(){}.getType(), cb);
	}

	public static void addUserFeedBack(Context ctx, UserFeedBackInfo info, APIUtils.APICallback cb) {
		// The feedback param is built from the UserFeedBackInfo; like delete, no payload type is
		// requested.
		UserFeedBackParam param = new UserFeedBackParam(info);
		APIUtils.doPost(Domains.USER_FEEDBACK_ADD, param, null, cb);
	}

	public static void getOrderTrackDetail(Context ctx, String ordersn, APIUtils.APICallback cb) {
		// Tracking is looked up by order serial and returned as OrderLogisticsInfo[].
		GetOrderLogisticsInfoParam param = new GetOrderLogisticsInfoParam();
		param.ordersn = ordersn;
		APIUtils.commonGet(Domains.USER_ORDER_LOGISTICS_DETAIL, param, new TypeToken<ParseClass<OrderLogisticsInfo[]>>(){}.getType(), cb);
	}

	public static void getOrderList(Context ctx, GetOrderListInfoParam param, APIUtils.APICallback cb) {
		// A null param sends nothing and never calls back.
		if (param != null) {
			// warehouse is cleared on the caller's own param object before sending, so the caller
			// sees that field null afterwards.
			param.warehouse = null;
			APIUtils.commonGet(Domains.USER_ORDER_LIST, param, new TypeToken<ParseClass<OrderInfo[]>>(){}.getType(), cb);
		}
	}

	public static void getOrderDetail(Context ctx, String ordersn, APIUtils.APICallback cb) {
		// A single order's detail is still parsed as OrderInfo[], so the caller reads it from an
		// array.
		GetOrderInfoParam param = new GetOrderInfoParam();
		param.ordersn = ordersn;
		APIUtils.commonGet(Domains.USER_ORDER_DETAIL, param, new TypeToken<ParseClass<OrderInfo[]>>(){}.getType(), cb);
	}

	public static void cancelOrder(Context ctx, String ordersn, int reasonChoice, APIUtils.APICallback cb) {
		// Any reason outside 1 to 10 is replaced by 5: 0 and 11 both become 5, while 7 is sent as
		// 7.
		if (reasonChoice < 1 || reasonChoice > 10) {
			reasonChoice = 5;
		}
		OrderCancelParam param = new OrderCancelParam();
		param.ordersn = ordersn;
		param.reasonChoice = reasonChoice;
		APIUtils.doPost(Domains.USER_ORDER_CANCEL, param, null, cb);
	}

	public static void orderCreateDirect(String addressId, APIUtils.APICallback cb) {
		// Creates the order for the given address by POST and parses the reply as OrderInfo[].
		PayDirectParam param = new PayDirectParam();
		param.addressId = addressId;
		APIUtils.doPost(Domains.USER_PAY_DIRECT, param, new TypeToken<ParseClass<OrderInfo[]>>(){}.getType(), cb);
	}

	public static void getCheckoutAmount(String areaId, APIUtils.APICallback cb) {
		// Fetched by POST rather than GET, keyed only by areaId, and parsed as
		// GetCheckoutAmountResponse.
		GetCheckoutAmountParam param = new GetCheckoutAmountParam();
		param.areaId = areaId;
		APIUtils.doPost(Domains.USER_GET_CHECKOUT_AMOUNT, param, new TypeToken<ParseClass<GetCheckoutAmountResponse>>() {}.getType(), cb);
	}

	public static void getOrderPayType(Context ctx, String orderSn, APIUtils.APICallback cb) {
		// Reads the pay types for one order serial, parsed as PayTypeResponse.
		GetPayTypeParam param = new GetPayTypeParam();
		param.orderSn = orderSn;
		APIUtils.commonGet(Domains.USER_ORDER_PAY_TYPE, param, new TypeToken<ParseClass<PayTypeResponse>>(){}.getType(), cb);
	}

	public static void updatePayType(Context ctx, String orderSn, String payId, String payType, APIUtils.APICallback cb) {
		// All three strings are sent as given; the reply is parsed as UpdatePayTypeResponse[].
		UpdatePayTypeParam param = new UpdatePayTypeParam();
		param.orderSn = orderSn;
		param.payId = payId;
		param.payType = payType;
		APIUtils.doPost(Domains.USER_UPDATE_PAY_TYPE, param, new TypeToken<ParseClass<UpdatePayTypeResponse[]>>(){}.getType(), cb);
	}

	/**开机广告*/
	public static void getStartUpAdInfo(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		// No payload type is requested; the start-up ad request carries only the AppBaseParam
		// defaults.
		APIUtils.commonGet(Domains.START_UP_AD, param, null, cb);
	}

	public static void getServerTime(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		// Also untyped; nothing beyond AppBaseParam is sent.
		APIUtils.commonGet(Domains.SERVER_TIME, param, null, cb);
	}

	public static void getProductSizeDetail(Context ctx, String mid, APIUtils.APICallback cb) {
		GetProductSizeDetailParam param = new GetProductSizeDetailParam();
		param.mid = mid;
		// Size details are keyed by mid, with no payload type requested.
		APIUtils.commonGet(Domains.GET_PRODUCT_SIZE_INFO, param, null, cb);
	}

	public static void getCategoryList(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		// Parsed as CategoryInfo[], the same type whose nested brand info getCategoryBrandList
		// uses.
		APIUtils.commonGet(Domains.GET_CATEGORY, param, new TypeToken<ParseClass<CategoryInfo[]>>(){}.getType(), cb);
	}

	public static void getWarehouseList(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		// Warehouses come back as WareHouseInfo[] from a bare AppBaseParam request.
		APIUtils.commonGet(Domains.GET_WAREHOUSE_LIST, param, new TypeToken<ParseClass<WareHouseInfo[]>>(){}.getType(), cb);
	}

	/**获取视频精品列表*/
	public static void getFeaturedVideoList(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		// The featured video list needs no parameters beyond AppBaseParam.
		APIUtils.commonGet(Domains.FEATURED_VIDEO_LIST, param, new TypeToken<ParseClass<FeaturedVideoInfo[]>>(){}.getType(), cb);
	}

	/**获取视频相关品牌信息*/
	public static void getFeaturedVideoLinkedBrandList(Context ctx, int id, APIUtils.APICallback cb) {
		GetVideoLinkedParam param = new GetVideoLinkedParam();
		// id is the video whose linked brands are wanted; the sibling call below uses the same id
		// for linked products.
		param.id = id;
		APIUtils.commonGet(Domains.FEATURED_VIDEO_LINKED_BRAND_LIST, param, new TypeToken<ParseClass<FeaturedBrandInfo[]>>(){}.getType(), cb);
	}

	/**获取视频相关商品信息*/
	public static void getFeaturedVideoLinkedProductList(Context ctx, int id, APIUtils.APICallback cb) {
		GetVideoLinkedParam param = new GetVideoLinkedParam();
		param.id = id;
		// Exceptions thrown while issuing this request are caught here and not passed to cb, so
		// the callback is not called in that case.
		try {
			APIUtils.commonGet(Domains.FEATURED_VIDEO_LINKED_PRODUCT_LIST, param, new TypeToken<ParseClass<FeaturedProductInfo[]>>() {
			}.getType(), cb);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public static void getAdTemplateListV1(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		// Takes no parameters beyond AppBaseParam and parses the reply as AdProductListV1Response.
		APIUtils.commonGet(Domains.AD_TEMPLATE_LIST_V1, param, new TypeToken<ParseClass<AdProductListV1Response>>(){}.getType(), cb);
	}

	public static void getBrandListFromFeaturedRecommend(int adid, APIUtils.APICallback cb) {
		NormalPlateProductListParam param = new NormalPlateProductListParam();
		// page and page_size are left NOT_SET, so neither is sent.
		param.page = ApiConfig.NOT_SET;
		param.page_size = ApiConfig.NOT_SET;
		param.adid = adid;
		APIUtils.commonGet(Domains.PLATE_BRAND_LIST, param, new TypeToken<ParseClass<GetPlateBrandListResponse>>(){}.getType(), cb);
	}

	public static void getProductListFromFeaturedRecommend(int adid, APIUtils.APICallback cb) {
		NormalPlateProductListParam param = new NormalPlateProductListParam();
		// Built like getBrandListFromFeaturedRecommend, but requests the plate product list and
		// parses it as a product list response.
		param.page = ApiConfig.NOT_SET;
		param.page_size = ApiConfig.NOT_SET;
		param.adid = adid;
		APIUtils.commonGet(Domains.PLATE_PRODUCT_LIST, param, new TypeToken<ParseClass<NormalProductListResponse>>(){}.getType(), cb);
	}

	public static void addProductToShoppingCart(Context ctx, final int sizeId, final int sizeNum, APIUtils.APICallback cb) {
		ProductToCartParam param = new ProductToCartParam();
		// sizeId is already an int here; the update and delete calls below take it as a string and
		// parse it.
		param.sizeId = sizeId;
		param.sizeNum = sizeNum;
		// Parsed as ParseClass<Object>, so no specific payload structure is expected from an add.
		APIUtils.doPost(Domains.SHOPPING_CART_ADD_PRODUCT, param, new TypeToken<ParseClass<Object>>() {
		}.getType(), cb);
	}

	public static void updateProductToShoppingCart(Context ctx, final String sizeId, final int sizeNum, APIUtils.APICallback cb) {
		ProductToCartParam param = new ProductToCartParam();
		// Integer.valueOf throws NumberFormatException before any request if sizeId is null or not
		// numeric.
		param.sizeId = Integer.valueOf(sizeId);
		param.sizeNum = sizeNum;
		APIUtils.doPost(Domains.SHOPPING_CART_UPDATE_PRODUCT, param, new TypeToken<ParseClass<ShoppingCartInfo>>() {
		}.getType(), cb);
	}

	public static void deleteProductToShoppingCart(Context ctx, final String sizeId, APIUtils.APICallback cb) {
		// Empty sizeId means no request and no callback; a non-empty but non-numeric value still
		// throws in Integer.valueOf below.
		if (!StringUtils.isEmpty(sizeId)) {
			ProductToCartParam param = new ProductToCartParam();
			param.sizeId = Integer.valueOf(sizeId);
			APIUtils.doPost(Domains.SHOPPING_CART_DELETE_PRODUCT, param, new TypeToken<ParseClass<ShoppingCartInfo>>() {
			}.getType(), cb);
		}
	}

	public static void getShoppingCartInfo(Context ctx, APIUtils.APICallback cb) {
		// Sent by GET with a ProductToCartParam whose cart fields are left at their defaults; the
		// reply is the full ShoppingCartInfo.
		ProductToCartParam param = new ProductToCartParam();
		APIUtils.commonGet(Domains.SHOPPING_CART_INFO, param, new TypeToken<ParseClass<ShoppingCartInfo>>() {
		}.getType(), cb);
	}

	public static void cleanShoppingCart(Context ctx, APIUtils.APICallback cb) {
		// Clears the whole cart by POST with an unfilled ProductToCartParam, expecting no specific
		// payload structure.
		ProductToCartParam param = new ProductToCartParam();
		APIUtils.doPost(Domains.SHOPPING_CART_CLEAN, param, new TypeToken<ParseClass<Object>>() {
		}.getType(), cb);
	}

	public static void getShoppingCount(Context ctx, APIUtils.APICallback cb) {
		// Reads only the item count, parsed as ShoppingCartCountResponse.
		AppBaseParam param = new AppBaseParam();
		APIUtils.commonGet(Domains.SHOPPING_CART_PRODUCT_COUNT, param, new TypeToken<ParseClass<ShoppingCartCountResponse>>() {
		}.getType(), cb);
	}

	public static void extendCartTime(Context ctx, APIUtils.APICallback cb) {
		AppBaseParam param = new AppBaseParam();
		// Sent by GET with no payload type, even though it changes cart state on the server.
		APIUtils.commonGet(Domains.SHOPPING_CART_EXTEND_TIME, param, null, cb);
	}

}

/*
 * Flattens one of three product-detail shapes (ProductDetail, NormalProductDetail or
 * CategoryProductDetail) into a single BaseProductDetail with one set of fields: id, name, slogan,
 * image, price, size table and QR url. The static getProductDetail picks a branch by runtime type.
 * The two sale-item shapes read their per-item values from sale_props at saleProductIndex.
 * ProductDetail reads its price and goods id from the nested productFromGoodsApi, and its image
 * from a carousel section through findDefaultImgUrl. Callers must be ready for a null result.
 */
package com.synerel.vstv.data.model;

import com.synerel.sdk.base.util.StringUtils;

import java.io.Serializable;

/**
 * 两种不同的商品详情，此类提供商品混合项
 * 
 */
public class BaseProductDetail implements Serializable {
	
	public static final int	COMMON	= 0;	// 一般商品
																					
	public static final int	CHOICE	= 1;	// 精选商品
																					
	/**
	 * Only the ProductDetail branch sets this to false; both sale-item branches set it to true, so
	 * it records which source shape was mapped.
	 */
	public boolean					bIsCategoryProduct	= true;							// 类目商品，与精选商品进行区分
																				
	/**
	 * Taken from the selected sale item's is_anti_brushed, and stays false for ProductDetail
	 * input.
	 */
	public boolean					bIsAntiBrush				= false;
	
	/**
	 * 混合后的商品Id
	 * 
	 */
	public String	sProductId;
	
	public String	sGoodsId;				// mid,或者 productid
	
	public String	sProductSn;
	
	/**
	 * 详情网页连接
	 */
	public String	sQRUrl;
	
	/**
	 * 品牌ID
	 */
	public String	sBrandId;
	
	/**
	 * 标题
	 */
	public String	sProductName;
	
	/**
	 * 尺码表网址
	 */
	public String	sSizeHtml;
	
	/**
	 * 副标题
	 */
	public String	sProductSlogan;
	
	/**
	 * 默认图片
	 */
	public String	sDefaultImgUrl;
	
	public String	sProductPrice;
	
	/**
	 * 混合两种商品详情对象
	 */
	public static BaseProductDetail getProductDetail(Object oObj) {
		// The result is null for a null argument, for any other type, and whenever mapping throws.
		// The catch turns every exception into null instead of a partly filled object, for example
		// a null productFromGoodsApi or a saleProductIndex outside sale_props.
		BaseProductDetail oProductDetail = null;
		try {
			if ( oObj != null ) {
				// On the ProductDetail path the id is the numeric vipProductId turned into text.
				if ( oObj instanceof ProductDetail ) {
					oProductDetail = new BaseProductDetail();
					ProductDetail oProductDetail1 = (ProductDetail) oObj;
					oProductDetail.sProductId = String.valueOf( oProductDetail1.vipProductId );
					oProductDetail.sGoodsId = oProductDetail1.productFromGoodsApi.gid;
					oProductDetail.sGoodsId = oProductDetail1.productFromGoodsApi.gid;
					oProductDetail.sQRUrl = oProductDetail1.QRUrl;
					oProductDetail.sProductName = oProductDetail1.productName;
					oProductDetail.sProductSlogan = oProductDetail1.slogan;
					oProductDetail.sDefaultImgUrl = findDefaultImgUrl( oProductDetail1.section );
					// The float price becomes text through String.valueOf, so 99.0f gives "99.0",
					// not "99".
					oProductDetail.sProductPrice = String.valueOf( oProductDetail1.productFromGoodsApi.vipshopPrice );
					oProductDetail.bIsCategoryProduct = false;
					oProductDetail.sSizeHtml = oProductDetail1.size_table_html;
					oProductDetail.sProductSn = oProductDetail1.getSN();
				}
				else if ( oObj instanceof NormalProductDetail ) {
					oProductDetail = new BaseProductDetail();
					NormalProductDetail oProductDetail2 = (NormalProductDetail) oObj;
					// Every per-item value comes from sale_props[saleProductIndex]. With index 1,
					// the second sale item supplies mid, which fills both sProductId and sGoodsId.
					oProductDetail.sProductId = oProductDetail2.sale_props[oProductDetail2.saleProductIndex].mid;
					oProductDetail.sGoodsId = oProductDetail2.sale_props[oProductDetail2.saleProductIndex].mid;
					// Takes the selected item's first preview image, or an empty string instead of
					// null when the item has none.
					if ( oProductDetail2.sale_props != null && oProductDetail2.sale_props[oProductDetail2.saleProductIndex].preview_images != null && oProductDetail2.sale_props[oProductDetail2.saleProductIndex].preview_images.length > 0 )
					{
						oProductDetail.sDefaultImgUrl = oProductDetail2.sale_props[oProductDetail2.saleProductIndex].preview_images[0];
					}
					else {
						oProductDetail.sDefaultImgUrl = "";
					}
					
					oProductDetail.sQRUrl = oProductDetail2.QRUrl;
					oProductDetail.sProductName = oProductDetail2.product_name;
					oProductDetail.sProductSlogan = oProductDetail2.sale_props[oProductDetail2.saleProductIndex].goods_name;
					oProductDetail.sBrandId = oProductDetail2.brand_id;
					oProductDetail.sProductPrice = oProductDetail2.sale_props[oProductDetail2.saleProductIndex].vipshop_price;
					oProductDetail.bIsCategoryProduct = true;
					oProductDetail.sSizeHtml = oProductDetail2.size_table_html;
					// Any non-zero is_anti_brushed, for example 1, sets the flag; 0 leaves it
					// false.
					oProductDetail.bIsAntiBrush = oProductDetail2.sale_props[oProductDetail2.saleProductIndex].is_anti_brushed != 0 ? true : false;
					oProductDetail.sProductSn = oProductDetail2.sale_props[oProductDetail2.saleProductIndex].sn;
				}
				else if ( oObj instanceof CategoryProductDetail ) {
					oProductDetail = new BaseProductDetail();
					CategoryProductDetail oProductDetail3 = (CategoryProductDetail) oObj;
					// The same fields as the NormalProductDetail kind, from the selected sale item.
					CategoryProductDetail.SaleProperties oSale = oProductDetail3.sale_props[oProductDetail3.saleProductIndex];
					oProductDetail.sProductId = oSale.mid;
					oProductDetail.sGoodsId = oSale.mid;
					oProductDetail.sDefaultImgUrl = oSale.preview_images != null && oSale.preview_images.length > 0 ? oSale.preview_images[0] : "";
					oProductDetail.sQRUrl = oProductDetail3.QRUrl;
					oProductDetail.sProductName = oProductDetail3.product_name;
					oProductDetail.sProductSlogan = oSale.goods_name;
					oProductDetail.sBrandId = oProductDetail3.brand_id;
					oProductDetail.sProductPrice = oSale.vipshop_price;
					oProductDetail.bIsCategoryProduct = true;
					oProductDetail.sSizeHtml = oProductDetail3.size_table_html;
					oProductDetail.bIsAntiBrush = oSale.is_anti_brushed != 0;
					oProductDetail.sProductSn = oSale.sn;
				}
			}
		} catch ( Exception e ) {
			// Discards any half-built object, so callers get either a mapping that finished
			// without an exception or null.
			oProductDetail = null;
		}
		return oProductDetail;
	}
	
	/**
	 * Scans sections in order and looks only at carousel[0] of each section whose type is 2 and
	 * whose carousel is present. It returns the first such image that StringUtils.isEmptyOrZero
	 * does not reject, so a rejected image moves the search on to the next type-2 section. Returns
	 * null when nothing qualifies or when the array is null or empty.
	 */
	private static String findDefaultImgUrl(ProductDetail.Section[] aoSec) {
		String sImgTemp;
		if ( aoSec != null && aoSec.length != 0 ) {
			for ( ProductDetail.Section oSec : aoSec ) {
				if ( oSec.type == 2 && oSec.carousel != null ) {
					sImgTemp = oSec.carousel[0];
					if ( !StringUtils.isEmptyOrZero( sImgTemp ) ) {
						return sImgTemp;
					}
				}
			}
		}
		
		return null;
	}
}

/*
 * Turns product detail data from either of two source classes, ProductDetail or
 * CategoryProductDetail, into one flat Serializable object, so callers read one set of fields
 * whichever source supplied the data. getProductDetail checks the runtime type of its argument and
 * copies fields in the matching branch. The ProductDetail branch finds its image with
 * findDefaultImgUrl. The CategoryProductDetail branch reads every per-item value from the
 * sale_props entry chosen by saleProductIndex. bIsCategoryProduct records which branch filled the
 * object.
 */
package com.synerel.vstv.data.model;

import com.synerel.sdk.base.util.StringHelper;

import java.io.Serializable;

/**
 * <p>
 * 不管json数据是哪个接口返回的，该类都用来表示产品详情的数据
 * </p>
 * <p>
 * 用户请调用getProductDetail进行转化相应接口的对象转成该对象，不要自己去做转化
 * </p>
 * 
 */
public class BaseProdctDetail implements Serializable {
    public static final int COMMON = 0;
    public static final int CHOICE = 1;

    /**
     * {@link ProductDetail#vipProductId}<br/>
     */
    public String sProductId;

    /**
     * {@link ProductDetail.productFromGoodsApi#gid}<br/>
     */
    public String sGoodsId;

    /**
     * {@link ProductDetail#QRUrl}<br/>
     */
    public String sQRUrl;

    /**
     * {@link ProductDetail#productName}<br/>
     */
    public String sProductName;

    /**
     * {@link ProductDetail#slogan}<br/>
     */
    public String sProductSlogan;

    /**
     * {@link ProductDetail.Section#carousel}<br/>
     */
    public String sDefaultImgUrl;

    /**
     * {@link ProductDetail.productFromGoodsApi#vipshopPrice}<br/>
     */
    public String sProductPrice;

    /**
     * {@link ProductDetail.size_table_html}<br />
     * {@link CategoryProductDetail.size_table_html}<br />
     */
    public String sSizeHtml;

    /**
     * {@link CategoryProductDetail.brand_id}<br />
     */
    public String sBrandId;

    /**
     * Starts as true, but getProductDetail sets it in both branches, so a converted object always
     * shows which source it came from.
     */
    public boolean bIsCategoryProduct = true;

    /**
     * 标记是否抗刷单商品
     * 
     * @see CategoryProductDetail.SaleProperties#is_anti_brushed
     */
    public boolean bIsAntiBursh = false;

    /**
     * Returns null when the input is null, when it is neither of the two known types, or when any
     * exception is thrown while copying. In the last case a partly filled object is never
     * returned.
     */
    public static BaseProdctDetail getProductDetail(Object objProductDetail) {
        BaseProdctDetail baseProductDetail = null;
        if (objProductDetail != null) {
            try {
                if (objProductDetail instanceof ProductDetail) {
                    ProductDetail productDetail = (ProductDetail) objProductDetail;
                    baseProductDetail = new BaseProdctDetail();
                    baseProductDetail.sProductId = String.valueOf(productDetail.vipProductId);
                    baseProductDetail.sGoodsId = productDetail.productFromGoodsApi.gid;
                    baseProductDetail.sGoodsId = productDetail.productFromGoodsApi.gid;
                    baseProductDetail.sQRUrl = productDetail.QRUrl;
                    baseProductDetail.sProductName = productDetail.productName;
                    baseProductDetail.sProductSlogan = productDetail.slogan;
                    // The image URL is the first non-empty first carousel entry among sections of
                    // type 2. If no section qualifies, it is null.
                    baseProductDetail.sDefaultImgUrl = BaseProdctDetail.findDefaultImgUrl(productDetail.section);
                    baseProductDetail.sProductPrice = String.valueOf(productDetail.productFromGoodsApi.vipshopPrice);
                    baseProductDetail.bIsCategoryProduct = false;
                    baseProductDetail.sSizeHtml = productDetail.size_table_html;
                } else if (objProductDetail instanceof CategoryProductDetail) {
                    CategoryProductDetail categoryProductDetail = (CategoryProductDetail) objProductDetail;
                    baseProductDetail = new BaseProdctDetail();
                    // With saleProductIndex 1, every value below comes from the second sale_props
                    // entry. An out-of-range index throws, and the catch turns that into a null
                    // result.
                    baseProductDetail.sProductId = categoryProductDetail.sale_props[categoryProductDetail.saleProductIndex].mid;
                    baseProductDetail.sGoodsId = categoryProductDetail.sale_props[categoryProductDetail.saleProductIndex].mid;
                    // Uses the first preview image. If the preview list is missing or empty, it
                    // stores an empty string, whereas the ProductDetail branch leaves a missing
                    // image as null.
                    if (categoryProductDetail.sale_props != null
                            && categoryProductDetail.sale_props[categoryProductDetail.saleProductIndex].preview_images != null
                            && categoryProductDetail.sale_props[categoryProductDetail.saleProductIndex].preview_images.length > 0) {
                        baseProductDetail.sDefaultImgUrl = categoryProductDetail.sale_props[categoryProductDetail.saleProductIndex].preview_images[0];                        
                    } else {
                        baseProductDetail.sDefaultImgUrl = "";
                    }
                    baseProductDetail.sQRUrl = categoryProductDetail.QRUrl;
                    baseProductDetail.sProductName = categoryProductDetail.product_name;
                    // The slogan comes from the chosen variant's goods_name, while the name comes
                    // from the product-level product_name.
                    baseProductDetail.sProductSlogan = categoryProductDetail.sale_props[categoryProductDetail.saleProductIndex].goods_name;
                    baseProductDetail.sBrandId = categoryProductDetail.brand_id;
                    baseProductDetail.sProductPrice = categoryProductDetail.sale_props[categoryProductDetail.saleProductIndex].vipshop_price;
                    baseProductDetail.bIsCategoryProduct = true;
                    baseProductDetail.sSizeHtml = categoryProductDetail.size_table_html;
                    // Any non-zero value counts as anti-brushed, so 1 gives true and 0 gives
                    // false.
                    baseProductDetail.bIsAntiBursh = categoryProductDetail.sale_props[categoryProductDetail.saleProductIndex].is_anti_brushed == 0 ? false : true;
                }
            } catch (Exception e) {
                baseProductDetail = null;
            }
        }
        return baseProductDetail;
    }

    /**
     * Scans the sections in array order and checks only element 0 of each carousel. A section
     * whose first entry is empty is skipped and the scan goes on. A zero-length carousel array
     * throws, and getProductDetail catches that and returns null.
     */
    private static String findDefaultImgUrl(ProductDetail.Section[] section) {
        if (section != null && section.length != 0) {
            for (ProductDetail.Section sec : section) {
                if (sec.type == 2
                        && sec.carousel != null) {
                    String defaultImgUrl = sec.carousel[0];
                    if (!StringHelper.isEmpty(defaultImgUrl)) {
                        return defaultImgUrl;
                    }
                }
            }
        }
        return null;
    }
}

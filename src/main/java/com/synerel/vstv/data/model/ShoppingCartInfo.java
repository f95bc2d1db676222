/*
 * Models a shopping cart as received: cart-wide counters and totals, then supplier groups, each
 * holding brands, each holding size lines that point at product details. Almost every value is
 * kept as a String, so the helpers parse on demand with BigDecimal or Integer.valueOf. Lookups
 * walk downward: getMatchSupplierInfo picks a supplier group by id, SupplierInfo.getSizeInfoList
 * flattens that group's brands into one list of size lines, and each SizeInfo getter reads through
 * its productInfo with "" or 0 as fallback. Shipping helpers on SupplierDetailInfo read the
 * supplier's own amounts rather than the cart-wide ones.
 */
package com.synerel.vstv.data.model;

import com.synerel.sdk.base.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * ShoppingCartList
 */
public class ShoppingCartInfo implements Serializable {
    // 购物车基本信息
    public CartInfo cartInfo;
    // 自动领券
    public String autoCoupons;
    // 以供应商分组的商品列表
    public List<SupplierInfo> supplierList;

    /**
     * Cart-wide counters and timers, all as strings; amounts holds the totals for the whole cart.
     */
    public static class CartInfo implements Serializable {

        public CartAmountsInfo amounts;

        public String num;
        public String count;
        public String skuCount;
        public String total;

        public String remainingTime;
        public String lifetime;
        public String expireTime;
        public String savingGoodsTotal;       // 商品优惠
        public String hasHaitao;
        public String countLimit;
        public String hasGoodsLeft;
        public String isAllHitao;
        public String hasSupplier;
    }

    /**
     * Totals for the whole cart; each supplier carries its own SupplierAmountsInfo, which is what
     * the shipping helpers read.
     */
    public static class CartAmountsInfo implements Serializable {

        public String surplus;  // 余额支付
        public String marketTotal;
        public String orderTotal;
        public String goodsTotal;     // 商品总额
        public String shippingFee; // 运费 = 贵宾卡+商品

        public String activeCouponTotal; // 算入优惠后的总优惠券金额
        public String activeFavTotal; // 算入优惠后的总支付优惠金额 = 包邮金额 + 商品优惠（如有）
        public String exFavMoney; // --> + 2户支付
        public String payTotal;   // 需要实际支付的总额（已减去所有优惠）

        public String paymentFav; // 支付优惠金额
        public String weight; // 商品重量
        public String couponTotal;
    }


    /**
     * Scans supplierList in order and returns the first entry whose supplierId equals the
     * argument, so with duplicate ids the earlier group wins; returns null when the id is empty by
     * StringUtils.isEmpty, when the list is null, or when nothing matches.
     */
    public SupplierInfo getMatchSupplierInfo(String supplierId) {
        SupplierInfo supplierInfo = null;
        if (StringUtils.isEmpty(supplierId) || supplierList == null) {
            return null;
        }
        for (SupplierInfo info : supplierList) {
            // equals is called on the stored id, so each entry scanned must carry a non-null
            // supplierId.
            if (info.supplierId.equals(supplierId)) {
                supplierInfo = info;
                break;
            }
        }
        return supplierInfo;
    }

    /**
     * One supplier group: its id and name, its detail and amounts under info, and its products
     * grouped by brand.
     */
    public static class SupplierInfo implements Serializable {

        /**
         * isVipSupplier compares supplierId against this exact string.
         */
        public static final String SUPPLIER_VIP = "0";//自营

        public String supplierId;
        public String supplierName;
        public SupplierDetailInfo info;
        public List<SupplierBrandInfo> brandList;

        /**
         * Concatenates every brand's sizeList in brand order, then size order, into a new list on
         * each call; returns null when brandList is null and an empty list when it has no brands,
         * and each brand's sizeList must be non-null to be iterated.
         */
        public List<SizeInfo> getSizeInfoList(){
            if (brandList == null) {
                return null;
            }
            List<SizeInfo> sizeInfos = new ArrayList<>();
            for(SupplierBrandInfo brandInfo : brandList){
                for(SizeInfo sizeInfo : brandInfo.sizeList){
                   sizeInfos.add(sizeInfo);
                }
            }
            return sizeInfos;
        }

        /**
         * Exact string match, so "0" gives true while "00" or " 0" give false; an empty id gives
         * false before comparing.
         */
        public boolean isVipSupplier() {
            if(StringUtils.isEmpty(supplierId)){
                return false;
            }
            return supplierId.equals(SUPPLIER_VIP);
        }
    }

    /**
     * Per-supplier details and counters as strings; amounts feeds both shipping helpers.
     */
    public static class SupplierDetailInfo implements Serializable {
        public String id;
        public String warehouse;
        public String supplierId;  // 供应商id
        public String userId;
        public String hasInvoice;
        public String areaFreightId;
        public String supplierName;
        public String supplierShippingFee;
        public String freeFeeTips;
        public String preName;            // "" 保税仓名
        public String freeFeeBrandId;
        public String freeFeeBrandName;
        public String isCashOnDelivery;
        public String remainingMoneyToFreeFee;
        public String addType;
        public String addTime;

        public SupplierAmountsInfo amounts;

        public String saleStyle;           // "" 未知参数
        public String marketGoodsTotal;                // "0"
        public String activeInfo;          // 参数未知 --> 与BrandInfo中的favActive字段有关
        public String savingGoodsTotal;                // "35"
        public String weight;              // "1000" 重量
        public String skuCount;            // "-1"   sku数量
        public String expireTime;          // "25天36小时59分43秒
        public String jitType;             // "" 未知参数
        public String count;             // -1 ：无限制
        public String lifetime;
        public String remainingTime;
        public String countLimit;
        public String custom;

        // 商品总额低于100时需要支付运费
        public boolean bNeedPayShipping() {
            // Stays false when amounts is missing or goodsTotal is empty or zero by
            // StringUtils.isEmptyOrZero; otherwise goodsTotal must parse as a BigDecimal or the
            // constructor throws NumberFormatException.
            boolean needPay = false;
            if (amounts != null && !StringUtils.isEmptyOrZero(amounts.goodsTotal)) {
                BigDecimal goodsTotal = new BigDecimal(amounts.goodsTotal);
                goodsTotal.setScale(0, RoundingMode.DOWN);
                // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so "99.99" gives true
                // while "100" and "100.00" give false.
                if (goodsTotal.compareTo(new BigDecimal(100)) == -1) {
                    needPay = true;
                }
            }
            return needPay;
        }

        /**
         * Returns 288 minus the integer part of goodsTotal, since intValue drops the fraction:
         * "250.7" gives 250 and a result of 38, and "300" gives -12. Unlike bNeedPayShipping there
         * is no guard, so amounts and goodsTotal must be present and parseable.
         */
        public int getNeedNoShippingPrice() {
            BigDecimal goodsTotal = new BigDecimal(amounts.goodsTotal);
            goodsTotal.setScale(0, RoundingMode.DOWN);
            return 288 - goodsTotal.intValue();
        }
    }


    /**
     * Per-supplier totals as strings; SupplierDetailInfo's shipping helpers read goodsTotal from
     * here.
     */
    public static class SupplierAmountsInfo implements Serializable {
        public String surplus;
        public String marketTotal;
        public String orderTotal;
        public String goodsTotal;     // 商品总额
        public String shippingFee;
        public String activeCouponTotal;
        public String activeFavTotal; // 算入优惠后的总支付优惠金额 = 包邮金额 + 商品优惠（如有）
        public String exFavTotal;
        public String exFavMoney;
        public String payTotal;   // 需要实际支付的总额（已减去所有优惠）
        // 同CartAmountsInfo
        public String paymentFav; // 支付优惠金额
        public String weight; // 商品重量

        public String activePrice;
        public String activeShippingFee;
        public String couponTotal;
        public String freeBuy;
    }

    /**
     * One brand within a supplier group; getSizeInfoList iterates sizeList.
     */
    public static class SupplierBrandInfo implements Serializable {
        public String brandId;
        public String brandName;
        public String icon;
        public String title;         //不参与商品分组，标记为true时，返回给list值
        public String isHaitao;      //1:海淘 0：中国仓
        /**
         * Wildcard element type, so readers must cast each element themselves.
         */
        public List<?> favActive;
        public String giftActive;
        public List<SizeInfo> sizeList;
    }


    /**
     * One cart line: its own fields describe the cart entry, while product details are read
     * through productInfo by the getters below.
     */
    public static class SizeInfo implements Serializable {
        public String id;
        public String suiteId;
        public String userId;
        public String cartId;
        public String addTime;
        public String productId;
        public String brandId;
        public String size;
        public String sizeName;
        public String num;
        public String price;
        public String priceId;
        public String skuId;
        public String isGift;
        public String endPrice; //赠品价格
        public String addType; // UNKNOWN,//未知来源
        public String activeId;
        public String activeNo;
        public String miaosha;//1：秒杀商品(秒杀中),0：非秒杀商品
        public String activeLimitId;//非0：秒杀商品,0：非秒杀商品
        public String activePrice;
        public String gangAoTai; //是否是港澳台 1:是,0:否
        public String warehouse; //是否是海外商品 1:是,0:否
        public String goodsType;//Number:0|1|2|3, 说明:0普通 1闪购
        public String returnedGood;//是否可退, 说明:0表示可退1不可退
        public String weight;
        public String areaFreightId;
        public String invoiceStatus;//是否支持发 票,是1,否0,
        public String commentFlag;//用户是否可评价
        public String ex_coupon_subtotal; //非0,是从多件商品中按比例分摊出来的优惠券金额
        public String goods_count;//本品牌下商品总数
        public String ex_act_subtotal;
        public String brandGangAoTai;

        /**
         * Returns productInfo.sizeName as stored, which may itself be null; "" is used only when
         * productInfo is missing.
         */
        public String getSizeName() {
            if (productInfo != null) {
                return productInfo.sizeName;
            } else {
                return "";
            }
        }

        /**
         * Returns the raw quantity string; getIntAmounts parses the same field.
         */
        public String getAmounts() {
            return num;
        }

        /**
         * num must be decimal integer text: "3" gives 3, while null, "" or "2.5" make
         * Integer.valueOf throw NumberFormatException.
         */
        public int getIntAmounts(){
            return Integer.valueOf(num);
        }

        /**
         * Like getSizeName, passes the stored name through unchecked and falls back to "" only
         * when productInfo is missing.
         */
        public String getProductName() {
            if (productInfo != null) {
                return productInfo.name;
            } else {
                return "";
            }
        }

        /**
         * Parses productInfo.buyNumMax, so "5" gives 5; a missing productInfo, an empty value and
         * "0" all give 0, and callers cannot tell them apart. Any other non-integer text throws
         * NumberFormatException.
         */
        public int getBuyNumMax() {
            if (productInfo != null && !StringUtils.isEmptyOrZero(productInfo.buyNumMax)) {
                return Integer.valueOf(productInfo.buyNumMax);
            } else {
                return 0;
            }
        }

        /**
         * Same fallback and parsing rules as getBuyNumMax, applied to buyNumMin.
         */
        public int getBuyNumMin() {
            if (productInfo != null && !StringUtils.isEmptyOrZero(productInfo.buyNumMin)) {
                return Integer.valueOf(productInfo.buyNumMin);
            } else {
                return 0;
            }
        }

        /**
         * Uses litterImage only, not image or smallImage, and gives "" when it is empty or zero.
         */
        public String getProductImage() {
            if (productInfo != null && !StringUtils.isEmptyOrZero(productInfo.litterImage)) {
                return productInfo.litterImage;
            } else {
                return "";
            }
        }

        /**
         * This getter and the two below share one pattern: return the productInfo field when it is
         * non-empty and non-zero by StringUtils.isEmptyOrZero, otherwise "".
         */
        public String getSizeId() {
            if (productInfo != null && !StringUtils.isEmptyOrZero(productInfo.sizeId)) {
                return productInfo.sizeId;
            } else {
                return "";
            }
        }

        public String getProductId() {
            if (productInfo != null && !StringUtils.isEmptyOrZero(productInfo.id)) {
                return productInfo.id;
            } else {
                return "";
            }
        }

        public String getVipPrice() {
            if (productInfo != null && !StringUtils.isEmptyOrZero(productInfo.vipshopPrice)) {
                return productInfo.vipshopPrice;
            } else {
                return "";
            }
        }

        /**
         * Every SizeInfo getter except getAmounts and getIntAmounts reads through this field, and
         * a null here yields their fallback values.
         */
        public ProductInfo productInfo;
    }

    /**
     * Within ShoppingCartInfo this nested class shadows the top-level
     * com.synerel.vstv.data.model.ProductInfo, so code here must use the fully qualified name to reach
     * that one.
     */
    public static class ProductInfo implements Serializable {
        public String id;
        public String warehouse;
        public String brandId;
        public String sizeId;
        public String color;
        public String sizeName;
        public String marketPrice;
        public String vipshopPrice;
        public String name;       // 商品名
        public String image;      // 大图
        public String img_pre;
        public String preName;    // 保税仓名
        public String isHaitao;
        public String litterImage;
        public String smallImage;
        public String state;
        //产品类型
        public String saleStyle;
        //是否京东  1:是  0:否
        public String is_independent;
        /**
         * Limits are kept as strings and converted with Integer.valueOf by SizeInfo.getBuyNumMax
         * and getBuyNumMin.
         */
        public String buyNumMax;
        public String buyNumMin;
        public String leavings;
        public String brandStoreName;
        public String new_cat_id;
        public String isBundle;
        public String weight;
        public String verId;
        public String vSpuId;
        public String isOnline;
        public String isEffect;
        public String standard;
        public String cateId;
        public String tnewCateId;
        //返点
        public String goodPriceInfo;
        //1:秒杀 0：非秒杀
        public String miaosha;
        //是否港澳台 1:是,0:否
        public String gangAoTai;
        //1:闪购 2惠品购 3都不是
        public String flashPurchase;
        //1：是否支持发票   0：否
        public String hasInvoice;
        //1：飞货判断    0：否
        public String airForbit;
        public String supplierId;
        public String supplierName;
        public String brandName;
        public String jitType;
        public String sn;
        public String supplierShippingFee;

        /**
         * Wildcard element type; nothing here reads it.
         */
        public List<?> sku_list;
    }
}

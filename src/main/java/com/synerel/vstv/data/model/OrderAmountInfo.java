package com.synerel.vstv.data.model;

/**
 * 数据格式不统一，部分字段可能为对象或空字符串。
 */
public class OrderAmountInfo {

    public String goodsTotal;//商品总金额,
    public String marketTotal;//市场总价,
    public String savingGoodsTotal;//商品总优惠,
    public String paymentFav;//支付优惠,
    public String activeCouponTotal;
    public String couponTotal;//优惠券优惠,
    public String exFavMoney;//活动优惠,
    /**
     * Typed as Object because the server may send an object or an empty string; check the runtime
     * type before casting.
     */
    public Object codeMsg;//抵扣码异常提示信息
    public Object codeBonusNo;//无效的抵扣码
    public String codeBonusTotal;//抵扣码抵扣
    public boolean canInvoice;//是否能开发票
    public Object codeBonus;//抵扣码优惠
    public boolean hasHaitaoGoods;//是否有海淘商品
    public String surplus;//抵扣金额
    public String shippingFee;//运费
    /**
     * This is an int while the other amounts are strings.
     */
    public int activeShippingFee;//活动运费
    public String payTotal;//实付商品金额
    public String realPayTotal;//订单实付金额
    public String amountPre;//应付金额
    public String orderTotal;//订单总金额, 即应付总金额
    public String activeFavTotal;//优惠活动优惠
    public String virtualMoney;//虚拟币
    public String supplierName;
    public int userId;
    public String supplierId;
    public String virtualMoneyToPoints;
}

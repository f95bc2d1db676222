/*
 * Carries one size or SKU variant of a product, with its prices, validity window and stock counts,
 * across Android components as a Parcelable. writeToParcel flattens the fields, and the protected
 * Parcel constructor, reached through CREATOR and ProductSizeCreator, reads them back in the same
 * sequence.
 */
package com.synerel.vstv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductSize implements Parcelable {

    public String gid;
    public String brandId;
    public String sizeId;
    public String name;
    public String marketPrice;
    public String vipshopPrice;
    public String skuId;
    public String vipshopPriceCurrency;
    public long priceId;
    public String effectiveStartTime;
    public String effectiveEndTime;
    public String discountRate;
    public String discountTips;
    public String updateTime;
    public int buyNumMax;
    public int buyNumMin;
    public int leavings;
    public int total;
    /**
     * Returning 0 declares that the flattened form holds no file descriptors or other special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds an empty instance to be filled field by field; unmarshalling goes through the Parcel
     * constructor instead.
     */
    public ProductSize(){}
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gid);
        dest.writeString(this.brandId);
        dest.writeString(this.sizeId);
        dest.writeString(this.name);
        dest.writeString(this.marketPrice);
        dest.writeString(this.vipshopPrice);
        dest.writeString(this.skuId);
        dest.writeString(this.vipshopPriceCurrency);
        dest.writeString(this.effectiveStartTime);
        dest.writeString(this.effectiveEndTime);
        dest.writeString(this.discountRate);
        dest.writeString(this.discountTips);
        dest.writeString(this.updateTime);
        dest.writeInt(this.buyNumMax);
        dest.writeInt(this.buyNumMin);
        dest.writeInt(this.leavings);
        dest.writeInt(this.total);
        dest.writeLong(this.priceId);
    }

    /**
     * Mirrors writeToParcel field for field, so a new field must be added at the same position in
     * both methods.
     */
    protected ProductSize(Parcel in) {
        this.gid = in.readString();
        this.brandId = in.readString();
        this.sizeId = in.readString();
        this.name = in.readString();
        this.marketPrice = in.readString();
        this.vipshopPrice = in.readString();
        this.skuId = in.readString();
        this.vipshopPriceCurrency = in.readString();
        this.effectiveStartTime = in.readString();
        this.effectiveEndTime = in.readString();
        this.discountRate = in.readString();
        this.discountTips = in.readString();
        this.updateTime = in.readString();
        this.buyNumMax = in.readInt();
        this.buyNumMin = in.readInt();
        this.leavings = in.readInt();
        this.total = in.readInt();
        this.priceId = in.readLong();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<ProductSize> CREATOR = new ProductSizeCreator();
}

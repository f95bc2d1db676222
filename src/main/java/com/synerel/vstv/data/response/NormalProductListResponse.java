/*
 * Serializable product list page holding the products, a brand record, brand store name, sn and
 * logo, a total count and a featured recommendation entry.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.BrandInfo;
import com.synerel.vstv.data.model.FeaturedRecommendInfo;
import com.synerel.vstv.data.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品列表
 */
public class NormalProductListResponse implements Serializable {

  public ArrayList<ProductInfo> products;
  public BrandInfo brand;
  public BrandStoreInfo brand_store;
  public int total;
  public FeaturedRecommendInfo ad_info;

  public static class BrandStoreInfo {

    public String name;
    public String sn;
    public String logo;
  }
}

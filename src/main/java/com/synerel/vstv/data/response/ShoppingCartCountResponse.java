/*
 * Carries the item count of the shopping cart.
 */
package com.synerel.vstv.data.response;

/**
 * 拉取购物车数量
 */
public class ShoppingCartCountResponse {

   public int count;
}

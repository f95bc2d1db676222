/*
 * Holds one pager entry: an integer type code plus its untyped payload.
 */
package com.synerel.vstv.ui.product.model;

public class ImageItem{
    public int type;//1为单个图片，2为联合图片
    public Object data;
    
    public ImageItem(int type){
        this.type = type;
    }
}

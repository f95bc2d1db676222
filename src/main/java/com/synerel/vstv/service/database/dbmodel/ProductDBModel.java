/*
 * Product row stored by DatabaseHelper, with a name, price, discount, image, start and end time
 * strings and a normal flag. The full constructor sets the key and timestamps through the base
 * class, while the no-argument one leaves _id null and both times 0.
 */
package com.synerel.vstv.service.database.dbmodel;

public class ProductDBModel extends BaseDBModel {

    public String name;

    public String price;

    //折扣
    public String agio;

    public String image;

    public String startTime;

    public String endTime;

    public boolean isNormal = true;

    public ProductDBModel() {
        super();
    }

    public ProductDBModel(long _id, String name, String price, String agio, String image, String startTime, String endTime, boolean isNormal) {
        super(_id);
        this.name = name;
        this.price = price;
        this.agio = agio;
        this.image = image;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isNormal = isNormal;
    }

}

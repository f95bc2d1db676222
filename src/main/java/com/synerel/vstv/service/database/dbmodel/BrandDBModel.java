/*
 * Brand row stored by DatabaseHelper, adding a name, an image, a discount, start and end time
 * strings and a normal flag to the shared columns. The full constructor sets the key and
 * timestamps through the base class; the empty one leaves them unset.
 */
package com.synerel.vstv.service.database.dbmodel;

public class BrandDBModel extends BaseDBModel {

    public String name;

    public String brandImage;

    //折扣
    public String agio;

    public String startTime;

    public String endTime;

    public boolean isNormal = true;

    public BrandDBModel() {
        super();
    }

    public BrandDBModel(long _id, String name, String brandImage, String agio, String startTime, String endTime, boolean isNormal) {
        super(_id);
        this.name = name;
        this.brandImage = brandImage;
        this.agio = agio;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isNormal = isNormal;
    }

}

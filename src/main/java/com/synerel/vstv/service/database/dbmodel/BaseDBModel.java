/*
 * Common columns for the stored models: the _id key Cupboard uses, creation and last-update times,
 * and a removal flag that DatabaseHelper checks on lookups and pages.
 */
package com.synerel.vstv.service.database.dbmodel;

import com.synerel.vstv.utils.TimeUtils;

public class BaseDBModel {

    /**
     * 对象ID
     */
    public Long _id;

    /**
     * 创建时间
     */
    public long timeCreated;

    /**
     * 最近更新时间
     */
    public long timeLastUpdated;

    /**
     * 删除标记：1表示删除，0表示未删除，默认0
     */
    public int isRemoved = 0;

    BaseDBModel() {
    }

    /**
     * Stamps both times with the same server-time value; the no-argument form leaves them 0 and
     * _id null.
     */
    BaseDBModel(long _id) {
        this._id = _id;
        this.timeCreated = TimeUtils.getServerTimeMillis();
        this.timeLastUpdated = this.timeCreated;
    }
}

/*
 * Serializable tracking record for one order: carrier, tracking number and phone, expected
 * arrival, an isCod int, and a timeline whose entries each hold operator, time and status text.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class OrderLogisticsInfo implements Serializable {

    public String orderSn;
    public String trackId;//物流编号
    public String transport;//物流单位
    public String transportTel;//物流电话
    public String expectArriveDate;//预计到达时间
    public int isCod;
    public String addTime;
    public OrderLogisticsTimeLineInfo[] timeline;

    public static class OrderLogisticsTimeLineInfo implements Serializable {

        public String user;//操作人
        public String time;//时间
        public String remark;//状态

    }
}

/*
 * Holds seven plate slots for upcoming channel content and maps a slot index to one of them.
 * getPlateInfo is the entry point: it tolerates a null response and delegates to getByPosition,
 * which maps indices 0 to 5 to today, tomorrow and the day after at two times each, and index 6 to
 * the trailing comming slot.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.PlateInfo;

/**
 * 频道即将出现数据
 */
public class ChannelCommingResponse {
    /**
     * Equals the number of indices, 0 to 6, that getByPosition maps; any other index, such as 7 or
     * -1, yields null.
     */
    public static final int CHANNEL_COMMING_COUNT = 7;

    PlateInfo todayTenAm;
    PlateInfo todayTwentyPm;
    PlateInfo tomorrowTenAm;
    PlateInfo tomorrowTwentyPm;
    PlateInfo afterTomorrowTenAm;
    PlateInfo afterTomorrowTwentyPm;

    PlateInfo comming;

    private PlateInfo getByPosition(int position) {
        switch (position) {
            case 0:
                return todayTenAm;
            case 1:
                return todayTwentyPm;
            case 2:
                return tomorrowTenAm;
            case 3:
                return tomorrowTwentyPm;
            case 4:
                return afterTomorrowTenAm;
            case 5:
                return afterTomorrowTwentyPm;
            case 6:
                return comming;
        }
        return null;
    }

    public static PlateInfo getPlateInfo(ChannelCommingResponse response, int position) {
        if (response == null)
            return null;

        return response.getByPosition(position);
    }

}

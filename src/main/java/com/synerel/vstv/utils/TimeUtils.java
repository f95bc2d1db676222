/*
 * Keeps a clock that follows the server's time once it has been synced, and converts between
 * second timestamps, countdowns and date strings. setServerTime records a server millisecond time
 * together with the elapsed-realtime value at that moment. It also sets AppInstance.debugMode,
 * which getServerTimeMillis uses as its "synced" flag. getServerTimeMillis adds the elapsed time
 * since the sync to the recorded value. getCountdownMillis builds on it.
 */
package com.synerel.vstv.utils;

import android.os.SystemClock;

import com.synerel.vstv.AppInstance;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    private static long serverTime; // 后台返回的当前时间, 配合ElapsedRealtime得到当前时间
    private static long elapsedAtSync; //设置serverTime时与开机时间的时间差

    public static void setServerTime(long serverTime) {
        // Takes only values above 100000, and only while the flag is false, so just the first
        // qualifying call has any effect and later server times are ignored.
        if (serverTime > 100000 && !AppInstance.debugMode) {
            AppInstance.debugMode = true;
            TimeUtils.serverTime = serverTime;
            TimeUtils.elapsedAtSync = SystemClock.elapsedRealtime();
        }
    }

    // 已同步服务器时间时按开机时间推算, 否则使用本机时间
    public static long getServerTimeMillis() {
        if (AppInstance.debugMode) {
            long now = SystemClock.elapsedRealtime();
            // elapsedRealtime is monotonic, so changing the device clock does not move this.
            // Example: a sync of 1000000 at elapsed 5000, read at elapsed 8000, returns 1003000.
            return TimeUtils.serverTime + (now - TimeUtils.elapsedAtSync);
        } else {
            return System.currentTimeMillis();
        }
    }

    public static long parseLongOrZero(String val){
        long nVal = 0;
        try{
            // Any failure, including null input, is logged and gives 0.
            nVal = Long.parseLong(val);
        }catch(Exception e){
            Logger.error("fail to parse timeLefe = " + val);
        }
        return nVal;
    }

    /**
     * 返回当前时间离截止时间的毫秒数
     * @param endTime UTC time in seconds, eg. "1502951092"
     * @return countdown in milliseconds
     */
    public static long getCountdownMillis(String endTime){
        // 必须是数字类型, 否则返回 -1
        long endTimeInt = -1;
        try {
            endTimeInt = Long.valueOf(endTime);
        } catch (NumberFormatException e) {
            // ignore it
            return endTimeInt;
        }
        // getServerTimeMillis is in ms, so it is divided down to seconds to compare with endTime.
        long now = getServerTimeMillis() / 1000;
        // if times up, return 0
        if (now >= endTimeInt) {
            endTimeInt = 0;
        } else {
            // convert to millis magnitude for return
            endTimeInt = (endTimeInt - now) * 1000;
        }
        return endTimeInt;
    }

    /**
     * 是否在一周以内
     * @param time 毫秒级
     * @return true or false
     */
    public static boolean isWithinOneWeek(long time){
        // The bound is 604800000 ms and fits in an int. Zero and negative times count as outside.
        return time <= 7 * 24 * 60 * 60 * 1000 && time > 0;
    }

    /**
     * 将格式为"2017-09-30 11:00:00"的时间转换为秒级时间戳
     */
    public static long parseDateToSeconds(String timeStr) {
        if (timeStr == null || timeStr.length() == 0) {
            return 0;
        }
        long seconds = 0;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // Parses in the default time zone. Empty input and unparseable input both give 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = dateFormat.parse(timeStr);
            long time = date.getTime();
            seconds = time / 1000;
        } catch (Exception e) {
            // ignore exception throw by parse
        }
        return seconds;
    }

    /**
     *
     * @param timestamp    时间戳，单位秒
     * @param formatterStr 时间格式
     * @return 格式化后的日期
     */
    public static String formatTimestamp(String timestamp, String formatterStr) {
        // Seconds are turned into ms for Date. A timestamp that isn't numeric throws
        // NumberFormatException from Long.valueOf.
        Long time = Long.valueOf(timestamp);
        long ms = time * 1000;
        SimpleDateFormat formatter = new SimpleDateFormat(formatterStr);
        Date date = new Date(ms);
        return formatter.format(date);
    }
}

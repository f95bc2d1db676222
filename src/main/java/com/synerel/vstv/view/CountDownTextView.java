/*
 * Shows a countdown as day/hour/minute/second text, optionally with a tenths-of-a-second digit.
 * Callers set the remaining time through setCountDown or setRemainingTime and then call
 * startTimer; setActivityStart(false) pauses through pauseTimer, and setActivityStart(true)
 * restarts the timer if a start was requested. The running TickTimer keeps its own
 * day/hour/min/sec/tenths counters and decrements them on each 100 ms tick instead of recomputing
 * from millisUntilFinished. When the counters run out or the timer finishes, onCountDownFinished
 * shows zero text and notifies the listener.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.synerel.sdk.base.util.LogUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.StringUtils;
import com.synerel.vstv.utils.TimeUtils;

/**
 * 倒计时显示控件
 */
public class CountDownTextView extends TextView {

    /**
     * elapsedRealtime value at which remainingMillis was last brought up to date; startTimer
     * deducts the time since then.
     */
    private long startElapsed;

    /**
     * Milliseconds left as of startElapsed.
     */
    private long remainingMillis;

    private TickTimer timer;

    /**
     * Cleared after it fires, so each listener set is notified at most once.
     */
    public OnTimerFinishListener finishListener;

    /**
     * Set only through setActivityStart; while it is false, startTimer records the request but
     * does not run a timer.
     */
    boolean activityStarted = false;
    /**
     * Set by every startTimer call, so a later setActivityStart(true) restarts the timer.
     */
    boolean pendingStart = false;
    private boolean showMillis = true;
    private boolean showMS = false;
    /**
     * 0：纯文本,
     * 1:标题前有“距离开售还剩”如：距离开售还剩 4时 13分 45秒
     * 2:与0一样，剩余不足 5 分钟时增加十分之一秒显示
     */
    private int mode = 0;
    /**
     * Stored by setCountDown; mode 1 uses startTime, and mode 2 uses both startTime and endTime.
     */
    long startTime = 0;
    long endTime = 0;


    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *  @param mode 0：纯文本,1:标题前有“距离开售还剩”如：距离开售还剩 4时 13分 45秒，2:与0一样，剩余不足 5 分钟时增加十分之一秒显示
     */
    public void setCountDown(int mode, long startTime, long endTime){
        this.mode = mode;
        this.startTime= startTime;
        this.endTime = endTime;
        // The server clock is used only in mode 1; mode 2 counts the full span no matter what the
        // current time is, and mode 0 leaves the remaining time unchanged.
        long now = TimeUtils.getServerTimeMillis();
        if(mode==1){
            // For example, startTime 1,000,000 with server time 880,000 leaves 120,000 ms.
            setRemainingTime(startTime-now);
        }else if(mode==2){
            setRemainingTime(endTime-startTime);
        }
    }

    public void setRemainingTime(long time) {
        // Neither starts nor restarts a running timer; it resets startElapsed so the next
        // startTimer deducts only the time from this point.
        this.remainingMillis = time;
        startElapsed = SystemClock.elapsedRealtime();
    }

    public void setActivityStart(boolean started) {
        // Only a change in the started state acts; repeating the same value is ignored.
        if (activityStarted != started) {
            activityStarted = started;
            if (activityStarted) {
                // 之前请求过启动，此时再启动
                if (pendingStart) {
                    startTimer();
                }
            } else {
                // 界面不显示，停止计时器
                pauseTimer();
            }
        }
    }

    /**
     * should call in screen active
     */
    public void startTimer() {
        // Recorded before the background check so that a call made while hidden is remembered.
        pendingStart = true;
        // 如果此时页面在后台，不能启动计时器
        if (!activityStarted) {
            Logger.debug("don't start as ");
            return;
        }
        LogUtils.debug("totalLeavingTime" + remainingMillis);
        if (timer != null) {
            // Cancels the previous timer so two timers never drive the same text.
            timer.cancel();
        }

        // Time since setRemainingTime, pauseTimer or the last startTimer is deducted. Pausing 5000 ms
        // with 60000 left resumes at 55000, so the countdown follows real time rather than freezing.
        long elapsed = SystemClock.elapsedRealtime() - startElapsed;
        if (elapsed > 0) remainingMillis -= elapsed;
        startElapsed += elapsed;
        // Zero or negative remaining time finishes immediately, showing zeros and notifying the
        // listener.
        if (remainingMillis > 0){
            // The 100 ms interval matches the tenths digit that onTick counts down.
            timer = new TickTimer(remainingMillis, 100);
            timer.start();
        } else {
            onCountDownFinished();
        }

    }

    /**
     * 暂停计时并记录剩余时间
     */
    void pauseTimer() {
        if (timer != null) {
            // Takes the value from the last onTick, which lags real time by less than one tick
            // interval; startElapsed is reset to now so the paused time is deducted on resume.
            remainingMillis = timer.lastTickMillis;
            timer.cancel();
            timer = null;
        }
        startElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * In mode 1 the text carries the pre-sale prefix. Otherwise, showMillis decides whether
     * seconds appear: without it, only days, hours and minutes are shown.
     */
    private String formatCountDown(int day, int hour, int min, int sec) {

        if(mode==1){//距离开始售的时间
            if(day>0){
                return String.format("距离开售还剩 %d天 %s时 %s分 %s秒 ", day, StringUtils.formatTwoDigits(hour), StringUtils
                        .formatTwoDigits(min),
                        StringUtils.formatTwoDigits(sec));
            }else{
                return String.format("距离开售还剩 %s时 %s分 %s秒 ", StringUtils.formatTwoDigits(hour), StringUtils
                        .formatTwoDigits(min),
                        StringUtils.formatTwoDigits(sec));
            }
        }else {
            if (day > 0) {
                if (showMillis) {
                    return String.format("%d天 %s时 %s分 %s秒 ", day, StringUtils.formatTwoDigits(hour), StringUtils
                                    .formatTwoDigits(min),
                            StringUtils.formatTwoDigits(sec));
                } else {
                    return String.format("%s天%s时%s分", StringUtils.formatTwoDigits(day), StringUtils.formatTwoDigits(hour), StringUtils.formatTwoDigits(min));
                }
            } else {
                // Under one day with seconds shown, the hour field is left out once hours reach
                // zero.
                if (showMillis && hour > 0) {
                    return String.format("%s时 %s分 %s秒 ", StringUtils.formatTwoDigits(hour), StringUtils.formatTwoDigits(min),
                            StringUtils.formatTwoDigits(sec));
                } else if (showMillis && hour <= 0) {
                    return String.format("%s分 %s秒 ", StringUtils.formatTwoDigits(min),
                            StringUtils.formatTwoDigits(sec));
                } else {
                    return String.format("%s时 %s分", StringUtils.formatTwoDigits(hour), StringUtils.formatTwoDigits(min));
                }

            }
        }

    }


    /**
     * The constructor splits the starting time into units, and each tick then steps those counters
     * down by one tenth of a second.
     */
    private class TickTimer extends CountDownTimer {

        int day, hour, min, sec;
        int tenthsOfSecond;
        String text = "";
        long lastTickMillis;

        /**
         * @param millis        The number of millis in the future from the call
         *                      to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                      is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks
         */
        public TickTimer(long millis, long countDownInterval) {
            super(millis, countDownInterval);
            // For example, 3,725,400 ms gives 37,254 tenths: hour 37254/36000 = 1, min 1254/600 =
            // 2, sec 54/10 = 5, tenths 4. Under 100 ms every counter stays 0 and the text stays
            // empty.
            long tenths = millis / 100;
            if (tenths > 0) {
                day = (int) (tenths / (24 * 36000));
                hour = (int) ((tenths % (24 * 36000)) / 36000);
                min = (int) ((tenths % 36000) / 600);
                sec = (int) ((tenths % 600) / 10);

                tenthsOfSecond = (int) (tenths % 10);
                text = formatCountDown(day, hour, min, sec);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept so pauseTimer can recover the time left.
            this.lastTickMillis = millisUntilFinished;
            int day1 = day, hour1 = hour, min1 = min, sec1 = sec;
            // From the example above, ticks show tenths 3, 2, 1, 0; the next tick rolls the
            // seconds from 5 to 4 and restarts the digit at 9.
            int tenths = tenthsOfSecond - 1;
            // Once per second, when the tenths digit has reached 0, the text is rebuilt from the
            // values after the decrement, and the digit restarts at 9.
            if (tenthsOfSecond == 0) {
                tenths = 9;

                // Each unit borrows from the next larger one when it drops below zero; a day count
                // of -1 means every unit has passed zero.
                sec1--;
                if (sec1 == -1) {
                    min1--;
                    sec1 = 59;
                    if (min1 == -1) {
                        hour1--;
                        min1 = 59;
                        if (hour1 == -1) {
                            day1--;
                            hour1 = 23;
                            if (day1 == -1) {
                                // 倒计时结束
                                onCountDownFinished();
                                return;
                            }
                        }
                    }
                }
                text = formatCountDown(day1, hour1, min1, sec1);
            }
            // showMS always appends the tenths digit; mode 2 appends it only when less than five
            // minutes remain, judged on the newly decremented values.
            if (showMS) {
                setText(text + tenths);
            } else {
                if (mode == 2 && day1 == 0 && hour1 == 0 && min1 < 5) {//剩余不足5分钟时也显示十分之一秒
                    setText(text + tenths);
                } else {
                    setText(text);
                }
            }
            // Stored after display so the next tick continues from these values; the finishing
            // path returns before this and leaves them unchanged.
            day = day1;
            hour = hour1;
            min = min1;
            sec = sec1;
            tenthsOfSecond = tenths;
        }

        @Override
        public void onFinish() {
            // The platform timer's end also leads to onCountDownFinished, so both paths converge
            // there.
            onCountDownFinished();
        }
    }

    /**
     * Formats zeros in the current mode's layout and clears the listener after calling it, so a
     * second arrival here only resets the text.
     */
    synchronized void onCountDownFinished() {
        setText(formatCountDown(0, 0, 0, 0));
        if (finishListener != null) {
            finishListener.onTimerFinish();
            finishListener = null;
        }
    }

    public void setIsShowMill(boolean isShowMill) {
        // Takes effect the next time the text is built.
        showMillis = isShowMill;
    }

    public void setShowMS(boolean isShow) {
        // Turning showMS on forces showMillis so that seconds are present when the tenths digit is
        // appended; turning it off leaves showMillis as it is.
        showMS = isShow;
        if (showMS) {
            showMillis = true;
        }
    }

    public static interface OnTimerFinishListener {
        public void onTimerFinish();
    }

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        finishListener = listener;
    }

    public void clearFinishListener(){
        finishListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

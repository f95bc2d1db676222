/*
 * Keeps one shared cart count-down and pushes its ticks to registered text-view holders, such as
 * the cart presenter. startCountDown stores the remaining time and, unless the time is "0",
 * replaces the timer with a new one whose ticks call onTick. Each tick updates the text of every
 * visible holder. When the timer reports that no time is left, the tick refreshes the cart counter
 * and calls that holder's clear. As an API callback it can also restart from a fetched cart, or
 * call update on every holder for one failure code.
 */
package com.synerel.vstv.ui.shoppingcart.presenter;

import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.countdown.CountdownTimer;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.shop.CartCounter;
import com.synerel.vstv.utils.StringUtils;
import com.synerel.vstv.utils.callback.TextViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CartCountDownManager implements CountdownTimer.TickListener, APIUtils.APICallback {
    private static CartCountDownManager instance;
    public final static Object LOCK = new Object();
    private CountdownTimer countDownTimer;
    private List<TextViewHolder> listeners;
    private long remainingTime;
    private boolean started = false;

    private CartCountDownManager() {
        listeners = new ArrayList<TextViewHolder>();
    }

    public static CartCountDownManager getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                instance = new CartCountDownManager();
            }
        }
        return instance;
    }

    /**
     * 开始倒计时
     *
     * @param remainingTime 剩余的时间
     */
    public void startCountDown(String remainingTime) {
        // Parses before the "0" check, so a null or non-numeric string throws
        // NumberFormatException before the timer is touched.
        this.remainingTime = Long.valueOf(remainingTime);
        if (remainingTime.equals("0")) {
            String.format("%s分 %s秒 ", StringUtils.formatTwoDigits(0), StringUtils.formatTwoDigits(0));
            countDownTimer = null;
        } else {
            countDownTimer = null;
            countDownTimer = new CountdownTimer(this);
            countDownTimer.start();
        }
    }

    public void addListener(TextViewHolder listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void removeListener(TextViewHolder listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onTick() {
        // A null timer, left by a remaining time of "0", turns ticks into no-ops.
        if (null == countDownTimer) {
            return;
        }
        for (TextViewHolder listener : listeners) {
            // 界面消失之后，停止刷新
            if (listener.getTextView() != null && listener.getTextView().getVisibility() == View.VISIBLE) {
                if (!countDownTimer.setOrderHintText(listener.getTextView(), remainingTime)) {
                    CartCounter.getInstance().refreshCount();
                    listener.clear();
                }
            }
        }
    }

    /**
     * 提供相关数据并启动计时器
     */
    @Override
    public void onSuccess(Object what) {
        ShoppingCartInfo info = (ShoppingCartInfo) what;
        String remainingTime = info.cartInfo.remainingTime;
        startCountDown(remainingTime);
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {
        // Only failure code 11008 reaches the holders; other failures are ignored.
        if (paramEntry.getCode() == 11008) {
            for (TextViewHolder listener : listeners) {
                listener.update();
            }
        }
    }
}

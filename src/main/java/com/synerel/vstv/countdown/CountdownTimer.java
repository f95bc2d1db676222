package com.synerel.vstv.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.synerel.vstv.utils.StringUtils;

/**
 * Ticks once a second on the main thread and writes remaining times as "mm分 ss秒 ". The times it
 * is given are seconds left when the timer started; the timer deducts the time since start()
 * itself, so callers pass the same value on every tick.
 */
public class CountdownTimer {

    private static final long TICK_MILLIS = 1000;

    public interface TickListener {
        void onTick();
    }

    private final TickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            listener.onTick();
            // Checked again, as the listener may have stopped the timer.
            if (running) {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    /** elapsedRealtime at start(); -1 before start() and after reset(). */
    private long startElapsed = -1;
    private boolean running = false;

    public CountdownTimer(TickListener listener) {
        this.listener = listener;
    }

    /**
     * Starts counting from now and ticks at once, then every second.
     */
    public void start() {
        startElapsed = SystemClock.elapsedRealtime();
        running = false;
        handler.removeCallbacks(tick);
        resume();
    }

    /**
     * Stops the ticks; the time keeps running, so a later resume shows the real remaining time.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Ticks again after stop(). Does nothing before start(), after reset() or while ticking.
     */
    public void resume() {
        if (startElapsed < 0 || running) {
            return;
        }
        running = true;
        handler.post(tick);
    }

    /**
     * Stops the ticks and forgets the start time.
     */
    public void reset() {
        stop();
        startElapsed = -1;
    }

    /**
     * Writes an order's remaining pay time.
     *
     * @param hourglass seconds left to pay when the timer started
     * @return false, with "00分 00秒 " written, once the time is up
     */
    public boolean setCountdownText(TextView textView, long hourglass) {
        return showRemaining(textView, hourglass);
    }

    /**
     * Writes the remaining time the cart is kept.
     *
     * @param remainingTime seconds the cart was kept for when the timer started
     * @return false, with "00分 00秒 " written, once the time is up
     */
    public boolean setOrderHintText(TextView textView, long remainingTime) {
        return showRemaining(textView, remainingTime);
    }

    private boolean showRemaining(TextView textView, long seconds) {
        long left = seconds - elapsedSeconds();
        if (left < 0) {
            left = 0;
        }
        textView.setText(String.format("%s分 %s秒 ", StringUtils.formatTwoDigits((int) (left / 60)),
                StringUtils.formatTwoDigits((int) (left % 60))));
        return left > 0;
    }

    private long elapsedSeconds() {
        if (startElapsed < 0) {
            return 0;
        }
        return (SystemClock.elapsedRealtime() - startElapsed) / 1000;
    }
}

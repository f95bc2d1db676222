/*
 * A TextView that counts down in tenths of a second, either to a sale start (mode 1) or over the
 * span between start and end (mode 2). setTimes or setRemainingTime stores the remaining
 * milliseconds together with an elapsedRealtime mark. resume subtracts the time passed since that
 * mark and runs a CountdownTimer ticking every 100 ms, while pause saves the timer's latest
 * remaining time and resets the mark. setActivityStart gates resume, and at zero finishCountdown
 * shows zeros and notifies the finish listener.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.synerel.sdk.base.log.DebugLog;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.ServerClock;
import com.synerel.vstv.utils.TimeFormat;

public class RapidProductText extends TextView {

	/**
	 * Clock mark at which remainingMillis was last correct; resume subtracts the time passed since
	 * it.
	 */
	private long startRealtime;

	private long remainingMillis;

	/**
	 * 传递给上层的消息
	 *
	 */
	public interface OnTimerFinishListener {
		void onTimerFinish();
	}

	public OnTimerFinishListener timerFinishListener;

	boolean activityStarted = false;
	boolean waitingToStart = false;

	private boolean showMillis = true;

	//是否显示秒杀
	private boolean showMs = false;

	/**
	 * 1 adds the "until sale" prefix to the text; 2 also shows tenths while the minute field is
	 * below 5; for other values setTimes leaves the remaining time untouched.
	 */
	private int mode = 0;

	private CountdownTimer countdownTimer;

	long startTime = 0; // 开始时间

	long endTime = 0; // 结束时间。

	public RapidProductText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RapidProductText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置开始时间和结束时间
	 *
	 * @param mode
	 *            模式
	 * @param start
	 *            开始时间
	 * @param end
	 *            结束时间
	 */
	public void setTimes(int mode, long start, long end) {
		this.mode = mode;
		startTime = start;
		endTime = end;

		long nowTime = ServerClock.currentTime();
		if (mode == 1) {
			// Uses the server clock, so a start already in the past gives a negative value and
			// resume finishes at once. Example: start 60000 ms ahead gives 60000.
			setRemainingTime(start - nowTime);
		} else if (mode == 2) {
			// Uses the whole span regardless of the current time.
			setRemainingTime(end - start);
		}

	}

	public void setRemainingTime(long time) {
		remainingMillis = time;
		startRealtime = SystemClock.elapsedRealtime();
	}

	public void setActivityStart(boolean activityStart) {
		if (this.activityStarted != activityStart) {
			this.activityStarted = activityStart;
			if (activityStarted) {
				// Switching on starts the timer only if resume was requested earlier; switching
				// off always pauses.
				if (waitingToStart) {
					resume();
				}
			} else {
				pause();
			}
		}
	}

	public void resume() {
		// Set even while not started, so a later setActivityStart(true) starts the timer; nothing
		// here resets it to false.
		waitingToStart = true;

		if (!activityStarted) {
			// don't start as
			Logger.debug("don't start as ");
		} else {
			DebugLog.debug("totalLeavingTime" + remainingMillis);

			if (countdownTimer != null) {
				countdownTimer.cancel();
			}

			long now = SystemClock.elapsedRealtime();
			long elapsed = now - this.startRealtime;
			this.startRealtime = now;
			// Example: remainingMillis 5000 with 1200 ms since the mark leaves 3800 ms for the new
			// timer.
			if (elapsed > 0) {
				remainingMillis -= elapsed;
			}
			if (remainingMillis > 0) {
				countdownTimer = new CountdownTimer(remainingMillis, 100);
				countdownTimer.start();
			} else {
				finishCountdown();
			}
		}
	}

	void pause() {
		if (countdownTimer != null) {
			// remainingTicks holds millisUntilFinished from the latest tick.
			remainingMillis = countdownTimer.remainingTicks;

			countdownTimer.cancel();
			countdownTimer = null;
		}
		startRealtime = SystemClock.elapsedRealtime();

	}

	private class CountdownTimer extends CountDownTimer {
		int days, hours, minutes, seconds, tenths;
		long remainingTicks;

		String text = "";

		public CountdownTimer(long millis, long countDownInterval) {

			super(millis, countDownInterval);
			// Splits the time into fields. Example: 3723400 ms is 37234 tenths, giving 0 days, 1
			// hour, 2 minutes, 3 seconds and 4 tenths; below 100 ms all fields stay 0 and text
			// stays empty.
			long tenthsLeft = millis / 100;
			if (tenthsLeft > 0) {
				days = (int) (tenthsLeft / (10 * 60 * 60 * 24));
				hours = (int) ((tenthsLeft % (10 * 60 * 60 * 24)) / (10 * 60 * 60));
				minutes = (int) ((tenthsLeft % (10 * 60 * 60)) / (10 * 60));
				seconds = (int) ((tenthsLeft % (10 * 60)) / 10);
				tenths = (int) (tenthsLeft % 10);
				text = formatCountdown(days, hours, minutes, seconds);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			remainingTicks = millisUntilFinished;

			// count down one tenth of a second, borrowing from the larger units
			int left = days, left2 = hours, left3 = minutes, left4 = seconds, left5 = tenths;
			left5--;
			if (tenths == 0) {
				left5 = 9;
				text = formatCountdown(left, left2, left3, left4);

				left4--;
				if (seconds == 0) {
					left4 = 59;

					left3--;
					if (minutes == 0) {
						left3 = 59;

						left2--;
						if (hours == 0) {
							left2 = 23;

							left--;
							if (days == 0) {
								finishCountdown();
								return;
							}
						}
					}
				}

			}
			if (showMs) {
				setText(text + left5);
			} else {
				if (mode == 2 && left3 < 5) {
					setText(text + left5);
				} else {
					setText(text);
				}
			}

			// Commits the decremented fields for the next tick.
			days = left;
			hours = left2;
			minutes = left3;
			seconds = left4;
			tenths = left5;

		}

		@Override
		public void onFinish() {
			// Either this call or the zero check in onTick can finish first; the listener is
			// cleared after its first notification.
			finishCountdown();
		}
	}

	private String formatCountdown(int days, int hours, int minutes, int seconds) {
		// In mode 1 the days part appears only when days is above zero; other modes pick a layout
		// by showMillis and by whether days or hours are above zero.
		if (mode == 1) {

			return days > 0 ? String.format("距离开售还剩 %d天 %s时 %s分 %s秒 ", days, TimeFormat.twoDigits(hours), TimeFormat.twoDigits(minutes),
					TimeFormat.twoDigits(seconds)) : String.format("距离开售还剩 %s时 %s分 %s秒 ", TimeFormat.twoDigits(hours), TimeFormat.twoDigits(minutes),
					TimeFormat.twoDigits(seconds));

		} else {
			return days > 0 ? (showMillis ? String.format("%d天 %s时 %s分 %s秒 ", days, TimeFormat.twoDigits(hours),
					TimeFormat.twoDigits(minutes), TimeFormat.twoDigits(seconds)) : String.format("%s天%s时%s分", TimeFormat.twoDigits(days),
					TimeFormat.twoDigits(hours), TimeFormat.twoDigits(minutes))) : showMillis && hours > 0 ? String.format("%s时 %s分 %s秒 ",
					TimeFormat.twoDigits(hours), TimeFormat.twoDigits(minutes), TimeFormat.twoDigits(seconds)) : ((showMillis && hours <= 0) ? String.format("%s分 %s秒 ",
					TimeFormat.twoDigits(minutes), TimeFormat.twoDigits(seconds)) : String.format("%s时 %s分",
					TimeFormat.twoDigits(hours), TimeFormat.twoDigits(minutes)));

		}
	}

	synchronized void finishCountdown() {
		setText(formatCountdown(0, 0, 0, 0));
		if (timerFinishListener != null) {
			timerFinishListener.onTimerFinish();
			timerFinishListener = null;
		}
	}

	public void setIsShowMill(boolean isShow) {
		showMillis = isShow;
	}

	/**
	 * 是否显示秒杀
	 */
	public void setShowMS(boolean isShow) {
		// Turning this on also forces showMillis on; turning it off leaves showMillis as it was.
		showMs = isShow;
		if (isShow) {
			showMillis = true;
		}
	}

	public void setOnTimerFinishListener(OnTimerFinishListener timerFinishListener) {
		this.timerFinishListener = timerFinishListener;
	}

	public void clearTimerFinishListener() {
		timerFinishListener = null;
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

/*
 * Drives long polling for one pending result, such as a login, an order, an address change, a
 * payment or feedback. start builds a fresh hashed key and issues the first request through
 * resume. Each request carries a SyncResponseCallback, which either hands a ResponseType to the
 * caller's callback or calls doSync again. The working, paused and connectionKey fields gate every
 * request, so after stop, pause or a later resume, outstanding replies and retries go quiet.
 * Sequence numbers start from the wall clock on the first request and then count up by one.
 */
package com.synerel.vstv.service;

import com.synerel.sdk.base.util.HashUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

public class SyncController
{
	public enum PullType
	{
		PULL_LOGIN,
		PULL_ORDER_CREATE,
		PULL_ADDRESS_MODIFY,
		PULL_PAY,
		PULL_USER_FEEDBACK,
		PULL_PHONE_BUY,
	}

	public enum ResponseType
	{
		RESPONSE_WEIXIN_SCAN,
		RESPONSE_LOGIN_SUCCESS,
		RESPONSE_ORDER_CREATE_SUCCESS,
		RESPONSE_ADDRESS_MODIFICATION_SUCCESS,
		RESPONSE_USER_FEEDBACK,
		RESPONSE_TIME_OVER,
		RESPONSE_ERROR,
		REPONSE_PAY_SUCCESS
	}

	public interface SyncResultCallback
	{
		void onResult(ResponseType type, Object object);
	}

	/**
	 * This is false after stop. doSync, deliverResult and isStaleKey all check it, so replies that
	 * arrive later are dropped.
	 */
	boolean working = false;
	PullType pullType;
	private String syncKey;
	private long sequence;
	private boolean useTimestamp = true;
	SyncResultCallback callback;
	long startTime;

	/**
	 * This is incremented on every resume. A reply whose captured key no longer matches is not
	 * re-polled, so only the chain from the latest resume keeps running.
	 */
	int connectionKey = 0;
	// -1 means the polling never times out
	int timeoutSeconds = -1;
	boolean paused = true;

	public void start(PullType type, SyncResultCallback callback)
	{
		working = true;
		startTime = TimeUtils.getServerTimeMillis() / 1000;
		this.pullType = type;
		this.callback = callback;
		syncKey = buildSyncKey();
		// Forcing paused to true makes the resume call below pass its pause check and send the
		// first request.
		this.paused = true;
		resume();
	}

	public void stop()
	{
		working = false;
		callback = null;
	}

	public void cancel()
	{
		stop();
	}

	public void pause()
	{
		if (!paused)
		{
			this.paused = true;
			Logger.debug(" to be paused");
		}
	}

	public void resume()
	{
		if (!working)
		{
			Logger.warn("don't sync as isWorking = false");
			return;
		}

		if (!paused)
		{
			Logger.warn("don't resume as isPaused == false");
			return;
		}
		this.paused = false;

		connectionKey++;

		switch (pullType)
		{
		case PULL_LOGIN:
			doSync(connectionKey, true);
			break;

		case PULL_ORDER_CREATE:
			doSync(connectionKey, false);
			// When the user is not logged in, a second chain also polls the "L1" login key
			// alongside the order key.
			if (!UserManager.getInstance().isLoggedIn())
			{
				doSync(connectionKey, true);
			}
			break;

		case PULL_ADDRESS_MODIFY:
			doSync(connectionKey, false);
			break;

		case PULL_PAY:
			doSync(connectionKey, false);
			break;

		case PULL_USER_FEEDBACK:
			doSync(connectionKey, false);
			break;
		}
	}

	public String getSyncKey()
	{
		return syncKey;
	}

	void deliverResult(ResponseType type, Object result)
	{
		if (!working)
		{
			Logger.debug("don't handle result as work false");
			return;
		}

		if (callback != null)
		{
			try
			{
				callback.onResult(type, result);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	void doSync(int connectionKey, boolean extra)
	{
		if (!working)
		{
			Logger.debug("don't syn as work false");
			return;
		}

		if (paused)
		{
			Logger.debug("don't syn as paused");
			return;
		}

		if (connectionKey != this.connectionKey)
		{
			Logger.debug("don't syn as connectionKey changed");
			return;
		}

		// the extra channel polls for a login result under the "L1" suffixed key
		String syncKey = this.syncKey + (extra ? "L1" : "");
		SyncResponseCallback callback = new SyncResponseCallback(this, syncKey, extra, connectionKey);

		DataService.sync(null, syncKey, nextSequence(), useTimestamp, callback);

		// This is cleared after the first request, so nextSequence counts up from that timestamp
		// afterwards.
		if (useTimestamp)
		{
			useTimestamp = false;
		}
	}

	boolean isStaleKey(String passKey, boolean extra)
	{
		if (!working)
		{
			Logger.debug("don't handle result as work false");
			return true;
		}

		String realKey = syncKey + (extra ? "L1" : "");
		if (!passKey.equals(realKey))
		{
			Logger.debug("don't handle result as this is old key, pass =%s, now=%s", passKey, realKey);
			return true;
		}
		return false;
	}

	private String buildSyncKey()
	{
		StringBuffer buffer = new StringBuffer(AppInstance.deviceId);
		buffer.append(new Date().toString()).append(pullType);
		Random r = new SecureRandom();
		for (int i = 0; i < 10; i++)
		{
			buffer.append(r.nextInt(10));
		}
		return HashUtils.hash(buffer.toString());
	}

	private long nextSequence()
	{
		if (useTimestamp)
		{
			sequence = new Date().getTime();
		}
		else
		{
			sequence += 1;
		}
		return sequence;
	}
}

/*
 * Activity base that registers a local broadcast receiver in onCreate for the actions a subclass
 * names. Each received intent is passed to onBroadcast, and the receiver is unregistered in
 * onDestroy. getActions is called during onCreate, so a subclass must be able to answer by then.
 */
package com.synerel.sdk.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

/**接收到广播的子类请继承此类
 * <br><br>这里使用本地广播
 */
public abstract class NotificationActivity extends FragmentActivity{
	protected MyBroadCastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//注册本地广播
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		String[] actions = getActions();
		// getActions must not return null; an empty array builds a filter that matches nothing.
		for (String str : actions) {
			filter.addAction(str);
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
	
	//处理广播
	protected abstract void onBroadcast(Intent intent);
	//返回action
	protected abstract String[] getActions();
	
	protected class MyBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// LocalBroadcastManager delivers on the main thread, so onBroadcast may touch views.
			onBroadcast(intent);
		}
		
	}
}

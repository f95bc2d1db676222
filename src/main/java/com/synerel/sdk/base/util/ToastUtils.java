/*
 * Shows toasts through one reused Toast held by a weak reference, so a new message replaces the
 * text of the current one. Calls from other threads are posted to the main handler as a ToastTask,
 * which then reaches showNow just like a main-thread call. Errors while posting or showing are
 * swallowed.
 */
package com.synerel.sdk.base.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * 提示显示工具类，一次只显示一个Toast,默认提示信息时间为短
 */
public class ToastUtils {
	private static WeakReference<Toast> toastRef;
	
	private static Toast getToast(Context context){
		Toast toast = null;
		// Reuses the cached Toast while it is still reachable; once it has been collected, a new
		// one is built from the application context.
		if(toastRef != null){
			toast = toastRef.get();
			if(toast != null){
				return toast;
			}
		}
		
		toastRef = new WeakReference<Toast>(Toast.makeText(context, "", Toast.LENGTH_SHORT));
		toast = toastRef.get();
		
		return toast;
	}
	
	private static Handler getHandler(){
		return BaseApplication.getMainHandler();
	}
	
	private static Context getContext(){
		return BaseApplication.getInstance();
	}
	
	/**显示短的提示信息
	 * @param text
	 */
	public static void show(CharSequence text){
		showInternal(text, Toast.LENGTH_SHORT);
	}
	
	/** 短的提示信息资源
	 * @param id
	 */
	public static void show(int id){
		// getString throws for an unknown resource id, and nothing here catches it.
		show(getContext().getString(id));
	}
	
	public static void showToast(int id){
		show(id);
	}
	
	public static void showLong(CharSequence text){
		showInternal(text, Toast.LENGTH_LONG);
	}
	
	public static void showLong(int id){
		showLong(getContext().getString(id));
	}
	
	private static void showInternal(CharSequence text, int duration){
		// Off the main thread the toast is posted instead of being shown directly.
		if(DeviceUtils.isMainThread()){
			showNow(text, duration);
		}else{
			try{
				getHandler().post(new ToastTask(text, duration));
			}catch(Exception e){
			}
		}
	}
	
	static void showNow(CharSequence text, int duration){
		try{
			Toast toast = getToast(getContext());
			// Duration is set on every call because one Toast object is shared by short and long
			// messages.
			toast.setDuration(duration);
			toast.setText(text);
			toast.show();
		}catch(Exception e){
		}
	}
	
}

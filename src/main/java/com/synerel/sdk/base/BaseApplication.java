/*
 * Application base that stores itself as a static singleton in its constructor. On creation it
 * installs the global crash handler and then, when enabled, starts a monitor class by reflection.
 * The main-thread Handler is created lazily on first request. getInstance throws until a subclass
 * has been constructed, so static helpers that call it depend on the app declaring such a
 * subclass.
 */
package com.synerel.sdk.base;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.synerel.sdk.base.crash.CrashHandler;
import com.synerel.sdk.base.util.SdkConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base Application class
 */
public class BaseApplication extends Application {
	private static Application 	   instance;
	
	private static Handler mainHandler;
	
	public BaseApplication(){
		// Set in the constructor rather than in onCreate, so getInstance already works before
		// onCreate runs.
		instance = this;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The crash handler goes in first, so a failure during monitor start-up is already
		// reported by it.
		initCrashHandler();
		
		initMonitor();
	}
	
	/**
	 * 取得程序主线程的Handler
	 * @return
	 */
	public static Handler getMainHandler(){
		ensureMainHandler();
		return mainHandler;
	}
	
	//取得程序的全局对象
	public static Application getInstance(){
		checkInstance(instance);
        return instance;
    }
	
	private static void checkInstance(Object object) {
		if (null == object) {
			throw new RuntimeException("check whether the app has a Application class extends BaseApplication ? or forget to invoke super class's constructor first!");
		}
	}
	
	private static void ensureMainHandler(){
		// Built on the main looper, so posted work runs on the main thread no matter which thread
		// asks first.
		if(mainHandler == null){
			mainHandler = new Handler(Looper.getMainLooper());
		}
	}
	
	protected void initCrashHandler(){
		CrashHandler.getInstance().init(this);
	}
	
	protected void initMonitor() {
		// Runs only on API 16 or later with the config flag on; the four caught reflection errors
		// are printed and start-up continues.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& SdkConfig.monitorEnabled) {
			try {
				Class<?> monitor = Class
						.forName("com.squareup.MonitorEngine");
				Method method = monitor.getDeclaredMethod("initEngine");
				method.invoke(this);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Log wrappers that tag each message with the calling class, method and line, taken from a stack
 * trace. Messages whose priority is below the level threshold are dropped.
 */
package com.synerel.sdk.base.util;

import android.util.Log;

import java.text.SimpleDateFormat;

/**以调用位置为tag的日志输出
 */
public class LogUtils {
	/**
	 * A message prints when its Log priority is at least this. The default 1 is below Log.VERBOSE
	 * (2), so everything prints.
	 */
	public static int level = 1;

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static void debug(String str) {
		if (Log.DEBUG >= level) {
			Log.d(getCallerTag(), str);
		}
	}

	public static void error(String str) {
		if (Log.ERROR >= level) {
			Log.e(getCallerTag(), str);
		}
	}

	private static String getCallerTag() {
		String tag;
		try {
			final StackTraceElement[] stackTrace = new StackProbe()
					.getStackTrace();
			// 2为调用debug/error的那一层
			if (stackTrace == null || stackTrace.length <= 2) {
				// Fallback tag used when the stack is too short or probing it fails.
				tag = "***";
			} else {
				final StackTraceElement target = stackTrace[2];
				String className = target.getClassName();
				int pkgLastIndex = className.lastIndexOf(".");
				if (pkgLastIndex > 0) {
					className = className.substring(pkgLastIndex + 1);
				}
				tag = className + "_" + target.getMethodName() + "_"
						+ target.getLineNumber();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			tag = "***";
		}
		return tag;
	}

	/** 用于获取调用栈
	 */
	private static class StackProbe extends Exception {
	}
}

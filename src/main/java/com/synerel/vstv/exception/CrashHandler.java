/*
 * Process-wide handler for uncaught exceptions. getInstance lazily creates one shared instance
 * bound to the first context passed. On a crash it finishes all tracked activities; then in the
 * dev channel it formats a readable trace and opens AppExceptionActivity, otherwise it starts
 * LoadingActivity, and in both branches it ends the process.
 */
package com.synerel.vstv.exception;

import android.content.Context;
import android.content.Intent;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.ui.common.LoadingActivity;

/**
 * UncaughtExceptionHandler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private static CrashHandler instance;

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static CrashHandler getInstance(Context context) {
        if (instance == null)
            instance = new CrashHandler(context);
        return instance;
    }

    public CrashHandler(Context context) {
        this.context = context;
    }

    /**
     * Finishes all activities, then shows the error page in dev builds or relaunches the app otherwise.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AppInstance.instance.finishAllActivities();
        String flavor = AppConfig.getChannelName();
        // The comparison ignores case, so a channel name of "DEV" also takes this branch.
        if ("dev".equalsIgnoreCase(flavor)) {
            reportException(thread, ex);
            // The exit comes after the activity start is requested, so the crashed process stops
            // instead of running on in a broken state.
            System.exit(0);
        } else {
            // Launch this app again
            Intent i = new Intent(context, LoadingActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required here because the stored context may not be an activity.
            context.startActivity(i);
            System.exit(0);
        }
    }

    /**
     * The output follows the shape of a printed stack trace: the exception line, one tab-indented
     * "at" line per frame, then only the direct cause's toString, without that cause's own frames
     * or deeper causes.
     */
    private void reportException(Thread thread, Throwable ex) {
        // A null thread or exception produces no output and shows no screen.
        if (ex != null && thread != null) {
            StringBuilder error = new StringBuilder();
            StackTraceElement[] elems = ex.getStackTrace();
            Throwable cause = ex.getCause();
            error.append(ex.toString()).append('\n');
            for (StackTraceElement elem : elems)
                error.append("\tat ").append(elem).append('\n');
            if (cause != null)
                error.append("Caused by: ").append(cause.toString()).append('\n');
            AppExceptionActivity.show(context, error.toString());
        }
    }
}

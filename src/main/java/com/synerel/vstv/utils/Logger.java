/*
 * Static logging front end over android.util.Log. Each method compares its Log priority constant
 * with the shared level field and logs only when the priority is at least that level. The tag
 * names the calling class, method and source line. String.format is applied only when format
 * arguments are given.
 */
package com.synerel.vstv.utils;

import android.util.Log;

import java.text.SimpleDateFormat;

public class Logger
{
    /**
     * Minimum priority to emit. The default 1 is below Log.VERBOSE (2), so every message passes.
     * Setting it to Log.WARN would silence debug, log and info.
     */
    public static int level = 1;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void debug(String message, Object... objects)
    {
        if (Log.DEBUG >= level)
        {
            // With no arguments the message is passed as is, so a literal % in it is not read as a
            // format specifier.
            if (objects != null && objects.length > 0)
                Log.d(callerTag(), String.format(message, objects));
            else
                Log.d(callerTag(), message);
        }
    }

    public static void log(String message)
    {
        // String.valueOf turns a null message into the text "null" instead of handing null to
        // Log.d.
        if (Log.DEBUG >= level)
            Log.d(callerTag(), String.valueOf(message));
    }

    public static void info(String message, Object... objects)
    {
        if (Log.INFO >= level)
        {
            if (objects != null && objects.length > 0)
                Log.i(callerTag(), String.format(message, objects));
            else
                Log.i(callerTag(), message);
        }
    }

    public static void warn(String message, Object... objects)
    {
        if (Log.WARN >= level)
        {
            if (objects != null && objects.length > 0)
                Log.w(callerTag(), String.format(message, objects));
            else
                Log.w(callerTag(), message);
        }
    }

    public static void error(String message, Object... objects)
    {
        if (Log.ERROR >= level)
        {
            if (objects != null && objects.length > 0)
                Log.e(callerTag(), String.format(message, objects));
            else
                Log.e(callerTag(), message);
        }
    }

    public static void errorWithCause(String message, Throwable ex)
    {
        if (Log.ERROR >= level)
            Log.e(callerTag(), message, ex);
    }

    // tag built from the caller's class, method and line
    private static String callerTag()
    {
        String tag = "***";
        try
        {
            // The stack captured here starts in callerTag: index 1 is the public Logger method and
            // index 2 is the code that called it. This holds only while callerTag is called
            // directly from those methods. Otherwise the "***" fallback stays.
            StackProbe e = new StackProbe();
            if (e.getStackTrace() != null && e.getStackTrace().length > 2)
            {
                StackTraceElement caller = e.getStackTrace()[2];
                String callerName = caller.getClassName();
                int id = callerName.lastIndexOf(".");
                // Keeps only the simple class name: com.synerel.vstv.utils.ImageFetchTask becomes
                // ImageFetchTask, giving a tag of ImageFetchTask_run_ followed by the caller's
                // source line.
                if (id > 0)
                    callerName = callerName.substring(id+1);
                tag = callerName +  "_" + caller.getMethodName() + "_" + caller.getLineNumber();
            }
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
        return tag;
    }

    private static class StackProbe extends Exception{}
}

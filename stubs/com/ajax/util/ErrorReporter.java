// Stand-in for com.ajax.util.ErrorReporter of the request library that no registry serves: logs a
// failure.
package com.ajax.util;

import android.util.Log;

public class ErrorReporter {

    public static void report(Throwable error) {
        Log.w("ErrorReporter", String.valueOf(error), error);
    }
}

// Stand-in for com.xiaomi.mistatistic.sdk.c of the Xiaomi analytics SDK that no registry serves
// (page start and end recording): a plain stand-in that records nothing.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class c {

    /**
     * Page start (called from onResume); does nothing.
     */
    public static void a(Context context, String pageName) {
    }

    /**
     * Page end (called from onPause); does nothing.
     */
    public static void a() {
    }
}

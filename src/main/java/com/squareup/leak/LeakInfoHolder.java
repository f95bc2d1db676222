/*
 * Lazily creates one shared holder whose leakActivities list keeps leak descriptions until the
 * frame broadcast receiver sends and clears them.
 */
package com.squareup.leak;

import java.util.ArrayList;

public class LeakInfoHolder {
    private static LeakInfoHolder instance;
    public ArrayList<String> leakActivities = new ArrayList<>();

    private LeakInfoHolder() {
    }

    public static LeakInfoHolder getInstance() {
        if (instance == null) {
            instance = new LeakInfoHolder();
        }
        return instance;
    }


}

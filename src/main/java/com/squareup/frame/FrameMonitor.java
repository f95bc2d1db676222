/*
 * Holds the shared frame-sampling state. start posts one self-reposting callback on the calling
 * thread's Choreographer, stop only clears the flag that callback checks, and sampled counts
 * collect in frameCounts until drained.
 */
package com.squareup.frame;

import android.annotation.SuppressLint;
import android.view.Choreographer;

import java.util.ArrayList;

public class FrameMonitor {

    public static ArrayList<Integer> frameCounts = new ArrayList<Integer>();

    public static boolean monitoring = false;
    @SuppressLint("NewApi")
    public static void start() {
        if(!monitoring) {
            monitoring = true;
            Choreographer choreographer = Choreographer.getInstance();
            choreographer.postFrameCallback(new FrameRateCallback(choreographer));
        }

    }

    public static void stop(){
        monitoring = false;
    }
}

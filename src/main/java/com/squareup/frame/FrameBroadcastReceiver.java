/*
 * Answers monitoring requests by action string. An activity-change request sends the collected
 * per-second frame counts as action_frame_data, and a leak request sends the stored leak strings
 * as action_leak_activity_data. Two more actions start or stop frame sampling. Each data list is
 * shared static or singleton state and is cleared once copied, so each reply holds only what built
 * up since the previous request.
 */
package com.squareup.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.squareup.leak.LeakInfoHolder;

public class FrameBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_activity_change")) {
            Intent sendIntent = new Intent();
            sendIntent.setAction("action_frame_data");
            // The entry count goes under frame_size and each entry under frame_value plus its
            // index. For example, three sampled seconds give frame_value0 to frame_value2, and the
            // other side reads keys up to that count.
            sendIntent.putExtra("frame_size", FrameMonitor.frameCounts.size());
            for (int i = 0; i < FrameMonitor.frameCounts.size(); i++) {
                sendIntent.putExtra("frame_value" + i, FrameMonitor.frameCounts.get(i));
            }
            FrameMonitor.frameCounts.clear();
            Log.i("FrameBroadcastReceiver", "FrameBroadcastReceiver sendBroadcast BR_ACTIONG_FRAME_DATA");
            context.sendBroadcast(sendIntent);
        } else if (intent.getAction().equals("action_get_leak_activity")) {
            Log.i("FrameBroadcastReceiver", "FrameBroadcastReceiver onReceive BR_ACTIONG_GET_LEAK_ACTIVITY ");
            Intent sendIntent = new Intent();
            sendIntent.setAction("action_leak_activity_data");
            // Uses the same size-plus-indexed-keys layout as the frame reply, with
            // leak_activity_size and leak_activity_value0, leak_activity_value1 and so on.
            sendIntent.putExtra("leak_activity_size", LeakInfoHolder.getInstance().leakActivities.size());
            for (int i = 0; i<LeakInfoHolder.getInstance().leakActivities.size(); i++) {
                String activityLeakInfo = LeakInfoHolder.getInstance().leakActivities.get(i);
                Log.i("FrameBroadcastReceiver", "FrameBroadcastReceiver BR_ACTIONG_GET_LEAK_ACTIVITY onReceive activityLeakInfo " + activityLeakInfo);
                sendIntent.putExtra("leak_activity_value" + i, activityLeakInfo);
            }
            context.sendBroadcast(sendIntent);
            LeakInfoHolder.getInstance().leakActivities.clear();
        }else if (intent.getAction().equals("action_stop_monitor")) {
            Log.i("FrameBroadcastReceiver", "FrameBroadcastReceiver onReceive BR_ACTIONG_STOP_MONITOR ");
            // Stopping only lowers the flag, so the running callback finishes its current frame
            // and then stops reposting.
            FrameMonitor.stop();
        }else if (intent.getAction().equals("action_start_monitor")) {
            Log.i("FrameBroadcastReceiver", "FrameBroadcastReceiver onReceive BR_ACTIONG_START_MONITOR ");
            FrameMonitor.start();
        }
    }
}

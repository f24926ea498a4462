/*
 * Wraps TCAgent analytics so it runs only when the release_mode boolean resource is true: init
 * sets up the agent and uncaught exception reporting, while onResume and onPause forward Activity
 * lifecycle events.
 */
package com.vallaza.flashlight.utils;

import android.app.Activity;
import android.content.Context;

import com.vallaza.flashlight.R;
import com.tendcloud.tenddata.TCAgent;

public class TDHelper {
    public static void init(Context context) {
        // Any Throwable, from a missing resource or from the agent, is swallowed so analytics
        // never breaks the caller.
        try {
            boolean releaseMode = context.getResources().getBoolean(R.bool.release_mode);
            if (releaseMode) {
                TCAgent.init(context);
                TCAgent.setReportUncaughtExceptions(true);
            }
        } catch (Throwable e) {
        }
    }

    public static void onResume(Activity activity) {
        try {
            boolean releaseMode = activity.getResources().getBoolean(R.bool.release_mode);
            if (releaseMode) {
                TCAgent.onResume(activity);
            }
        } catch (Throwable e) {
        }
    }

    public static void onPause(Activity activity) {
        try {
            boolean releaseMode = activity.getResources().getBoolean(R.bool.release_mode);
            if (releaseMode) {
                TCAgent.onPause(activity);
            }
        } catch (Throwable e) {
        }
    }
}

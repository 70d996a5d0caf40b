// Stand-in: a plain stand-in for the analytics service's tracker; it sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service's tracker, which is not rebuilt here: it accepts the screens'
 * start and stop calls and sends nothing.
 */
public class EasyTracker {

    private static EasyTracker sInstance;

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}

/*
 * Wraps a status code in an intent with Constants.BROADCAST_ACTION and the default category and
 * sends it through LocalBroadcastManager, so only receivers registered in this process with a
 * matching filter get it.
 */
package com.wellevex.shwemannthu.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the sync's state inside the app as a local broadcast.
 */
public class BroadcastNotifier {

    private final Context mContext;

    public BroadcastNotifier(Context context) {
        mContext = context;
    }

    public void broadcastIntentWithState(int status) {
        Intent localIntent = new Intent(Constants.BROADCAST_ACTION);
        // A receiver's filter must list CATEGORY_DEFAULT too, since every category on an intent
        // has to appear in the filter for it to match.
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.putExtra(Constants.EXTENDED_DATA_STATUS, status);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
    }
}

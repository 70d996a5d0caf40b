/*
 * Receives broadcasts and reads the progress status from the Constants.EXTENDED_DATA_STATUS extra,
 * taking STATE_ACTION_COMPLETE when the extra is absent.
 */
package com.wellevex.shwemannthu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * This BroadcastReceiver intercepts the Broadcast 
 */
public class DownloadStateReceiver extends BroadcastReceiver {

    private static final String CLASS_TAG = LogUtils.makeLogTag(DownloadStateReceiver.class);

    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
        int status = broadcastIntent.getIntExtra(Constants.EXTENDED_DATA_STATUS, Constants.STATE_ACTION_COMPLETE);

        switch (status) {
            case Constants.STATE_ACTION_COMPLETE:
        }
    }

}

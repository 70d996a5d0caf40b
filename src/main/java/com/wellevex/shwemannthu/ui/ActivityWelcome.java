/*
 * Splash screen that registers a local broadcast receiver, starts DataSyncService with masterSync
 * set, and after SPLASH_TIME_OUT milliseconds opens ActivityMain and finishes. onDestroy cancels
 * the pending timer and unregisters the receiver, so leaving early neither launches ActivityMain
 * later nor leaves the receiver registered.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.service.DataSyncService;
import com.wellevex.shwemannthu.util.DownloadStateReceiver;

public class ActivityWelcome extends Activity{
	

	/**
	 * 2000 ms: after this delay the Runnable opens ActivityMain without checking whether syncing
	 * has finished.
	 */
	private static int SPLASH_TIME_OUT = 2000;
	boolean citySyncDone = false;
	boolean paymentSyncDone = false;
	/** Holds the splash's timer, which leaving the splash cancels. */
	private final Handler mHandler = new Handler();

    DownloadStateReceiver mDownloadStateReceiver;
	Context mContext;
	
    private void registerReceiver() {
        IntentFilter mStatusIntentFilter = new IntentFilter(
        		"com.wellevex.shwemannthu.enduser.BROADCAST");
        mStatusIntentFilter.addCategory("android.intent.category.DEFAULT");
        mDownloadStateReceiver = new DownloadStateReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mDownloadStateReceiver,
                mStatusIntentFilter);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
		mContext = this;
		

		// Registered before the service starts, so broadcasts sent once syncing begins can reach
		// DownloadStateReceiver.
		registerReceiver();
		
		Intent intent = new Intent(this, DataSyncService.class);
		intent.putExtra("masterSync", true);
		startService(intent);
         
        mHandler.postDelayed(new Runnable() {
 
            @Override
            public void run() {

                // Start the main activity
                Intent i = new Intent(ActivityWelcome.this, ActivityMain.class);
                startActivity(i);
 
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
	}
	
	@Override
	public void onDestroy() {
	    // A null token removes every pending callback on mHandler, including the splash Runnable
	    // if it has not run yet.
	    mHandler.removeCallbacksAndMessages(null);
	    if (mDownloadStateReceiver!=null) {
	        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloadStateReceiver);
	        mDownloadStateReceiver = null;
	    }
	    super.onDestroy();
	}
}

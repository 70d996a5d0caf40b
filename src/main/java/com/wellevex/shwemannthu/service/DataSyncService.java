/*
 * Runs a remote data sync in the background for each intent, broadcasting a started state before
 * RemoteDataHandler fetches and applies the data and a complete state afterwards.
 */
package com.wellevex.shwemannthu.service;

import android.app.IntentService;
import android.content.Intent;

import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.BroadcastNotifier;
import com.wellevex.shwemannthu.util.Constants;

import java.io.IOException;

public class DataSyncService extends IntentService {

	private BroadcastNotifier mBroadcaster = new BroadcastNotifier(this);
	
	public DataSyncService() {
		super("DataSyncService");
	}

	private void onStartRemoteSync(boolean masterSync) {
		RemoteDataHandler dataHandler = new RemoteDataHandler(this);
		try {
			mBroadcaster.broadcastIntentWithState(Constants.STATE_ACTION_STARTED);
			// If this throws IOException, the complete state is never broadcast, because the catch
			// only prints the trace.
			dataHandler.sendAndfetchAndApplyData(masterSync);
			mBroadcaster.broadcastIntentWithState(Constants.STATE_ACTION_COMPLETE);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra defaults to true, which syncs only the master data keys.
		onStartRemoteSync(intent.getBooleanExtra("masterSync", true));	
	}

}

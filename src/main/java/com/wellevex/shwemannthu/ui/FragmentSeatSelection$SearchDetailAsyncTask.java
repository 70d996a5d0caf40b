package com.wellevex.shwemannthu.ui;

import android.os.AsyncTask;
import android.view.View;

/**
 * Fetches the bus detail off the UI thread. The progress view is shown before the fetch and hidden
 * afterwards, on the UI thread.
 */
class FragmentSeatSelection$SearchDetailAsyncTask extends AsyncTask<Void, Integer, Boolean> {
	final FragmentSeatSelection fragment;

	FragmentSeatSelection$SearchDetailAsyncTask(final FragmentSeatSelection fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onPreExecute() {
		fragment.ll_progressloading.setVisibility(View.VISIBLE);
		//bringToFront should be invoked if not the main view will hide this ProgressBar.
		fragment.ll_progressloading.bringToFront();
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return fragment.onRequestBusDetailSearch();
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// The success flag is not read here. drawSeatLayout decides from the stored result whether
		// to show seats or the connection message.
		fragment.ll_progressloading.setVisibility(View.GONE);
		fragment.drawSeatLayout();
	}
	
}

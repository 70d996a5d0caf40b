package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Runs onCheckTicketStatus in the background. Only the progress overlay is shown while it runs; no
 * buttons are disabled.
 */
class CheckTicketSyncTask extends AsyncTask<Void, Integer, Boolean> {
    final FragmentBookingDetails fragment;

    CheckTicketSyncTask(FragmentBookingDetails fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        boolean isSuccess = false;
        isSuccess = fragment.onCheckTicketStatus();

        return isSuccess;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        fragment.ll_progressloading.setVisibility(View.GONE);

        if (!success) {
            Toast.makeText(fragment.mContext, "Sorry, there was problem. Try again later.", Toast.LENGTH_LONG).show();
        } else {

            // The status was refreshed locally. The ticket details open with the same extras that
            // ll_view_detail uses, and this activity is finished.
            Toast.makeText(fragment.mContext, "Your booking status was updated.", Toast.LENGTH_LONG).show();

            final Intent intent = new Intent(fragment.mContext, ActivityTicketDetails.class);
            final Bundle bundle = new Bundle();
            bundle.putString("callerName", "bookingDetails");
            bundle.putString("targetBookingId", fragment.bookingIdStr);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
            ((Activity) fragment.mContext).finish();
        }

    }

    @Override
    protected void onPreExecute() {
        // update status and progressbar

        fragment.ll_progressloading.setVisibility(View.VISIBLE);
        // bringToFront places the overlay above the sibling views so it stays visible while the
        // request runs.
        fragment.ll_progressloading.bringToFront();
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
    }
}

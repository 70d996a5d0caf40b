package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

/**
 * Runs onCancel in the background. Controls are locked in onPreExecute, so a second cancel cannot
 * start while the first is in flight.
 */
class CancelBookingSyncTask extends AsyncTask<Void, Integer, Boolean> {
    final FragmentBookingDetails fragment;

    CancelBookingSyncTask(FragmentBookingDetails fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        boolean isSuccess = false;
        isSuccess = fragment.onCancel();

        return isSuccess;
    }

    /**
     * Every control disabled in onPreExecute is re-enabled here, on both success and failure.
     */
    @Override
    protected void onPostExecute(final Boolean success) {
        fragment.ll_progressloading.setVisibility(View.GONE);
        fragment.ib_cancel_payment.setEnabled(true);

        fragment.ib_call_support.setEnabled(true);
        fragment.ib_ticket.setEnabled(true);
        fragment.ib_delete.setEnabled(true);

        // The slip image is toggled only while visible, which mirrors onPreExecute.
        if (fragment.iv_payment_slip_url.getVisibility() == View.VISIBLE) {
            fragment.iv_payment_slip_url.setEnabled(true);
        }

        fragment.ll_view_detail.setEnabled(true);

        if (!success) {
            Toast.makeText(fragment.mContext, "Sorry, there was problem cacellation. Try again later.", Toast.LENGTH_LONG).show();
        } else {

            // After a confirmed cancel the local row is gone. The user goes to the booking list,
            // and the detail activity is finished so it cannot be reopened with Back.
            Toast.makeText(fragment.mContext, "Your booking was cancelled", Toast.LENGTH_LONG).show();
            final Intent intent = new Intent(fragment.mContext, ActivityBookings.class);
            fragment.startActivity(intent);
            ((Activity) fragment.mContext).finish();

        }

    }

    @Override
    protected void onPreExecute() {
        // update status and progressbar
        fragment.ib_cancel_payment.setEnabled(false);

        fragment.ib_call_support.setEnabled(false);
        fragment.ib_ticket.setEnabled(false);
        fragment.ib_delete.setEnabled(false);

        if (fragment.iv_payment_slip_url.getVisibility() == View.VISIBLE) {
            fragment.iv_payment_slip_url.setEnabled(false);
        }

        fragment.ll_view_detail.setEnabled(false);

        fragment.ll_progressloading.setVisibility(View.VISIBLE);
        fragment.ll_progressloading.bringToFront();
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
    }
}

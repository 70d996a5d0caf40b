/*
 * Runs the booking submission off the main thread and then sends the user on according to the
 * payment type. onPreExecute shows the fragment's progress overlay, doInBackground calls the
 * fragment's onSave, and onPostExecute reads what onSave left in the fragment (myResponseCode, and
 * selectedBus with its decoded post parameters) to open the next screen or show an error. All its
 * work goes through package-private fields of FragmentPaymentDetails, so it must only be started
 * after that fragment's onActivityCreated has filled them.
 */
package com.wellevex.shwemannthu.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.Constants;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.UIUtils;

import java.net.URLEncoder;

class BookingSyncTask extends AsyncTask<Void, Integer, Boolean> {

	final FragmentPaymentDetails fragment;

	BookingSyncTask(FragmentPaymentDetails details) {
		super();
		fragment = details;
	}

	@Override
	protected void onPreExecute() {
		fragment.ll_progressloading.setVisibility(View.VISIBLE);
		// bringToFront draws the overlay above its sibling views, so it covers the form while the
		// request runs.
		fragment.ll_progressloading.bringToFront();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// onSave blocks on the network call and writes myResponseCode and selectedBus before
		// returning; the Boolean it returns picks the branch in onPostExecute.
		return fragment.onSave();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The overlay is hidden in both outcomes before branching.
		fragment.ll_progressloading.setVisibility(View.GONE);

		if (result) {
			fragment.tv_problem.setVisibility(View.GONE);

			// MPU and VCC go to the in-app transaction screen only on KitKat or later; on older
			// versions they fall through to the last branch and are posted through an external
			// browser instead.
			if (UIUtils.hasKitKat() && 
					(fragment.paymentShortName.compareTo("MPU") == 0 
					|| fragment.paymentShortName.compareTo("VCC") == 0)) {

				Intent intent = new Intent(fragment.activityPaymentDetails, ActivityPaymentTransaction.class);
				// The decoded post parameters are copied into the intent here, which is what
				// allows selectedBus's copy to be cleared a few lines below.
				intent.putExtra("mypd", fragment.selectedBus.getPostParam());
				intent.putExtra("myUrl", fragment.myUrl);
				intent.putExtra("paymentType", fragment.paymentType);
				intent.putExtra("paymentShortName", fragment.paymentShortName);
				intent.putExtra("accountNo", fragment.accountNo);
				intent.putExtra("timeLimit", fragment.timeLimit);

				// selectedBus is shared by reference, so clear its postParam
				// before handing it back to the activity.
				fragment.selectedBus.setPostParam(null);
				fragment.activityPaymentDetails.setSelectedBusDetail(fragment.selectedBus);

				fragment.startActivity(intent);
				// Finishing removes the payment screen, so Back does not return to the form once
				// the booking exists.
				fragment.activityPaymentDetails.finish();

			} else if(fragment.paymentShortName.compareTo("MCP") == 0
					|| fragment.paymentShortName.compareTo("MPP") == 0) {

				// MCP and MPP show the ticket details for the new booking id with a callerName of
				// "paymentDetails", after the shared preferences are reset.
				Intent intent = new Intent(fragment.activityPaymentDetails, ActivityTicketDetails.class);
				Bundle bundle = new Bundle();
				bundle.putString("targetBookingId", String.valueOf(fragment.selectedBus.getBookingId()));
				bundle.putString("callerName", "paymentDetails");
				intent.putExtras(bundle);
				
				PrefUtils.resetMySharedPreferences(fragment.mContext);
				
				fragment.startActivity(intent);
				fragment.activityPaymentDetails.finish();

			} else if(fragment.paymentShortName.compareTo("ODD") == 0) {
			
				// ODD opens the booking details screen with the same two extras.
				Intent intent = new Intent(fragment.activityPaymentDetails, ActivityBookingDetails.class);
				Bundle bundle = new Bundle();
				bundle.putString("targetBookingId", String.valueOf(fragment.selectedBus.getBookingId()));
				bundle.putString("callerName", "paymentDetails");
				intent.putExtras(bundle);

				PrefUtils.resetMySharedPreferences(fragment.mContext);

				fragment.startActivity(intent);
				fragment.activityPaymentDetails.finish();

			} else {

				// Every other payment type, and MPU or VCC before KitKat, opens booking details
				// without a callerName and then starts a browser that posts the bank form, so the
				// booking screen sits beneath the browser.
				Intent intent = new Intent(fragment.activityPaymentDetails, ActivityBookingDetails.class);
				Bundle bundle = new Bundle();
				bundle.putString("targetBookingId", String.valueOf(fragment.selectedBus.getBookingId()));
				intent.putExtras(bundle);

				PrefUtils.resetMySharedPreferences(fragment.mContext);

				fragment.startActivity(intent);

				// The page submits postParam to myUrl on load; createPHtmlForm returns null when
				// postParam splits into no pairs.
				String dataContent = fragment.createPHtmlForm(fragment.myUrl, fragment.selectedBus.getPostParam());
				// The page travels as a data: URI. URLEncoder.encode turns spaces into '+', which
				// a data URI keeps as a literal plus, so each '+' is rewritten to %20; a real plus
				// in the page was already encoded as %2B and is not touched.
				String dataSchamedContent = "data:text/html,"+ URLEncoder.encode(dataContent).replaceAll("\\+","%20");
				
                try {
                    Intent bankIntent = new Intent();
                    // The explicit Chrome component makes startActivity throw
                    // ActivityNotFoundException when that activity is not installed, which sends
                    // control to the catch block.
                    bankIntent.setComponent(
                            ComponentName
                                    .unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                    bankIntent.setAction(Intent.ACTION_VIEW);
                    bankIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    bankIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    bankIntent.setData(Uri.parse(dataSchamedContent));
                    fragment.startActivity(bankIntent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome is not available, so use the default browser instead
                    Intent bankIntent = new Intent();
                    // getDefaultBrowserComponent can return null; the component is then unset and
                    // the system resolves the intent by its action, categories and data alone.
                    bankIntent.setComponent(fragment.getDefaultBrowserComponent(fragment.mContext));
                    bankIntent.setAction(Intent.ACTION_VIEW);
                    bankIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    bankIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    bankIntent.setData(Uri.parse(dataSchamedContent));
                    fragment.startActivity(bankIntent);
                }
				// Reached after both launches, so the payment screen is finished once the browser
				// has been started.
				fragment.activityPaymentDetails.finish();               			
			}

		} else {
			// On failure the text is chosen first by myResponseCode and then by the language
			// preference.
			fragment.tv_problem.setVisibility(View.VISIBLE);

			// response codes from the booking server
			if(fragment.myResponseCode == Constants.SEAT_UNAVAILABLE) {
				if(PrefUtils.isUsingLanguageEnglish(fragment.mContext)) {
					fragment.tv_problem.setText(R.string.text_schedule_not_exist_en);					
				} else {
					fragment.tv_problem.setText(R.string.text_schedule_not_exist_mm);					
				}
			} else if(fragment.myResponseCode == Constants.OVER_CREDIT_LIMIT) {
				if(PrefUtils.isUsingLanguageEnglish(fragment.mContext)) {
					fragment.tv_problem.setText(R.string.over_credit_limit_error);					
				} else {
					fragment.tv_problem.setText(R.string.over_credit_limit_error_mm);					
				}
			} else if(fragment.myResponseCode == Constants.BALANCE_UPDATE_FAIL) {
				if(PrefUtils.isUsingLanguageEnglish(fragment.mContext)) {
					fragment.tv_problem.setText(R.string.balance_update_error);					
				} else {
					fragment.tv_problem.setText(R.string.balance_update_error_mm);					
				}
			} else {
				// Any other code lands here, including NETWROK_CONNECTION_FAILED set by onSave
				// when no response arrived and ALL_PROCESS_PASSED when the server passed but myUrl
				// was empty.
				if(PrefUtils.isUsingLanguageEnglish(fragment.mContext)) {
					fragment.tv_problem.setText(R.string.text_message_server_problem_en);					
				} else {
					fragment.tv_problem.setText(R.string.text_message_server_problem_mm);					
				}
			}
		}
	}
}

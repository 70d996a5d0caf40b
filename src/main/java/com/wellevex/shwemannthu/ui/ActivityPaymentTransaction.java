/*
 * Runs a payment page in a WebView by POSTing the "mypd" extra to the "myUrl" extra, and records
 * the last URL the WebView reached. When the user presses back or a page load fails, the host of
 * that URL decides how the screen exits. If the page is off the server host or not yet known, and
 * a selected bus exists, a CancelBookingSyncTask runs onCancel on a background thread to cancel
 * the booking remotely and delete it locally, then opens ActivityMain. Otherwise it opens
 * ActivityMain directly, and each of these exits goes through the overridden finish, which clears
 * the window and resets shared preferences.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.BookingAndDetailHandler;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetailResponse;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.BookingUtils;
import com.wellevex.shwemannthu.util.Constants;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityPaymentTransaction extends ActivityBase {

	private BusResultDetail selectedBus;
	private ArrayList<BookingDetailSeat> selectedSeats;
	LinearLayout ll_progressloading;
	LinearLayout ll_webview;
	ProgressBar pb_loading;
	Context mContext;
	/**
	 * Last server response code seen by onCancel; it starts as passed and is replaced by the
	 * response's code or by NETWROK_CONNECTION_FAILED.
	 */
	int myResponseCode = Constants.ALL_PROCESS_PASSED;
	String mypd = null;
	String myUrl = null;
	int paymentType = 0;
	String paymentShortName = null;
	/**
	 * Written by MyWebViewClient on each link override and page finish; it stays null until then,
	 * and the host checks treat null as off the server host.
	 */
	String currentUrl = null;
	String myHost = "cloud.example";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_transaction);
		mContext = this;
		mypd = getIntent().getExtras().getString("mypd");
		myUrl = getIntent().getExtras().getString("myUrl");
		paymentType = getIntent().getExtras().getInt("paymentType");
		paymentShortName  = getIntent().getExtras().getString("paymentShortName");
		// The field's initial value is replaced by the host parsed from the server URL; both host
		// checks compare currentUrl's host against it.
		myHost = Uri.parse("https://cloud.example/AppServer").getHost();
		
		// Without a URL or body there is nothing to load, so the activity finishes, resetting
		// preferences through finish, and the return skips all view and WebView setup.
		if(  myUrl == null || mypd == null ){
			finish();
			return;
		}
		
		// Captured before the page loads so that onCancel builds the cancellation from this bus
		// and these seats.
		selectedBus = getSelectedBusDetail();
		selectedSeats = getSelectedSeats();
		
		ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
		ll_progressloading = (LinearLayout) findViewById(R.id.ll_progressloading);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);	
		
				
		ll_webview.setVisibility(View.VISIBLE);
		
		WebView webView = (WebView) findViewById(R.id.wv_payment);		
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	    settings.setJavaScriptEnabled(true);	
	    
	    webView.setWebViewClient(new MyWebViewClient());
	    // getBytes encodes the body with the platform default charset, and postUrl sends it, so
	    // the first request is a POST.
	    webView.postUrl(myUrl,mypd.getBytes());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Toolbar actionBar = getActionBarToolbar();
		if (actionBar != null) {
			TextView tv = (TextView) actionBar.findViewById(R.id.toolbar_textview_title);
			if(PrefUtils.isUsingLanguageEnglish(mContext))
				tv.setText(R.string.payment_transaction_in_progress_en);
			else
				tv.setText(R.string.payment_transaction_in_progress_mm);
		}
	}

	@Override
	public void onBackPressed() {
		String host = null;
		if(currentUrl!=null){
			host = Uri.parse(currentUrl).getHost();
		}
		// Back before any page finishes leaves currentUrl null, so a held booking is cancelled. A
		// URL whose host equals myHost goes home without cancelling, and any other host cancels.
		// In the cancel branch, navigation waits for the task's onPostExecute.
		if( currentUrl == null || host==null || host.compareTo(myHost)!=0 ){		
			if(getSelectedBusDetail()!=null){
				new CancelBookingSyncTask().execute();
			}
			else{
				startActivity(new Intent(mContext, ActivityMain.class));
				((Activity) mContext).finish();
			}
		}
		else{		
			startActivity(new Intent(mContext, ActivityMain.class));
			((Activity) mContext).finish();
		}
	}
	
	/**
	 * Removing all decor views detaches the WebView before closing. Resetting preferences here
	 * covers every exit, including the early finish in onCreate.
	 */
	public void finish() {
	    ViewGroup view = (ViewGroup) getWindow().getDecorView();
	    view.removeAllViews();
		PrefUtils.resetMySharedPreferences(mContext);
	    super.finish();
	}
	
	/**
	 * Shows the loading overlay, runs onCancel off the UI thread, then hides the overlay and opens
	 * ActivityMain; the Boolean result is not read, so navigation happens whatever the outcome.
	 */
	private class CancelBookingSyncTask extends AsyncTask<Void, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			ll_progressloading.setVisibility(View.VISIBLE);
			
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return onCancel();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			ll_progressloading.setVisibility(View.GONE);
			Intent i = new Intent(mContext, ActivityMain.class);
			startActivity(i);
			((Activity) mContext).finish();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
	}
	
	/**
	 * Set only after a confirmed cancellation, so a failed attempt can be retried on the next back
	 * press or error. A call after success returns true without contacting the server.
	 */
	boolean calledCancel = false;
	final boolean onCancel() {
		boolean success = true;
		if(!calledCancel){
			BookingUtils bu = new BookingUtils();
			BookingAndDetailHandler bdh = new BookingAndDetailHandler(mContext);
	    	// The handler carries the cancellation built from the captured bus and seats, and
	    	// after the exchange it holds the response read below.
	    	bdh.setDirtyData(bu.createBookingAndDetailsForCancellation(selectedBus, selectedSeats));
		    RemoteDataHandler rdh = new RemoteDataHandler(mContext);
		    try {
		    	rdh.sendAndfetchAndApplyData( RemoteDataHandler.getDataKeyBookingAndDetailCancel(), bdh );
			} catch (IOException e) {
				// The IOException is only logged; if no response was stored, the last branch
				// records NETWROK_CONNECTION_FAILED.
				e.printStackTrace();
			}
		    EndUser_BookingAndDetailResponse bdr = bdh.getBookingAndDetailResponse();		    
		    if(bdr!=null && bdr.isSuccess()==true ){
		    	myResponseCode = bdr.getMyResponse();
		    	long bId = bdr.getbId();
		    	String invNo = bdr.getInvNo();
		    	// A success flag is not enough: the code must be ALL_PROCESS_PASSED and both the
		    	// booking id and the invoice number must match the selected bus, otherwise the
		    	// attempt fails with the server's code.
		    	if(myResponseCode!=Constants.ALL_PROCESS_PASSED || bId!=selectedBus.getBookingId() || invNo.compareTo(selectedBus.getInvoiceNo())!=0){
		    		success = false;
		    		myResponseCode = bdr.getMyResponse();
		    	}
		    	else{
		    		// cancel is successful, clean-up
		    		PrefUtils.resetMySharedPreferences(mContext);
		    		calledCancel = true;
		    		// Deletes by the id the server echoed, which the check above has proved equal
		    		// to the selected booking id.
		    		bu.deleteBooking(mContext, bId);
		    	}
		    }
		    else if( bdr!=null && bdr.isSuccess()==false ){
		    	success = false;
		    	myResponseCode = bdr.getMyResponse();
		    }
		    else{
		    	success = false;
		    	myResponseCode = Constants.NETWROK_CONNECTION_FAILED;
		    }
		}
		return success;
	}
	
	
	private class MyWebViewClient extends WebViewClient{
		public MyWebViewClient() {
    
			
		}
		
		/**
		 * Records where the WebView ended up, hides the overlay at full progress and clears the
		 * WebView cache, disk files included, after every page.
		 */
		public void onPageFinished(WebView view, String url) {
			currentUrl = url;
			ll_progressloading.setVisibility(View.GONE);
			pb_loading.setProgress(100);
		    super.onPageFinished(view, url);
		    view.clearCache(true);		    
	    }
 
		
		/**
		 * Shows the overlay with progress reset to 0 for each new page; onPageFinished reverses
		 * both.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    ll_progressloading.setVisibility(View.VISIBLE);
		    pb_loading.setProgress(0);
		    super.onPageStarted(view, url, favicon);
	    }
		
		
	    /**
	     * Returning false lets the WebView load the link itself; the URL is only noted so the host
	     * checks see the latest destination.
	     */
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	currentUrl = url;
		    return false;
	    }
	    
	    /**
	     * Applies the same host test as onBackPressed: a failed load off the server host with a
	     * held booking cancels it before going home, and otherwise the screen goes home directly.
	     */
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	String host = null;
			if(currentUrl!=null){
				host = Uri.parse(currentUrl).getHost();
			}
			if( currentUrl == null || host==null || host.compareTo(myHost)!=0 ){
				if(getSelectedBusDetail()!=null){
					new CancelBookingSyncTask().execute();
				}
				else{
					Intent i = new Intent(mContext, ActivityMain.class);
					startActivity(i);
					((Activity) mContext).finish();
				}
			}
			else{
				Intent i = new Intent(mContext, ActivityMain.class);
				startActivity(i);
				((Activity) mContext).finish();
			}
		}
	}
	
}

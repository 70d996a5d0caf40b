/*
 * Collects a booking reference and a phone number and checks that each is at least 7 characters
 * after trimming. It then downloads the ticket on an AsyncTask. onDownloadTicket sends both values
 * through RemoteDataHandler with a TicketHandler, and saves the result to the local database only
 * when a booking with a positive id and its details come back. onPostExecute restores the buttons
 * and shows a toast, and the dialog closes only on success.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.TicketHandler;
import com.wellevex.shwemannthu.io.model.Booking;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.BookingUtils;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.IOException;

public class DialogFragmentTicketDownload extends DialogFragment  implements OnClickListener{
	
	Context mContext;
	FontUtils fontUtils;
	Typeface	tfZawgyi;
	EditText	et_reference_no,
				et_phone_no;
	ImageView	iv_download,
				iv_close;
	LinearLayout ll_progressloading;
	ProgressBar pb_loading;
	
	public DialogFragmentTicketDownload(){	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View fView=DialogFragmentTicketDownload.this.getView();
		et_reference_no=(EditText) fView.findViewById(R.id.et_download_code);
		et_phone_no=(EditText) fView.findViewById(R.id.et_phone_number_download);
		iv_download=(ImageView) fView.findViewById(R.id.iv_download);
		iv_close=(ImageView) fView.findViewById(R.id.iv_dialog_close);
		ll_progressloading=(LinearLayout) fView.findViewById(R.id.ll_progress_loader);
		pb_loading=(ProgressBar) fView.findViewById(R.id.pb_loading_bar);
		iv_download.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.iv_download:
				// Both inputs are trimmed, so surrounding spaces do not count toward the
				// 7-character minimum.
				String aReference=et_reference_no.getText().toString().trim();
				String aPhone=et_phone_no.getText().toString().trim();
				Intent errorIntent;
				
				// The reference is checked first. If both inputs are short, only the reference
				// error is shown. "ABC1234" (7 characters) passes.
				if(aReference!=null && aReference.length()>=7){
					if(aPhone!=null && aPhone.length()>=7){
						//network task
						new DownloadTicketSyncTask().execute();
					}else{
						//invalid phone
						et_phone_no.requestFocus();
						// Errors are shown by starting ActivityDisplayMessage with the text in the
						// "myMessage" extra.
						errorIntent=new Intent(mContext,ActivityDisplayMessage.class);
						if(PrefUtils.isUsingLanguageEnglish(mContext))
							errorIntent.putExtra("myMessage", getString(R.string.invalid_contactNumber_en));
						else
							errorIntent.putExtra("myMessage", getString(R.string.invalid_contactNumber_mm));
						startActivity(errorIntent);
					}
				}else{
					//invalid booking no
					et_reference_no.requestFocus();
					errorIntent=new Intent(mContext,ActivityDisplayMessage.class);
					if(PrefUtils.isUsingLanguageEnglish(mContext))
						errorIntent.putExtra("myMessage", getString(R.string.invalid_reference_no_en));
					else
						errorIntent.putExtra("myMessage", getString(R.string.invalid_reference_no_mm));
					startActivity(errorIntent);
				}
				
				break;
			case R.id.iv_dialog_close:
				DialogFragmentTicketDownload.this.dismiss();
				break;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		fontUtils=new FontUtils(mContext);
		this.tfZawgyi=fontUtils.getZawgyiTypeFace();
		setStyle(DialogFragment.STYLE_NO_TITLE,0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=null;
		view=inflater.inflate(R.layout.dialog_fragment_ticket_download, null);
		return view;
	}
	
	/*call online webservice here
	 * reference code and phone are required for auth check
	 * returns true if the downloaded booking was saved
	 **/
	final boolean onDownloadTicket(){
		// Called from doInBackground and returns whether a booking was saved.
		boolean success=false;
		//prepare data structure
		BookingUtils bu=new BookingUtils();
		Booking booking=new Booking();
		String inputRef=et_reference_no.getText().toString().trim();
		String inputPhone=et_phone_no.getText().toString().trim();
		//prepare data model
		booking.setInvoiceNo(inputRef);
		booking.setContactNo(inputPhone);
		EndUser_BookingAndDetail bookingAndDetail=new EndUser_BookingAndDetail();
		bookingAndDetail.setEndUserBooking(booking);
		bookingAndDetail.setIsUsingEnglish(PrefUtils.isUsingLanguageEnglish(mContext));
		TicketHandler th=new TicketHandler(mContext);
		// The handler carries the user's input to the request. After the call, the same handler is
		// read back for the response.
		th.setDirtyData(bookingAndDetail);
		RemoteDataHandler rdh=new RemoteDataHandler(mContext);
		// An IOException is only logged. The result then depends on what th holds afterwards.
		try {
			rdh.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyUserTicketDownload(), th);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		bookingAndDetail=th.getBookingAndDetail();
		// All three parts must be non-null, and the booking id must be above 0. For example, an id
		// of 0 returns false and nothing is saved.
		if(bookingAndDetail!=null 
					&& bookingAndDetail.getEndUserBooking()!=null
					&& bookingAndDetail.getEndUserBookingDetails()!=null){
			if(bookingAndDetail.getEndUserBooking().getBookingId()>0){
				bu.saveBookingAndDetailToClientDB(mContext, bookingAndDetail);
				success = true;
			}
			
		}
		
		return success;
	}
	
	/*async task runner
	 * 
	 * */
	class DownloadTicketSyncTask extends AsyncTask<Void,Integer,Boolean>{

		@Override
		protected Boolean doInBackground(Void... args) {
			return onDownloadTicket();
		}
		
		@Override
		protected void onPreExecute() {
			// Disabling both buttons while the task runs blocks a second download and closing the
			// dialog mid-request.
			iv_download.setEnabled(false);
			iv_close.setEnabled(false);
			ll_progressloading.setVisibility(View.VISIBLE);
			ll_progressloading.bringToFront();
		};
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread once the background work finishes. The buttons are re-enabled
			// whatever the result.
			ll_progressloading.setVisibility(View.GONE);
			iv_download.setEnabled(true);
			iv_close.setEnabled(true);
			// On failure the dialog stays open so the user can correct the inputs and retry.
			if(!result){
				//error handling
				Toast.makeText(mContext, "Invalid Request.", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(mContext, "Your ticket is downloaded and saved.", Toast.LENGTH_LONG).show();
				// Closes the dialog only after the booking has been saved.
				DialogFragmentTicketDownload.this.getDialog().dismiss();
			}
		}
		
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
}

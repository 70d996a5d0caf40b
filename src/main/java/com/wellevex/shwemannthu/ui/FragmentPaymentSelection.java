/*
 * Shows a summary of the chosen bus and seats and lists payment types loaded from a content
 * provider, so the user can pick one. The host ActivityPaymentSelection is stored in onCreate. It
 * supplies the bus, seats, date and typeface when onActivityCreated binds the views. A
 * CursorLoader fills PaymentTypeCursorAdapter, and a ContentObserver on the provider URI forces a
 * reload when payment data changes. A tap sends the chosen row's fields as extras to
 * ActivityPaymentDetails and closes this screen.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.provider.ShweMannThuData.PaymentTypesProvider;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.UIUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class FragmentPaymentSelection extends Fragment implements
		LoaderCallbacks<Cursor> {
	private static final String TAG = LogUtils.makeLogTag(FragmentPaymentSelection.class);
	
	/**
	 * Both refer to the host activity, set in onCreate; every later callback uses them.
	 */
	Context mContext;
	ActivityPaymentSelection activityPaymentSelection;
	
	ListView lv_payment_types;
    PaymentTypeCursorAdapter paymentTypeAdapter;
    /**
     * Loader id; onCreateLoader, onLoadFinished and the observer all key on it.
     */
    final int PAYMENT_TYPE_LOADER=0;
    
    TextView tv_travelDate,tv_operator,tv_total_fare,tv_bus_class,tv_seatNo;
	TextView tv_currency_label,tv_pay_using,tv_selected_seats_label;
	ImageView im_fare_detail;
	private BusResultDetail selectedBus;
	private ArrayList<BookingDetailSeat> selectedSeats;
	
	/**
	 * Sets the three static labels from the English or the default string resources, according to
	 * the language preference; called once after the views are bound.
	 */
	public void changeLanguageDisplay(){
		if (PrefUtils.isUsingLanguageEnglish(mContext)){
			tv_currency_label.setText(R.string.text_Ks_en);
			tv_selected_seats_label.setText(R.string.text_selected_seats_en);
			tv_pay_using.setText(R.string.text_pay_using_en);
		}else{
			tv_currency_label.setText(R.string.text_Ks);
			tv_selected_seats_label.setText(R.string.text_selected_seats);
			tv_pay_using.setText(R.string.text_pay_using);
		}
	}
    
    
	/**
	 * Builds the seat text by prefixing the first seat with ": " and separating the rest with ",
	 * ", so seats A1 and B2 give ": A1, B2". The fare is formatted with the default locale's
	 * NumberFormat, so 25000 becomes "25,000" in an English locale. Nothing changes when the seat
	 * list is null.
	 */
	public void displaySelectedSeat(){
		
		if (selectedSeats !=null){
			StringBuffer seatSB = new StringBuffer();
			for (BookingDetailSeat oneSeat : selectedSeats){
				if (seatSB.length() > 0)
					seatSB.append(", ");
				else
					seatSB.append(": ");
				seatSB.append(oneSeat.getSeatNo());
			}
			tv_seatNo.setText(seatSB.toString());
			NumberFormat formatter = NumberFormat.getInstance();
			tv_total_fare.setText(formatter.format(selectedBus.getTotalFare()));
		}
    }
     
  	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// getView returns the root made in onCreateView, which has already run by now.
		View v=getView();
		tv_travelDate = (TextView)v.findViewById(R.id.tv_travelDate);
		tv_operator = (TextView)v.findViewById(R.id.tv_operator);
		tv_total_fare = (TextView)v.findViewById(R.id.tv_total_fare);
		tv_bus_class = (TextView)v.findViewById(R.id.tv_bus_class);
		tv_seatNo = (TextView)v.findViewById(R.id.tv_seatNo);
		
		tv_currency_label = (TextView)v.findViewById(R.id.tv_currency_label);
		tv_selected_seats_label = (TextView)v.findViewById(R.id.tv_selected_seats_label);
		tv_pay_using = (TextView)v.findViewById(R.id.tv_pay_using);
		
		im_fare_detail = (ImageView)v.findViewById(R.id.im_fare_detail);
		
		tv_currency_label.setTypeface(activityPaymentSelection.getZawGyiTypeFace());
		tv_operator.setTypeface(activityPaymentSelection.getZawGyiTypeFace());
		tv_bus_class.setTypeface(activityPaymentSelection.getZawGyiTypeFace());
		tv_currency_label.setTypeface(activityPaymentSelection.getZawGyiTypeFace());
		tv_selected_seats_label.setTypeface(activityPaymentSelection.getZawGyiTypeFace());
		tv_pay_using.setTypeface(activityPaymentSelection.getZawGyiTypeFace());
		
		// The bus must be read before displaySelectedSeat, which uses it for the total fare.
		selectedBus =activityPaymentSelection.getSelectedBusDetail();
		selectedSeats = activityPaymentSelection.getSelectedSeats();
		tv_travelDate.setText(activityPaymentSelection.getDepartDateString()+" ,  "+UIUtils.convert24to12(selectedBus.getDepartTime()));
		tv_operator.setText(selectedBus.getOperatorName());
		tv_bus_class.setText(selectedBus.getBusClassName());
		
		displaySelectedSeat();
		lv_payment_types= (ListView)v.findViewById(R.id.lv_payment_types);
		// Starts with no cursor; rows appear when onLoadFinished hands over the loaded one.
		paymentTypeAdapter = new PaymentTypeCursorAdapter(this,mContext, null);
		lv_payment_types.setAdapter(paymentTypeAdapter);
		
		lv_payment_types.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// column positions follow PaymentTypeQuery.PROJECTION
				Cursor cursor = (Cursor)parent.getAdapter().getItem(position);
				// A CursorAdapter's item is its cursor moved to the clicked row, so the reads
				// below take that row's columns.
				Intent intent = new Intent(activityPaymentSelection,ActivityPaymentDetails.class);
				intent.putExtra("selectedPaymentType", cursor.getInt(PaymentTypeQuery.PAYMENT_TYPE_ID));
				intent.putExtra("paymentShortName", cursor.getString(PaymentTypeQuery.SHORT_NAME));
				
				// Name and description go in the display language, matching what the row showed.
				if (PrefUtils.isUsingLanguageEnglish(mContext)){
					intent.putExtra("paymentName", cursor.getString(PaymentTypeQuery.NAME));
					intent.putExtra("paymentDescription", cursor.getString(PaymentTypeQuery.DESCRIPTION));
				}else{
					intent.putExtra("paymentName", cursor.getString(PaymentTypeQuery.MY_NAME));
					intent.putExtra("paymentDescription", cursor.getString(PaymentTypeQuery.MY_DESCRIPTION));
				}
				
				intent.putExtra("paymentLink", cursor.getString(PaymentTypeQuery.PAYMENT_LINK));
				intent.putExtra("processper", cursor.getFloat(PaymentTypeQuery.PROCESS_PER));
				intent.putExtra("processam", cursor.getInt(PaymentTypeQuery.PROCESS_AM));
				
				startActivity(intent);
				// Finishing removes this screen from the back stack, so Back from the details
				// screen does not return here.
				activityPaymentSelection.finish();
			}
		});
		
		changeLanguageDisplay();
		
		
		// Initialize the loader.
		getLoaderManager().initLoader(PAYMENT_TYPE_LOADER, null, this);
		
		// Watching descendants too means a change to any URI under the payment types URI triggers
		// a reload; onDetach unregisters it.
		mContext.getContentResolver().registerContentObserver(
				PaymentTypesProvider.CONTENT_URI, true, paymentTypeObserver);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The cast fails with ClassCastException if another activity hosts this fragment.
		activityPaymentSelection = (ActivityPaymentSelection)getActivity();
		mContext=activityPaymentSelection;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		final Uri baseUri = PaymentTypeQuery.URI;
		final String sortOrder = "PaymentType.paymentTypeId";

		Loader<Cursor> loader = null;
		
		switch (loaderId) {
		// A login counts only when an account exists and both the member id and the member type id
		// are non-null. Otherwise ids 200 to 299 are filtered out, so id 250 is hidden while 150
		// stays.
		case PAYMENT_TYPE_LOADER:
			
			// payment types 200-299 are only offered to logged-in members
			if (AccountUtils.hasLoginAccount(mContext) && AccountUtils.getLoginMemberId(mContext) !=null && AccountUtils.getLoginMemberTypeId(mContext) !=null)
		        loader = new CursorLoader(mContext, baseUri,
						PaymentTypeQuery.PROJECTION, null, null, sortOrder);
		    else
		    	loader = new CursorLoader(mContext, baseUri,
						PaymentTypeQuery.PROJECTION, "PaymentType.paymentTypeId NOT BETWEEN 200 AND 299", null, sortOrder);
			break;
		}
		// Any other loader id returns null.
		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_payment_selection, container,false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		
		super.onDetach();
		// Undoes the registration made in onActivityCreated, so the resolver no longer holds this
		// fragment.
		if (paymentTypeObserver != null) {
			mContext.getContentResolver().unregisterContentObserver((paymentTypeObserver));
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
		// Only the payment type loader exists; other ids are ignored.
		int id = loader.getId();
		switch (id) {
		case PAYMENT_TYPE_LOADER:
			paymentTypeAdapter.changeCursor(cursor);
			paymentTypeAdapter.notifyDataSetChanged();
			break;
		}
			
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The loader closes its cursor; the list lets go of it.
		paymentTypeAdapter.swapCursor(null);
	}
	
	/**
	 * Its Handler is built on the thread that creates the fragment, so onChange runs there.
	 * forceLoad reruns the loader's existing query, keeping the login filter chosen in
	 * onCreateLoader.
	 */
	public final ContentObserver paymentTypeObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			
			super.onChange(selfChange);
			Loader<Cursor> loader = getLoaderManager().getLoader(PAYMENT_TYPE_LOADER);
			if (loader != null) {
				loader.forceLoad();
			}
		}
	};

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}

	@Override
	public void onStart() {
		
		super.onStart();
		// Reports the host activity as started to Google Analytics; onStop reports it stopped,
		// pairing the two.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
}

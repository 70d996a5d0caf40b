/*
 * Collects contact details and per-seat passenger names and ID numbers for a bus and seat set the
 * user has already chosen, then hands them on to payment. The host ActivityCustomerInfo supplies
 * the bus, the seats, the depart date and the typeface. onCreate captures the host, and
 * onActivityCreated binds the views, labels the screen in English or Myanmar, prefills email and
 * phone, and fills the passenger list. Pressing payment checks the email, the phone, the first
 * row's name and the agreement box, in that order. It then writes names, genders and ID numbers
 * back into the seat objects, saves the contact data, and starts payment selection.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.UIUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class FragmentCustomerInfo extends Fragment implements View.OnClickListener{
	/**
	 * Host activity, set by the cast in onCreate; every view setup step and the payment hand-off
	 * read from or write to it.
	 */
	ActivityCustomerInfo activityCustomerInfo ;
	Context mContext;
	
	TextView tv_travelDate, tv_operator, tv_total_fare, tv_bus_class, tv_seatNo,tv_currency_label,tv_contact_detail_label,tv_selected_seats_label,tv_passenger_detail_label,tv_term_and_condition,tv_email_phone_info;
	ImageView iv_fare_detail, iv_term_and_condition;
	EditText et_email, et_phone;
	ListView lv_passengers;
	Button bt_payment;
	CheckBox cb_agree;
	
	
	
	private AdapterPassengerInfo myAdapter;
	
	private BusResultDetail selectedBus;
	
	/**
	 * Seats supplied by the host; on payment, row i of the passenger list is written into seat i.
	 */
	private ArrayList<BookingDetailSeat> selectedSeats;
	
	/**
	 * Request code used when the terms screen is started for a result.
	 */
	final int MY_TERMS_AND_CONDITIONS = 100;
	
	/**
	 * Picks each label, button text and hint from the English or Myanmar string set, based on the
	 * saved language preference. Both branches set the same views, so a new label must be added to
	 * both. The views must already be bound, which is why onActivityCreated calls this only after
	 * its findViewById calls.
	 */
	public void changeLanguageDisplay(){
		//English
		if(PrefUtils.isUsingLanguageEnglish(mContext)){
			tv_currency_label.setText(R.string.currency_english_label);
			tv_contact_detail_label.setText(R.string.contact_detail_label_english);
			tv_selected_seats_label.setText(R.string.selectedSeat_label_english);
			tv_passenger_detail_label.setText(R.string.passenger_detail_label_english);
			bt_payment.setText(R.string.btPayment_label_english);
			
			et_email.setHint(R.string.email_hint_english);
			tv_email_phone_info.setText(R.string.email_phone_info_english);
		
			tv_term_and_condition.setText(R.string.termAndCondition_english);
			
			et_phone.setHint(R.string.phone_hint_english);
			
		//Myanmar
		}else{
			
			tv_currency_label.setText(R.string.currency_myanmar_label);
			tv_contact_detail_label.setText(R.string.contact_detail_label_myanmar);
			tv_selected_seats_label.setText(R.string.selectedSeat_label_myanmar);
			tv_passenger_detail_label.setText(R.string.passenger_detail_label_myanmar);
			bt_payment.setText(R.string.btPayment_label_myanmar);
			
			
			
			
			et_email.setHint(R.string.email_hint_myanmar);
			tv_email_phone_info.setText(R.string.email_phone_info_myanmar);
		
			tv_term_and_condition.setText(R.string.termAndCondition_myanmar);
			
			et_phone.setHint(R.string.phone_hint_myanmar);
		}
	}
	
	/**
	 * Shows the seat numbers and the total fare, and does nothing when the host handed over no
	 * seats.
	 */
	public void displaySelectedSeat(){
		if(this.selectedSeats != null){
			
			StringBuffer myBuffer = new StringBuffer();
			
			for(BookingDetailSeat myBookingDetailSeat : this.selectedSeats){
				// The first seat gets a leading colon and each later seat a comma, so seats A1 and
				// A2 show as ": A1, A2".
				if (myBuffer.length() > 0) {
					myBuffer.append(", ");
				} else {
					myBuffer.append(": ");
				}
				myBuffer.append(myBookingDetailSeat.getSeatNo());
			}
			
			tv_seatNo.setText(myBuffer.toString());
			
			//Total Fare
			NumberFormat formatter = NumberFormat.getInstance();
			// The default-locale formatter groups digits, so a fare of 25000 shows as 25,000 under
			// a US English locale.
			tv_total_fare.setText(formatter.format(this.selectedBus.getTotalFare()));
			
		}
	}
	
	
	/**
	 * Runs once the host activity exists, so getView and the host's data are available. Order
	 * matters below: views are bound before fonts, labels and listeners are set, and the bus is
	 * read before its details are displayed.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View rootView = getView();
		
		tv_travelDate = (TextView)rootView.findViewById(R.id.tv_travelDate);
		tv_operator = (TextView)rootView.findViewById(R.id.tv_operator);
		tv_total_fare = (TextView)rootView.findViewById(R.id.tv_total_fare);
		tv_bus_class = (TextView)rootView.findViewById(R.id.tv_bus_class);
		tv_seatNo = (TextView)rootView.findViewById(R.id.tv_seatNo);
		tv_currency_label= (TextView) rootView.findViewById(R.id.tv_currency_label);
		
		tv_contact_detail_label = (TextView)rootView.findViewById(R.id.tv_contact_detail_label);
		tv_passenger_detail_label= (TextView) rootView.findViewById(R.id.tv_passenger_detail_label);
		tv_selected_seats_label= (TextView) rootView.findViewById(R.id.tv_selected_seats_label);
		tv_term_and_condition= (TextView) rootView.findViewById(R.id.tv_term_and_condition);
		tv_email_phone_info= (TextView) rootView.findViewById(R.id.tv_email_phone_info);
				
		et_email =  (EditText)rootView.findViewById(R.id.et_email);
		et_phone = (EditText)rootView.findViewById(R.id.et_phone);
		
		iv_fare_detail = (ImageView)rootView.findViewById(R.id.iv_fare_detail);
		iv_term_and_condition = (ImageView)rootView.findViewById(R.id.iv_term_and_condition);
		cb_agree= (CheckBox)rootView.findViewById(R.id.cb_agree);
		
		bt_payment= (Button)rootView.findViewById(R.id.bt_payment);
		lv_passengers = (ListView)rootView.findViewById(R.id.lv_passengers);
		
		
		//Font Set for Label
		tv_currency_label.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		// Labels, inputs and the button all take the single typeface the host supplies.
		tv_contact_detail_label.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		tv_passenger_detail_label.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		tv_operator.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		tv_bus_class.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		
		et_email.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		et_phone.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		
		tv_currency_label.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		tv_selected_seats_label.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		tv_email_phone_info.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		tv_term_and_condition.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		bt_payment.setTypeface(activityCustomerInfo.getZawGyiTypeFace());
		
		//Initialize Language
		changeLanguageDisplay();		
		// The agreement box starts checked, so the agreement check in onClick fails only if the
		// user unticks it.
		cb_agree.setChecked(true);
		//OnClick Listener
		iv_term_and_condition.setOnClickListener(this);
		tv_term_and_condition.setOnClickListener(this);
		
		bt_payment.setOnClickListener(this);
		
		// Get Save Info, Email Address and Phone Number
		String email_address = null;	
		String phone_number = null;
		
		
		// Get account for address info, if user login.
		if(AccountUtils.hasLoginAccount(mContext)){
			
			// A logged-in user's email is prefilled only when the account's use-login-contact
			// setting is on; otherwise the field stays as inflated. Guests get the email saved by
			// their last successful payment press.
			if(AccountUtils.getUseLoginPhoneAndEmail(mContext)){
				email_address = AccountUtils.getLoginEmail(mContext);
			}
		}else{
			email_address = PrefUtils.getContactEmail(mContext);
		}		
		// A null or empty value leaves the field untouched, so its hint stays visible.
		if(email_address != null && email_address.length() > 0){
			et_email.setText(email_address);
		}
		
		
		
		// Get account for address, if user login.
		if(AccountUtils.hasLoginAccount(mContext)){
			// Phone follows the same rule as email: login values only when allowed, and the saved
			// contact phone for guests.
			if(AccountUtils.getUseLoginPhoneAndEmail(mContext)){
				phone_number= AccountUtils.getLoginPhone(mContext);
			}
		}else{
			phone_number= PrefUtils.getContactPhone(mContext);

		}
		
		if(phone_number != null && phone_number.length() > 0){
			et_phone.setText(phone_number);
		}
		
		// Get selected bus
		this.selectedBus = activityCustomerInfo.getSelectedBusDetail();
		
		// Get selected Seats
		this.selectedSeats = activityCustomerInfo.getSelectedSeats();
		
		// With no seats, no adapter is set, so the passenger list stays empty.
		if(this.selectedSeats != null){
			// Set Adapter to Passengers LIst View
			myAdapter = new AdapterPassengerInfo(mContext, activityCustomerInfo, this.selectedSeats);
			lv_passengers.setAdapter(myAdapter);
		}
		// Display Bus Info
		tv_travelDate.setText(activityCustomerInfo.getDepartDateString() + " ,  "
				+ UIUtils.convert24to12(selectedBus.getDepartTime()));
		// These lines and the travel date line above read selectedBus without a null check, so the
		// host must supply a bus.
		tv_operator.setText(this.selectedBus.getOperatorName());
		tv_bus_class.setText(this.selectedBus.getBusClassName());
		displaySelectedSeat();
		
			
		// Add Email Filters
		InputFilter filter = new InputFilter(){
			// Returning the source keeps the typed or pasted chunk, and returning an empty string
			// drops it. A chunk passes when it contains at least one letter, digit, dot or @
			// anywhere. It is rejected, with a toast at the top of the screen, only when none of
			// these are present.
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// An empty source is a deletion, and returning empty leaves it a deletion.
				if(source.length() == 0) return "";
				if(source.toString().matches(".*[.@0-9a-zA-Z].*")){
					return source;			
				}else{
					Toast toast = Toast.makeText(mContext, "Please type in English Alphatbet, @, .", Toast.LENGTH_SHORT);
				    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
				    toast.show();
				    return "";
				}				
			}
			
		};
		// setFilters replaces any filters the layout declared on the field.
		et_email.setFilters(new InputFilter[]{filter});
		
		
		//Add Phone Filter
		InputFilter filter_2 = new InputFilter(){
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				if(source.length() == 0) return "";
				// Same rule for phone: a chunk passes if it holds at least one digit or plus sign.
				if(source.toString().matches(".*[+0-9].*")){
					return source;			
				}else{
					Toast toast = Toast.makeText(mContext, "Please type in digits, +", Toast.LENGTH_SHORT);
				    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
				    toast.show();
				    return "";
				}				
			}
			
		};
		et_phone.setFilters(new InputFilter[]{filter_2});
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	/**
	 * Handles both terms views and the payment button. Each failed check opens the message screen
	 * and breaks out of the switch, so later checks and the payment start are skipped.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		
			// Text and icon share one case, so tapping either opens the terms screen.
			case R.id.tv_term_and_condition:
			case R.id.iv_term_and_condition:
				intent = new Intent(activityCustomerInfo, ActivityTermsAndConditionsExtendsBase.class);
				startActivityForResult(intent, MY_TERMS_AND_CONDITIONS);
				break;
				
			case R.id.bt_payment:
				
				// Get the contact data first
				String contact_email = et_email.getText().toString().trim();
				String contact_phone = et_phone.getText().toString().trim();
				String contact_name = null;
				EditText tempEtContactName = null;
				ImageView tempIvGender = null;
				String contact_nrc = null;
				
				// Get ListView Data
				if(lv_passengers != null && lv_passengers.getChildAt(0) != null){
					// The first visible row stands for the contact person; its name, ID and gender
					// icon also fill any later row left blank.
					View tempRowView = lv_passengers.getChildAt(0);
					
					//Name
					tempEtContactName = (EditText) tempRowView.findViewById(R.id.etName);
					// ID No
					EditText tempEtId = (EditText) tempRowView.findViewById(R.id.etNRC);
					
					// Gender
					tempIvGender= (ImageView) tempRowView.findViewById(R.id.ivGender);
					
					// Get the contact data first
					contact_name = tempEtContactName.getText().toString().trim();
					contact_nrc = tempEtId.getText().toString().trim();
				}
				
				// Check the Email Address, is not required.
				if(contact_email != null && contact_email.length() > 0){
					// An email is optional, but a non-empty one must contain both @ and a dot
					// somewhere, so a@b fails and a.b@c passes.
					if(!contact_email.contains("@") || !contact_email.contains(".") ){	
						et_email.requestFocus();
						Intent itemIntent_Error = new Intent(activityCustomerInfo,
								ActivityDisplayMessage.class);
						if(PrefUtils.isUsingLanguageEnglish(mContext)){
							itemIntent_Error.putExtra("myMessage",getString(R.string.error_message_for_wrong_email_address_no_english))  ;
						}else{
							itemIntent_Error.putExtra("myMessage",getString(R.string.error_message_for_wrong_email_address_no_myanmar))  ;
						}
						
						startActivity(itemIntent_Error);	
						break;
					}
				}
				
				// Phone, is required
				if(contact_phone == null || contact_phone.length() < 7){
					// The trimmed phone needs at least 7 characters, so 1234567 passes and 123456
					// fails.
					et_phone.requestFocus();
					Intent itemIntent_Error = new Intent(activityCustomerInfo, ActivityDisplayMessage.class);
					if(PrefUtils.isUsingLanguageEnglish(mContext)){
						itemIntent_Error.putExtra("myMessage",getString(R.string.error_message_for_wrong_phone_number_no_english))  ;
					}else{
						itemIntent_Error.putExtra("myMessage",getString(R.string.error_message_for_wrong_phone_number_no_myanmar))  ;
					}
					startActivity(itemIntent_Error);	
					break;
				}
				
				// Contact name needs at least 4 characters
				if(contact_name == null || contact_name.length() < 4){
					// Only the first row's name is checked, so blank later rows pass and take the
					// contact's name below.
					tempEtContactName.requestFocus();
					Intent itemIntent_Error = new Intent(activityCustomerInfo,
					ActivityDisplayMessage.class);
					if(PrefUtils.isUsingLanguageEnglish(mContext)){
						itemIntent_Error.putExtra("myMessage",getString(R.string.error_message_for_wrong_contact_info_no_english) );
					}else{
						itemIntent_Error.putExtra("myMessage", getString(R.string.error_message_for_wrong_contact_info_no_myanmar));
		        	}
					startActivity(itemIntent_Error);
					break;
				}
				
				// Check check box is checked
				if(!cb_agree.isChecked()){
					// Reached only when the email, phone and name checks have all passed.
					Intent itemIntent_Error = new Intent(activityCustomerInfo,
							ActivityDisplayMessage.class);
					if(PrefUtils.isUsingLanguageEnglish(mContext)){
						itemIntent_Error.putExtra("myMessage",getString(R.string.error_message_for_wrong_term_and_condition_no_english))  ;
					}else{
						itemIntent_Error.putExtra("myMessage",getString(R.string.error_message_for_wrong_term_and_condition_no_myanmar))  ;
	
	        		}
					startActivity(itemIntent_Error);
					break;
				}
				
				// Get ListView Data
				for(int i = 0; i < lv_passengers.getCount(); ++i){
					// Row i is paired with seat i by position, so the adapter's row order must
					// match selectedSeats.
					View tempRowView = lv_passengers.getChildAt(i);
					
					//Name
					EditText tempEtName = (EditText) tempRowView.findViewById(R.id.etName);
					// ID No
					EditText tempEtId = (EditText) tempRowView.findViewById(R.id.etNRC);
					
					// Gender
					ImageView tempIvRowGender = (ImageView) tempRowView.findViewById(R.id.ivGender);
					
					//Get the Booked_Seat from bookedSeat
					BookingDetailSeat tempBookedSeat = this.selectedSeats.get(i);
					
					String tempName = tempEtName.getText().toString().trim();
					if(tempName != null && tempName.length() > 0){
						// Put into the array
						tempBookedSeat.setName(tempName);
						
						// A named row takes F when its gender icon's tag is the "F" value, and M
						// for any other tag.
						if(tempIvRowGender.getTag() == "F"){
							tempBookedSeat.setGender("F");	
						}else{
							tempBookedSeat.setGender("M");
						}							
					}else{
						// Empty rows take the contact person's data
						tempBookedSeat.setName(contact_name);	
						tempBookedSeat.setGender(tempIvGender.getTag().toString());
					}
					
					String tempNRC = tempEtId.getText().toString().trim();
					// A blank ID likewise falls back to the contact row's ID.
					if(tempNRC != null && tempNRC.length() > 0){
						tempBookedSeat.setIdentityNo(tempNRC);
					}else{
						tempBookedSeat.setIdentityNo(contact_nrc);
					}
				}
				
				// Put the seats info into ActivityCustomInfo
				activityCustomerInfo.setSelectedSeats(this.selectedSeats);
				
				// These saved values become the guest prefill read by onActivityCreated the next
				// time the screen opens.
				PrefUtils.setContactEmail(mContext, contact_email);
				PrefUtils.setContactPhone(mContext, contact_phone);
				PrefUtils.setContactName(mContext, contact_name);
				PrefUtils.setContactNRC(mContext, contact_nrc);
				PrefUtils.setContactGender(mContext, tempIvGender.getTag().toString());
				
				// The bus carries only email and phone; name, ID and gender reach payment through
				// the seats.
				this.selectedBus.setContactEmail(contact_email);
				this.selectedBus.setContactPhone(contact_phone);
				
				activityCustomerInfo.setSelectedBusDetail(this.selectedBus);
				
				// Start Payment Activity
				intent= new Intent(activityCustomerInfo, ActivityPaymentSelection.class);
				// Reached only after every check passed and every seat row was written back.
				startActivity(intent);
				break;
				

			default:
				break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to ActivityCustomerInfo as its host; any other host makes it
		// throw ClassCastException.
		this.activityCustomerInfo = (ActivityCustomerInfo) getActivity();
		this.mContext = this.activityCustomerInfo;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_customer_info, container, false);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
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
		// Paired with the stop call in onStop, so analytics tracks the host only while this
		// fragment is started.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity()); 
		
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity()); 
	}
}

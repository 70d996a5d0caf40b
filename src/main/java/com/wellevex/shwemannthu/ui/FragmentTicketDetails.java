/*
 * Shows one booking's ticket: its departure, customer, amount, status and payment fields, plus a
 * list of its seats. onCreate reads the booking id from the host activity and builds the formats,
 * typeface and seat adapter. onActivityCreated finds every view, sets the typeface and the
 * language labels, then queries the booking row and its detail rows by that id. The detail cursor
 * goes to the adapter, and the booking cursor is read once by updateUI and then closed. Clicking
 * the payment-method row opens the payment slip link, and onDestroy releases the seat cursor.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.BookingUtils;
import com.wellevex.shwemannthu.util.Constants;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.UIUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentTicketDetails extends Fragment implements OnClickListener{
	
	/**
	 * The host activity, cast in onCreate; the booking id comes from it, so the fragment can only
	 * run inside ActivityTicketDetails.
	 */
	ActivityTicketDetails activityTicketDetails ;
	Context mContext;
	/**
	 * Stays null until onActivityCreated queries it. From then on it is owned by the adapter,
	 * which closes it on the next changeCursor.
	 */
	Cursor bookingDetailCursor = null;
	BookingDetailCursorAdapter bookingDetailCursorAdapter;
	SimpleDateFormat sdf_yyyyMMdd_hhmm, sdf_yyyyMMddHHmmss;
	NumberFormat numberFormat;
	FontUtils fontUtils;
	/**
	 * The typeface for the labels and values here, and for the seat rows bound by
	 * BookingDetailCursorAdapter.
	 */
	Typeface tfZawgyi;

	/**
	 * bookingIdStr is used as the selection argument in both queries and is parsed as a long when
	 * an expiry is recorded. slipUrl is kept by updateUI so that onClick can open it.
	 */
	String bookingIdStr, slipUrl;

	LinearLayout ll_pyament_method;
	ImageView iv_payment_slip_url;
	TextView tv_booking_info_label, tv_booking_date_label, tv_ref_no_label, tv_amount_label, tv_note_label, 
	tv_kyat_label, tv_bus_info_label, tv_payment_info_label, tv_payment_method_label,  
	tv_bank_account_label, tv_booking_status_label, tv_customer_info_label, tv_depart_date_label,
	tv_depart_time_label, tv_boarding_label;

	TextView tv_booking_date, tv_reference_no, tv_note, tv_amount, 
	tv_description, tv_depart_date, tv_depart_time, tv_boarding, tv_payment_method, 
	tv_bank_account, tv_booking_status, tv_name, tv_contact_no, tv_contact_email;

	ListView lv_seat;
	
	/**
	 * Sets the list's height to the sum of its rows, so that every row is laid out at once and the
	 * list does not scroll by itself. A null adapter leaves the height unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        // pre-condition
	        return;
	             }

	    int totalHeight = 0;
	    // The width spec uses the list's current width with no constraint on size, so each row
	    // reports its natural height.
	    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
	    View listItem = null;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        // The previous row view is passed back as the convert view, so an adapter that
	        // recycles views can rebind and measure a single view each time round.
	        listItem = listAdapter.getView(i, listItem, listView);
	        if(i == 0) 
	        	listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
	        listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	        totalHeight += listItem.getMeasuredHeight();
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Dividers sit only between rows, so there is one fewer than the row count. For example,
	    // three rows of 50 px with 2 px dividers give 150 + 2 × 2 = 154 px.
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	    listView.requestLayout();
	}
	
	/**
	 * Reads only the first row. A null or empty cursor leaves every view as it was.
	 */
	private void updateUI(Cursor bookingCursor) {
		Date dt = null;
		String toDepartTime12 = null;
		long totalAmount;
		int bookingStatusCode, cancelStatus;
		String bankAccount;
		boolean isExpired;
		Cursor paymentTypeCursor = null;
		String paymentType = null, paymentTypeBurmese = null, payCode = null;

		if(bookingCursor == null) {
			return;
		}

		if (bookingCursor.moveToFirst()) {

			tv_depart_date.setText(bookingCursor.getString(BookingQuery.DEPART_DATE));

			String depart_time = bookingCursor.getString(BookingQuery.DEPART_TIME);
			if(depart_time != null) {
				// A null depart time skips the 24-to-12-hour conversion, and the field then shows
				// empty.
				toDepartTime12 = UIUtils.convert24to12(depart_time);
			}
			tv_depart_time.setText(toDepartTime12);

			tv_description.setText(bookingCursor.getString(BookingQuery.PRODUCT_DESC));

			tv_boarding.setText(bookingCursor.getString(BookingQuery.BOARDING_POINT_NAME));

			tv_name.setText(bookingCursor.getString(BookingQuery.NAME));

			tv_contact_no.setText(bookingCursor.getString(BookingQuery.CONTACT_NO));

			tv_contact_email.setText(bookingCursor.getString(BookingQuery.EMAIL));

			String bookingDate = bookingCursor.getString(BookingQuery.BOOKING_DATE);
			try {
				// The booking date is stored in a compact 14-digit year-to-second form. It is
				// shown again with the weekday name and a 12-hour clock with an AM/PM marker.
				dt = sdf_yyyyMMddHHmmss.parse(bookingDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tv_booking_date.setText(sdf_yyyyMMdd_hhmm.format(dt));

			tv_note.setText(bookingCursor.getString(BookingQuery.NOTE));

			tv_reference_no.setText(bookingCursor.getString(BookingQuery.INVOICE_NO));

			totalAmount = bookingCursor.getLong(BookingQuery.TOTAL_AMOUNT);

			// Uses the default locale's grouping. In an English locale, for example, 25000 shows
			// as "25,000".
			tv_amount.setText(numberFormat.format(totalAmount));

			bookingStatusCode = bookingCursor.getInt(BookingQuery.BOOKING_STATUS_ID);
			cancelStatus = bookingCursor.getInt(BookingQuery.CANCEL);
			// Only a deleted flag of exactly 1 counts as expired. Any other value falls through to
			// the cancel and status checks.
			isExpired = (bookingCursor.getInt(BookingQuery.DELETED) == 1);
			// The deleted flag outranks everything else, and a cancel status of 1 outranks the
			// booking status codes. A code outside the listed groups leaves the
			// status text unchanged.
			if(isExpired) {
				setButtonAndViewForExpireBooking();
			} else {
				if(cancelStatus == 1) {
					if (PrefUtils.isUsingLanguageEnglish(mContext)) {
						tv_booking_status.setText(R.string.booking_cancel);
					} else {
						tv_booking_status.setText(R.string.booking_cancel_mm);
					}
				}else if(bookingStatusCode == Constants.BOOKED_STATUS_ONLINE
						|| bookingStatusCode == Constants.BOOKED_STATUS_AGENT
						|| bookingStatusCode == Constants.BOOKED_STATUS_OPERATOR) {
					// The alive time is checked only when the expire flag is 0. Any other value
					// shows the booking as expired.
					if ((bookingCursor.getInt(BookingQuery.BOOKING_EXPIRE) == 0)) {
						long alive_date = bookingCursor.getLong(BookingQuery.BOOKING_EXPIRY_TIME);
						// The expiry time is compared with System.currentTimeMillis(), so it holds
						// epoch milliseconds. Once that time has passed, the expiry is recorded through
						// BookingUtils as well as shown.
						if (System.currentTimeMillis() > alive_date) {
							BookingUtils bookingUtils = new BookingUtils();
							bookingUtils.updateBookingExpire(mContext, Long.valueOf(bookingIdStr));
							setButtonAndViewForExpireBooking();
						} else {
							if (PrefUtils.isUsingLanguageEnglish(mContext)) {
								tv_booking_status.setText(R.string.payment_in_progress);
							} else {
								tv_booking_status.setText(R.string.payment_in_progress_mm);
							}
						}
					} else {
						setButtonAndViewForExpireBooking();
					}
				} else if(bookingStatusCode == Constants.PAID_STATUS_ONLINE
						|| bookingStatusCode == Constants.PAID_STATUS_AGENT
						|| bookingStatusCode == Constants.PAID_STATUS_OPERATOR) {
					if (PrefUtils.isUsingLanguageEnglish(mContext)) {
						tv_booking_status.setText(R.string.booking_confirmed);
					} else {
						tv_booking_status.setText(R.string.booking_confirmed_mm);
					}
				}
			}
			
			// The payment type id is read as a string so that it can serve as the selection
			// argument of the lookup.
			String paytype_id = bookingCursor.getString(BookingQuery.PAYMENT_TYPE_ID);
			// Looks up the booking's payment type. If no row matches, the code and both
			// names stay null and the method field shows empty.
			paymentTypeCursor = mContext.getContentResolver().query(
					PaymentTypeQuery.URI,
					PaymentTypeQuery.PROJECTION,
					"PaymentType.paymentTypeId =? ",
							new String[]{ paytype_id },
							"PaymentType.paymentTypeId");

			// Only the first matching row is used. The lookup cursor is closed before the method
			// text is built.
			if(paymentTypeCursor != null && paymentTypeCursor.moveToFirst()) {
				payCode = paymentTypeCursor.getString(PaymentTypeQuery.SHORT_NAME);
				paymentType = paymentTypeCursor.getString(PaymentTypeQuery.NAME);
				paymentTypeBurmese = paymentTypeCursor.getString(PaymentTypeQuery.MY_NAME);
			}
			if (paymentTypeCursor != null) {
				paymentTypeCursor.close();
			}

			// ODD and MCP payments show the first entry of the note beside the method name
			String finalPayment = null;
			// A booking without a note adds nothing.
			if(payCode != null && (payCode.compareTo("ODD") == 0 || payCode.compareTo("MCP") == 0)
					&& bookingCursor.getString(BookingQuery.NOTE) != null) {

				// The note is split on commas and its first piece is upper-cased. For example, a
				// note "abc,123" gives "ABC", and the method then reads "name - ABC".
				String[] temp = TextUtils.split(bookingCursor
						.getString(BookingQuery.NOTE), ",");
				if(temp != null && temp.length > 0 && temp[0] != null) {
					finalPayment = temp[0].toUpperCase();
				}
			}

			// The English or the Burmese payment-type name is chosen by the same language
			// preference as the labels.
			if (PrefUtils.isUsingLanguageEnglish(mContext)) {
				if(finalPayment != null) {
					tv_payment_method.setText(paymentType+" - "+finalPayment);
				} else {
					tv_payment_method.setText(paymentType);
				}
			} else {
				if(finalPayment != null) {
					tv_payment_method.setText(paymentTypeBurmese+" - "+finalPayment);
				} else {
					tv_payment_method.setText(paymentTypeBurmese);
				}
			}


			slipUrl = bookingCursor.getString(BookingQuery.SLIP_URL);
			// The slip icon is shown only when the booking has a slip URL. The same value decides
			// whether onClick opens anything.
			if(slipUrl != null) {
				iv_payment_slip_url.setVisibility(View.VISIBLE);
			} else {
				iv_payment_slip_url.setVisibility(View.GONE);
			}

			bankAccount = bookingCursor.getString(BookingQuery.ACCOUNT_NO);
			// Without an account number, both the label and the value are hidden, so no empty bank
			// row is left behind.
			if(bankAccount != null) {
				tv_bank_account_label.setVisibility(View.VISIBLE);
				tv_bank_account.setVisibility(View.VISIBLE);

				tv_bank_account.setText(bankAccount);
			} else {
				tv_bank_account_label.setVisibility(View.GONE);
				tv_bank_account.setVisibility(View.GONE);
			}
			
			
		}
	}

	/**
	 * Sets only the fixed labels, in English or in Burmese, according to the stored language
	 * preference. The booking values are set separately, by updateUI.
	 */
	public void changeLanguageDisplay() {
		if (PrefUtils.isUsingLanguageEnglish(mContext)) {
			tv_booking_info_label.setText(R.string.booking_info);
			tv_payment_info_label.setText(R.string.payment_info);
			tv_ref_no_label.setText(R.string.reference_no);
			tv_amount_label.setText(R.string.total);
			tv_kyat_label.setText(R.string.kyat);
			tv_payment_method_label.setText(R.string.payment_method);
			tv_bank_account_label.setText(R.string.bank_account);
			tv_booking_status_label.setText(R.string.booking_status);
			
			tv_booking_date_label.setText(R.string.booking_date);
			tv_note_label.setText(R.string.note);
			
			tv_bus_info_label.setText(R.string.bus_info);
			tv_customer_info_label.setText(R.string.customer_info);
			tv_depart_date_label.setText(R.string.depart_date);
			tv_depart_time_label.setText(R.string.depart_time);
			tv_boarding_label.setText(R.string.boarding);
		} else {
			tv_booking_info_label.setText(R.string.booking_info_mm);
			tv_payment_info_label.setText(R.string.payment_info_mm);
			tv_ref_no_label.setText(R.string.reference_no_mm);
			tv_amount_label.setText(R.string.total_mm);
			tv_kyat_label.setText(R.string.kyat_mm);
			tv_payment_method_label.setText(R.string.payment_method_mm);
			tv_bank_account_label.setText(R.string.bank_account_mm);
			tv_booking_status_label.setText(R.string.booking_status_mm);
			
			tv_booking_date_label.setText(R.string.booking_date_mm);
			tv_note_label.setText(R.string.note_mm);
			
			tv_bus_info_label.setText(R.string.bus_info_mm);
			tv_customer_info_label.setText(R.string.customer_info_mm);
			tv_depart_date_label.setText(R.string.depart_date_mm);
			tv_depart_time_label.setText(R.string.depart_time_mm);
			tv_boarding_label.setText(R.string.boarding_mm);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View rootView = getView();
		
		lv_seat = (ListView) rootView.findViewById(R.id.lv_seat);
		// The adapter still has no cursor at this point. It gets one further down, once the detail
		// query has run.
		lv_seat.setAdapter(bookingDetailCursorAdapter);
		lv_seat.setClickable(false);
		
		ll_pyament_method = (LinearLayout)rootView.findViewById(R.id.ll_pyament_method);
		iv_payment_slip_url = (ImageView)rootView.findViewById(R.id.iv_payment_slip_url);
		
		
		tv_booking_info_label = (TextView)rootView.findViewById(R.id.tv_booking_info_label);
		tv_booking_date_label = (TextView)rootView.findViewById(R.id.tv_booking_date_label);
		tv_ref_no_label = (TextView)rootView.findViewById(R.id.tv_ref_no_label);
		tv_amount_label = (TextView)rootView.findViewById(R.id.tv_amount_label);
		tv_note_label = (TextView)rootView.findViewById(R.id.tv_note_label);
		tv_kyat_label = (TextView)rootView.findViewById(R.id.tv_kyat_label);
		tv_bus_info_label = (TextView)rootView.findViewById(R.id.tv_bus_info_label);
		tv_payment_info_label = (TextView)rootView.findViewById(R.id.tv_payment_info_label);
		tv_payment_method_label = (TextView)rootView.findViewById(R.id.tv_payment_method_label);
		tv_bank_account_label = (TextView)rootView.findViewById(R.id.tv_bank_account_label);
		tv_booking_status_label = (TextView)rootView.findViewById(R.id.tv_booking_status_label);
		tv_customer_info_label = (TextView)rootView.findViewById(R.id.tv_customer_info_label);
		tv_depart_date_label = (TextView)rootView.findViewById(R.id.tv_depart_date_label);
		tv_depart_time_label = (TextView)rootView.findViewById(R.id.tv_depart_time_label);
		tv_boarding_label = (TextView)rootView.findViewById(R.id.tv_boarding_label);

		tv_booking_date = (TextView)rootView.findViewById(R.id.tv_booking_date);
		tv_reference_no = (TextView)rootView.findViewById(R.id.tv_reference_no);
		tv_note = (TextView)rootView.findViewById(R.id.tv_note);
		tv_amount = (TextView)rootView.findViewById(R.id.tv_amount);
		tv_description = (TextView)rootView.findViewById(R.id.tv_description);
		tv_depart_date = (TextView)rootView.findViewById(R.id.tv_depart_date);
		tv_depart_time = (TextView)rootView.findViewById(R.id.tv_depart_time);
		tv_boarding = (TextView)rootView.findViewById(R.id.tv_boarding);
		tv_payment_method = (TextView)rootView.findViewById(R.id.tv_payment_method);
		tv_bank_account = (TextView)rootView.findViewById(R.id.tv_bank_account);
		tv_booking_status = (TextView)rootView.findViewById(R.id.tv_booking_status);
		tv_name = (TextView)rootView.findViewById(R.id.tv_name);
		tv_contact_no = (TextView)rootView.findViewById(R.id.tv_contact_no);
		tv_contact_email= (TextView)rootView.findViewById(R.id.tv_contact_email);
		
		tv_booking_info_label.setTypeface(tfZawgyi);
		tv_booking_date_label.setTypeface(tfZawgyi);
		tv_ref_no_label.setTypeface(tfZawgyi);
		tv_amount_label.setTypeface(tfZawgyi);
		tv_note_label.setTypeface(tfZawgyi);
		tv_kyat_label.setTypeface(tfZawgyi);
		tv_bus_info_label.setTypeface(tfZawgyi);
		tv_payment_info_label.setTypeface(tfZawgyi);
		tv_payment_method_label.setTypeface(tfZawgyi);
		tv_bank_account_label.setTypeface(tfZawgyi);
		tv_booking_status_label.setTypeface(tfZawgyi);
		tv_customer_info_label.setTypeface(tfZawgyi);
		tv_depart_date_label.setTypeface(tfZawgyi);
		tv_depart_time_label.setTypeface(tfZawgyi);
		tv_boarding_label.setTypeface(tfZawgyi);
		
		tv_booking_date.setTypeface(tfZawgyi);
		tv_note.setTypeface(tfZawgyi);
		tv_description.setTypeface(tfZawgyi);
		tv_depart_date.setTypeface(tfZawgyi);
		tv_depart_time.setTypeface(tfZawgyi);
		tv_boarding.setTypeface(tfZawgyi);
		tv_payment_method.setTypeface(tfZawgyi);
		tv_bank_account.setTypeface(tfZawgyi);
		tv_booking_status.setTypeface(tfZawgyi);
		tv_name.setTypeface(tfZawgyi);
		tv_contact_no.setTypeface(tfZawgyi);
		tv_contact_email.setTypeface(tfZawgyi);
		
		changeLanguageDisplay();
		
		// Only the payment-method row listens for clicks; onClick handles this one id.
		ll_pyament_method.setOnClickListener(this);
		
		// Selects the booking row for the id taken from the host. updateUI reads only the first
		// row.
		Cursor b_cursor = mContext.getContentResolver().query(
				BookingQuery.URI, BookingQuery.PROJECTION,
				"Booking.bookingId =?",
						new String[] { bookingIdStr },
						"Booking.bookingId desc");
		
	
		// The seat rows of the same booking, in seat-number order. This cursor is not closed here,
		// because the adapter keeps it.
		bookingDetailCursor = mContext.getContentResolver().query(
				BookingDetailQuery.URI, BookingDetailQuery.PROJECTION,
				"BookingDetail.bookingId =?",
				new String[] { bookingIdStr },
				"BookingDetail.seatNo");
		// changeCursor also closes any cursor the adapter held before, so a repeated call does not
		// leave the old one open.
		bookingDetailCursorAdapter
		.changeCursor(bookingDetailCursor);
		bookingDetailCursorAdapter.notifyDataSetChanged();
		// The list is measured only after the cursor swap, so that the row count and the row
		// contents are the new ones.
		setListViewHeightBasedOnChildren(lv_seat);
		
		// updateUI reads every value it needs before the booking cursor is closed on the next
		// line.
		updateUI(b_cursor);
		if (b_cursor != null) {
			b_cursor.close();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The seat list's cursor is released with the screen.
		bookingDetailCursorAdapter.changeCursor(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.ll_pyament_method :
				if(slipUrl != null) {
					// Only a slip URL containing "http" is opened, through an ACTION_VIEW intent.
					// Any other value makes the click do nothing.
					if(slipUrl.contains("http")) {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(slipUrl));
						startActivity(i);
					}
				}
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onActivityCreated, so the context, the formats, the typeface and the booking
		// id are all ready when the views are filled.
		activityTicketDetails = (ActivityTicketDetails)getActivity();
		mContext = activityTicketDetails;
		
		fontUtils = new FontUtils(mContext);
		tfZawgyi = fontUtils.getZawgyiTypeFace();
		
		numberFormat = NumberFormat.getInstance();
		// The display format uses a 12-hour clock with a marker: 14:30 shows as "02:30 PM". Both
		// formats follow the default locale.
		sdf_yyyyMMdd_hhmm = new SimpleDateFormat("yyyy-MM-dd EEEE hh:mm aa");
		sdf_yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
		bookingIdStr = activityTicketDetails.getBookingId();
		// bookingDetailCursor is still null here, so the adapter starts empty until
		// onActivityCreated supplies the query result.
		bookingDetailCursorAdapter = new BookingDetailCursorAdapter(this, mContext, bookingDetailCursor);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with attachToRoot false, because the fragment manager adds the
		// returned view to the container.
		View v = inflater.inflate(R.layout.fragment_ticket_details,
				container, false);
		return v;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Only sets the status text to the expired string in the chosen language. No button or other
	 * view is changed.
	 */
	void setButtonAndViewForExpireBooking() {
		if (PrefUtils.isUsingLanguageEnglish(mContext)) {
			tv_booking_status.setText(R.string.booking_expire);
		} else {
			tv_booking_status.setText(R.string.booking_expire_mm);
		}
	}

}

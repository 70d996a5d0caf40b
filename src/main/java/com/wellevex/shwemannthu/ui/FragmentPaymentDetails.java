/*
 * Shows the trip summary and fare breakdown for the chosen bus and seats, and submits the booking
 * when the pay button is pressed. onCreate captures the host ActivityPaymentDetails;
 * onActivityCreated copies the bus, seats, payment URL, fee settings and payment type from it,
 * fills the views and computes totalIncludingProcessingFee through displaySelectedSeat. For ODD
 * and MCP payments it also loads bank accounts through a CursorLoader into
 * BankAccountCursorAdapter, and the branch name of a tapped row becomes paymentNote. Pressing pay
 * starts BookingSyncTask, whose background step calls onSave, which builds the request with
 * createBookingAndDetails, sends it and records the server's answer in fields the task reads
 * afterwards.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.BookingAndDetailHandler;
import com.wellevex.shwemannthu.io.model.Booking;
import com.wellevex.shwemannthu.io.model.BookingDetail;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetailResponse;
import com.wellevex.shwemannthu.provider.ShweMannThuData.AccountsProvider;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.BookingUtils;
import com.wellevex.shwemannthu.util.Config;
import com.wellevex.shwemannthu.util.Constants;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.UIUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentPaymentDetails extends Fragment
implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private static final String TAG = LogUtils.makeLogTag(FragmentPaymentDetails.class);

	/**
	 * The view fields are package-private because BookingSyncTask reads some of them directly; all
	 * are bound in onActivityCreated and are null before it.
	 */
	TextView tv_trip_from_city;
	TextView tv_trip_to_city;
	TextView tv_trip_depart_date;
	TextView tv_trip_operator_name;
	TextView tv_trip_boarding_time;
	TextView tv_trip_boarding_point;
	TextView tv_selected_seat_numbers;
	TextView tv_trip_discount_amount;
	TextView tv_member_discount_amount;
	TextView tv_trip_fare;
	TextView tv_trip_processing_fee;
	TextView tv_trip_total;

	Button btn_pay;

	TextView tv_trip_payment_description;
	TextView tv_depart_date_label;
	TextView tv_boarding_time_label;
	TextView tv_trip_boarding_label;
	TextView tv_trip_discount_label;
	TextView tv_trip_discount_currency_label;
	TextView tv_trip_processing_fee_label;
	TextView tv_trip_processing_fee_currency_label;
	TextView tv_trip_total_label;
	TextView tv_trip_total_currency_label;
	TextView tv_trip_fare_label;
	TextView tv_trip_fare_currency_label;
	TextView tv_member_discount_currency_label;
	TextView tv_selected_seat_label;
	TextView tv_operator_label;
	TextView tv_member_discount_label;
	/**
	 * Hidden on success; shown with an error text by BookingSyncTask or by onClick when there is
	 * no payment URL.
	 */
	TextView tv_problem;
	
	/**
	 * Progress overlay that BookingSyncTask shows before the request and hides after it.
	 */
	LinearLayout ll_progressloading;
	LinearLayout ll_discount_amount;
	LinearLayout ll_member_discount_amount;
	LinearLayout ll_processing_fee;
	
	/**
	 * The same object the activity holds; onSave writes the booking id, invoice, pin, time limit,
	 * account number and decoded post parameters into it.
	 */
	BusResultDetail selectedBus;
	ActivityPaymentDetails activityPaymentDetails;
	/**
	 * One entry per selected seat; drives the seat list, the per-seat discounts and one
	 * BookingDetail each.
	 */
	private ArrayList<BookingDetailSeat> selectedSeats;

	private AdapterPassengerInfoDisplay myAdapter;

	/**
	 * Loader id shared by initLoader, onCreateLoader, onLoadFinished and the content observer.
	 */
	final int BANK_ACCOUNT_LOADER = 0;
	ListView lv_banks;
	/**
	 * Null until a bank row is tapped; onClick refuses ODD and MCP payments while it is null, and
	 * createBookingAndDetails sends it as the booking note.
	 */
	String paymentNote;
	
	Context mContext;

	/**
	 * Set by displaySelectedSeat and sent as the booking's total amount, so it stays 0 if that
	 * method has not run or selectedSeats was null.
	 */
	int totalIncludingProcessingFee = 0;
	/**
	 * Written by onSave on the background thread and read by onPostExecute on the main thread to
	 * choose the error text.
	 */
	int myResponseCode = Constants.ALL_PROCESS_PASSED;
	/**
	 * Payment page URL from the activity; a null or empty value stops onClick from submitting, and
	 * onSave counts a passed response as complete only when it is non-empty.
	 */
	String myUrl = null;
	int paymentType = -1;
	String accountNo;
	long timeLimit;
	/**
	 * displaySelectedSeat combines the two as round(remaining fare * processper / 100) +
	 * processam.
	 */
	float processper = 0L; // processing fee percentage
	int processam = 0; // processing fee amount
	
	/**
	 * Compared against "MPU", "VCC", "MCP", "MPP" and "ODD" to choose the flow; onClick,
	 * createBookingAndDetails and BookingSyncTask compare it without a null check, so it must be
	 * set before they run.
	 */
	String paymentShortName = null;
	
	/**
	 * Fourteen-digit timestamp, year first down to seconds, used for booking and payment dates.
	 */
	final SimpleDateFormat SDF_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyyMMddHHmmss");

	BankAccountCursorAdapter bankAccountAdapter;

	public FragmentPaymentDetails() {
		paymentNote = null;
	}

	// Observer to keep the UI up-to-date
	public final ContentObserver bankAccountObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Any change under the accounts URI makes the bank loader reload, which ends in
			// onLoadFinished swapping the cursor; getLoader returns null when the loader was never
			// started, as for payment types other than ODD and MCP.
			Loader<Cursor> loader = getLoaderManager().getLoader(BANK_ACCOUNT_LOADER);
			if (loader != null) {
				loader.onContentChanged();
			}
		}
	};

	/**
	 * Runs on BookingSyncTask's background thread: builds the booking, sends it through
	 * RemoteDataHandler and reads the parsed response back from the handler. Returns true only
	 * when the server reports success with ALL_PROCESS_PASSED and myUrl is non-empty, after the
	 * server's ids are copied into selectedBus and the booking is saved locally; every other path
	 * returns false with myResponseCode set for onPostExecute.
	 */
	final boolean onSave() {

		BookingAndDetailHandler handler = new BookingAndDetailHandler(
				mContext);
		EndUser_BookingAndDetail bookingAndDetail = createBookingAndDetails();
		handler.setDirtyData(bookingAndDetail);
		RemoteDataHandler mDS = new RemoteDataHandler(mContext);

		try {
			// An IOException is only printed; the outcome then rests on whatever response the
			// handler holds, and a null one becomes NETWROK_CONNECTION_FAILED below.
			mDS.sendAndfetchAndApplyData(mDS.getDataKeyBookingAndDetail(), handler);

		} catch (IOException e) {
			e.printStackTrace();
		}

		EndUser_BookingAndDetailResponse myResponseData = handler.getBookingAndDetailResponse();
		if (myResponseData != null && myResponseData.isSuccess()) {

			myResponseCode = myResponseData.getMyResponse();

			// A passed response with an empty myUrl also takes the else branch, keeping
			// ALL_PROCESS_PASSED as the code while the method returns false.
			if (myResponseCode == Constants.ALL_PROCESS_PASSED
					&& myUrl != null && myUrl.length() > 0) {

				// get booking id and invoice no from response data from server
				// then save booking and details into sqlite database 

				selectedBus.setBookingId(myResponseData.getbId());
				selectedBus.setInvoiceNo(myResponseData.getInvNo());
				selectedBus.setPinNo(myResponseData.getPinNo());
				selectedBus.setTimeLimit(myResponseData.getTimeLimit());
				selectedBus.setAccountNo(myResponseData.getAccountNo());

				// The server's status replaces the BOOKED_STATUS_ONLINE set in
				// createBookingAndDetails before the local save.
				bookingAndDetail.getEndUserBooking().setBookingStatusId(myResponseData.getBookingStatusId());

				// set product description in Myanmar language.
				if (!PrefUtils.isUsingLanguageEnglish(mContext)) {
					String operatorName = selectedBus.getOperatorName();
					if (operatorName != null) {
						bookingAndDetail.setProductDesc(activityPaymentDetails.getFromCityMyName()
								+ "-"
								+ activityPaymentDetails.getToCityMyName()
								+ "("
								+ operatorName + ")");
					} else {
						bookingAndDetail.setProductDesc(activityPaymentDetails.getFromCityMyName()
								+ "-"
								+ activityPaymentDetails.getToCityMyName());

					}
				}

				BookingDetail[] bookingDetail = myResponseData
						.getEndUserBookingDetails();
				// Detail rows returned by the server replace the locally built ones; when none
				// come back, the local rows are saved.
				if(bookingDetail != null) {
					bookingAndDetail.setEndUserBookingDetails(bookingDetail);					
				}

				try {
					String postParam = myResponseData.getParam();
					if(postParam != null) {
						// The server sends the post parameters Base64-encoded; they are decoded as
						// UTF-8 and kept on selectedBus for the browser form or the transaction
						// screen.
						selectedBus.setPostParam(new String(Base64.decode(postParam.getBytes(), Base64.DEFAULT), "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// A decoding failure returns before the local save, with myResponseCode still
					// as set above.
					return false;
				}
				BookingUtils bookingUtils = new BookingUtils();
				// The local save happens only on this fully successful path.
				bookingUtils.saveBookingAndDetailToClientDB(mContext,
						               	bookingAndDetail, 
						               	selectedBus);
				return true;

			} else {
				myResponseCode = myResponseData.getMyResponse();
			}

		} else if(myResponseData != null && !myResponseData.isSuccess()) {
			// These remaining branches all copy the server's code; only a missing response gets
			// the fixed network-failure code.
			myResponseCode = myResponseData.getMyResponse();
		} else if(myResponseData != null) {
			myResponseCode = myResponseData.getMyResponse();
		} else {
			// no response data from the server
			myResponseCode = Constants.NETWROK_CONNECTION_FAILED;
		}

		return false;
	}
	
    private ComponentName resolveInfoToComponentName(ResolveInfo info) {
        // Builds an explicit component from the resolved activity's package and class name.
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

	public void changeLanguageDisplay() {

		// Swaps the label and button texts between the _en and _mm string resources according to
		// the stored language preference.
		if (PrefUtils.isUsingLanguageEnglish(mContext)) {
						
			tv_depart_date_label.setText(R.string.text_label_depart_date_en);
			tv_boarding_time_label.setText(R.string.text_label_boarding_time_en);
			tv_trip_boarding_label.setText(R.string.text_label_boardin_point_en);
			tv_trip_discount_label.setText(R.string.text_label_discount_en);
			tv_trip_discount_currency_label.setText(R.string.text_label_currency_kyat_en);
			tv_trip_processing_fee_label.setText(R.string.text_label_processing_fee_en);
			tv_trip_processing_fee_currency_label.setText(R.string.text_label_currency_kyat_en);
			tv_trip_total_label.setText(R.string.text_label_total_en);
			tv_trip_fare_label.setText(R.string.text_label_fare_en);
			tv_member_discount_currency_label.setText(R.string.text_label_currency_kyat_en);
			tv_trip_total_currency_label.setText(R.string.text_label_currency_kyat_en);
			tv_trip_fare_currency_label.setText(R.string.text_label_currency_kyat_en);
			tv_selected_seat_label.setText(R.string.text_label_selected_seats_en);
			btn_pay.setText(R.string.text_button_payment_details_en);
			tv_operator_label.setText(R.string.text_label_operator_en);

		} else {
			
			tv_depart_date_label.setText(R.string.text_label_depart_date_mm);
			tv_boarding_time_label.setText(R.string.text_label_boarding_time_mm);
			tv_trip_boarding_label.setText(R.string.text_label_boardin_point_mm);
			tv_trip_discount_label.setText(R.string.text_label_discount_mm);
			tv_trip_discount_currency_label.setText(R.string.text_label_currency_kyat_mm);
			tv_trip_processing_fee_label.setText(R.string.text_label_processing_fee_mm);
			tv_trip_processing_fee_currency_label.setText(R.string.text_label_currency_kyat_mm);
			tv_trip_total_label.setText(R.string.text_label_total_mm);
			tv_trip_fare_label.setText(R.string.text_label_fare_mm);
			tv_member_discount_currency_label.setText(R.string.text_label_currency_kyat_mm);
			tv_trip_total_currency_label.setText(R.string.text_label_currency_kyat_mm);
			tv_trip_fare_currency_label.setText(R.string.text_label_currency_kyat_mm);
			tv_selected_seat_label.setText(R.string.text_label_selected_seats_mm);
			btn_pay.setText(R.string.text_button_payment_details_mm);
			tv_operator_label.setText(R.string.text_label_operator_mm);

		}

	}

	// convert booking and passenger details into model for saving into SQLite database.
	public EndUser_BookingAndDetail createBookingAndDetails() {

		// Reads selectedBus, selectedSeats, paymentNote, paymentShortName and
		// totalIncludingProcessingFee, so onActivityCreated and displaySelectedSeat must have run
		// first. The booking starts with status BOOKED_STATUS_ONLINE, not deleted and not
		// cancelled, and onSave may later overwrite its status, description and details with the
		// server's values.
		EndUser_BookingAndDetail bookingAndDetails = new EndUser_BookingAndDetail();;
		// The depart date comes from the stored preference, not from selectedBus.
		bookingAndDetails.setDepartDate(PrefUtils.SDF_YYYY_MM_DD.format(PrefUtils.getDepartDate(mContext)));
		bookingAndDetails.setDepartTime(selectedBus.getDepartTime());

        // set default product description for English.
		String operatorEngName = selectedBus.getOperatorEngName();
		String busClassEngName = selectedBus.getBusClassEngName();
		String productDesc;
		// English description "From-To(Operator)", with the operator part left out when its
		// English name is null.
		if (operatorEngName != null) {
			productDesc = activityPaymentDetails.getFromCityEngName()
					+ "-" 
					+ activityPaymentDetails.getToCityEngName()
					+ "(" + operatorEngName + ")";
		} else {
			productDesc = activityPaymentDetails.getFromCityEngName()
					+ "-" 
					+ activityPaymentDetails.getToCityEngName();
			
		}
		if(productDesc != null) {
			bookingAndDetails.setProductDesc(productDesc);
		}
	
		// One timestamp serves as the booking date and, for MPP, the payment date.
		String now = SDF_YYYY_MM_DD_HH_MM_SS.format(new Date());

		Booking booking = new Booking();
		booking.setBoardingPointId(selectedBus.getStartPointId());
		booking.setDroppingPointId(selectedBus.getEndPointId());
		booking.setScheduleId(selectedBus.getScheduleId());
		// The payable total computed by displaySelectedSeat, fees and discounts included.
		booking.setTotalAmount(totalIncludingProcessingFee);
		booking.setDeviceId(AccountUtils.getActiveAccountName(mContext));

		String accountPhone = AccountUtils.getAccountPhone(mContext);
		
		// The signed-in account's phone is preferred; the trip contact phone is the fallback.
		if(accountPhone == null) {
			booking.setDevicePhoneNo(selectedBus.getContactPhone());			
		} else {
			booking.setDevicePhoneNo(accountPhone);
		}

		String id = AccountUtils.getLoginMemberId(mContext);
		long registerDate = System.currentTimeMillis();
		// Only a logged-in member gets a member id and payment date. With a login time limit of 2,
		// MCP gets now + 2 * HOUR_MILLIS formatted as a timestamp, MPP gets now, and other payment
		// types leave the payment date unset. Long.valueOf throws NumberFormatException when the
		// stored id is not numeric.
		if(id != null) {
			booking.setMemberId(Long.valueOf(id));
			
			// login time limit is given in hours
			long timeMillis = registerDate
					+ (AccountUtils.getLoginTimeLimit(mContext) * Config.HOUR_MILLIS);

			if(paymentShortName.compareTo("MCP") == 0) {
				booking.setPaymentDate(SDF_YYYY_MM_DD_HH_MM_SS.format(timeMillis));
			} else if (paymentShortName.compareTo("MPP") == 0) {
				booking.setPaymentDate(now);
			}
		}
		booking.setEmail(selectedBus.getContactEmail());
		booking.setContactNo(selectedBus.getContactPhone());
		booking.setRouteId(selectedBus.getRouteId());
		booking.setPaymentTypeId(
				activityPaymentDetails.getSelectedPaymentType());
		booking.setNote(paymentNote);
		booking.setForeigner(activityPaymentDetails.isForeigner());
		booking.setBookingStatusId(Constants.BOOKED_STATUS_ONLINE);
		booking.setFareId(selectedBus.getFareId());
		booking.setOperatorId(selectedBus.getOperatorId());
		booking.setBusClassId(selectedBus.getBusClassId());
		booking.setRegisterDate(registerDate);
		booking.setDeleted(false);
		booking.setCancel(false);
		booking.setPromotionId(selectedBus.getPromotionId());
		booking.setBookingDate(now);

		ArrayList<BookingDetail> bookingDetails = new ArrayList<BookingDetail>();

		// the first given name and identity number name the booking and
		// stand in for passengers that lack them.
		String contactedName = null;
		String contactedNrc = null;
		// contactedName is taken from the current seat before its own detail is built, so seats
		// before the first named one keep their empty name: seats [empty, X, empty] get names
		// [empty, X, X]. The identity number falls back only when the seat's value is null,
		// whereas the name also falls back when it is empty.
		for (BookingDetailSeat seat : selectedSeats) {

			if(contactedName == null && !(seat.getName() == null || seat.getName().length() == 0)) {
				contactedName = seat.getName();
			}
			if(contactedNrc == null && !(seat.getIdentityNo() == null || seat.getIdentityNo().length() == 0)) {
				contactedNrc = seat.getIdentityNo();
			}

			BookingDetail bookingDetail = new BookingDetail();
			bookingDetail.setScheduleSeatId(seat.getScheduleSeatId());
			bookingDetail.setGender(seat.getGender());
			bookingDetail.setSeatNo(seat.getSeatNo());
			bookingDetail.setOperatorId(selectedBus.getOperatorId());

			if(seat.getIdentityNo() == null && contactedNrc != null) { 
				bookingDetail.setIdentityNo(contactedNrc);
			} else {
				bookingDetail.setIdentityNo(seat.getIdentityNo());
			}
			if(contactedName != null
					&& (seat.getName() == null || seat.getName().length() == 0)) {
				bookingDetail.setName(contactedName);
			} else {
				bookingDetail.setName(seat.getName());
			}
			// Each detail gets its own current time, separate from the booking's registerDate.
			bookingDetail.setRegisterDate(System.currentTimeMillis());
			bookingDetail.setDeleted(false);
			bookingDetails.add(bookingDetail);
		}

		// When no seat had a name or identity number, string concatenation writes "null" in that
		// place, for example "X(null)".
		booking.setName(contactedName + "(" + contactedNrc + ")");
		bookingAndDetails.setEndUserBooking(booking);
		bookingAndDetails.setEndUserBookingDetails(bookingDetails.toArray(new BookingDetail[bookingDetails.size()]));

		return bookingAndDetails;

	}

	/**
	 * Builds an HTML page whose body, on load, submits a POST form to myWebUrl with one hidden
	 * input per name=value pair of postParam. Each pair is cut at its first '=', so "a=1&b=x=y"
	 * gives inputs a with value 1 and b with value x=y; names and values are inserted as they are.
	 */
	String createPHtmlForm(String myWebUrl, String postParam) {
		
		String[] params = TextUtils.split(postParam, "&");
		
		// An empty postParam splits into no pairs and gives a null page.
		if (params.length < 1)
			return null;

		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<body onLoad=\"document.getElementById('form').submit()\">");
		sb.append("<form id=\"form\" target=\"_self\" method=\"POST\" action=\"" + myWebUrl + "\">");

		for(String param : params) {			
			int pos = TextUtils.indexOf(param, "=");
			sb.append("<input type=\"hidden\" name=\""
					+ TextUtils.substring(param, 0, pos) 
					+ "\" value=\"" + TextUtils.substring(param, pos+1, param.length())
					+ "\" />");
		}

		sb.append("</form>");
		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}

	/**
	 * Fills the seat list and the fare rows and stores the payable total in
	 * totalIncludingProcessingFee; does nothing when selectedSeats is null. With a fare of 30000
	 * for two seats, a promotion of 2000 per seat, a 5% member discount and a processing fee of 2%
	 * plus 100: promotion 4000, member round(30000 * 0.05) = 1500, remaining 24500, fee
	 * round(24500 * 0.02) + 100 = 590, total 25090.
	 */
	public void displaySelectedSeat() {

		if (selectedSeats != null) {
			
			StringBuffer buff = new StringBuffer();
			
			for (BookingDetailSeat seat : selectedSeats) {
				
				// A separator goes only between seat numbers, giving "A1, A2".
				if(buff.length() > 0) {
					buff.append(", ");
				}
				
				buff.append( seat.getSeatNo());
			
			}
			tv_selected_seat_numbers.setText(buff.toString());

			// Percentages below apply to this total once, while fixed amounts are multiplied by
			// the seat count.
			int totalRealFare = selectedBus.getTotalFare();
			
			// set total fare or real fare to string format with comma 
			NumberFormat nf = NumberFormat.getInstance();
			tv_trip_fare.setText(nf.format(totalRealFare));


			int proAmt = 0;
			int memberAmt = 0;
			boolean hasProAmt = false;
			boolean hasMemeberAmt = false;
			
			// A fixed per-seat promotion wins over a percentage; with neither, the discount row is
			// hidden.
			if(selectedBus.getProAmt() > 0) {
				proAmt = selectedBus.getProAmt() * selectedSeats.size();
				hasProAmt = true;
			} else if(selectedBus.getProPer() > 0) {
				proAmt = Math.round((selectedBus.getProPer() / 100f) * totalRealFare);
				hasProAmt = true;
			}
			
			// set promotion amount to string format with comma
			if(hasProAmt) {
				tv_trip_discount_amount.setText(nf.format(proAmt));
				ll_discount_amount.setVisibility(View.VISIBLE);
			} else {
				ll_discount_amount.setVisibility(View.GONE);
			}

			int remainFare = totalRealFare;

			if(hasProAmt && proAmt > 0) {
				remainFare = remainFare - proAmt;
			}
			
			float memberPer;
			
			// get member discount amount from shared preference
			// if member discount amount is greater than 0, use this amount, if not, use member discount percent.
			int memberDiscountAmount = AccountUtils.getLoginDiscountAmt(mContext);
			memberPer = AccountUtils.getLoginDiscountPer(mContext);

			// A fixed per-seat member amount wins over a percentage, and the percentage is taken
			// of the full fare, not of the fare left after the promotion.
			if (memberDiscountAmount > 0) {
				memberAmt = selectedSeats.size() * memberDiscountAmount;
				hasMemeberAmt = true;
			} else if (memberPer > 0) {
				memberAmt = Math.round(totalRealFare * (memberPer / 100f));
				hasMemeberAmt = true;
			}

			// set member amount to string format with comma
			if(hasMemeberAmt) {
				tv_member_discount_amount.setText(nf.format(memberAmt));
				ll_member_discount_amount.setVisibility(View.VISIBLE);
			} else {
				ll_member_discount_amount.setVisibility(View.GONE);
			}

			if(hasMemeberAmt && memberAmt > 0) {
				remainFare = remainFare - memberAmt;
			}
			
			// calculate processing fee and add to total fare.
			int processingFee = 0;
			// The percentage applies to the fare left after both discounts, then the fixed amount
			// is added; when both settings are zero the fee stays 0 and its text view is not
			// updated.
			if (processper > 0 || processam > 0) {
				processingFee = Math.round(remainFare * (processper / 100f))
						+ processam;
				
				tv_trip_processing_fee.setText(nf.format(processingFee));
			}
			
			// show the processing fee row only when there is a fee
			if (processingFee > 0) {
				ll_processing_fee.setVisibility(View.VISIBLE);
			} else {
				ll_processing_fee.setVisibility(View.GONE);
			}
			
			// This stored value is what createBookingAndDetails sends as the booking total.
			totalIncludingProcessingFee = remainFare + processingFee;
			tv_trip_total.setText(nf.format(totalIncludingProcessingFee));

		}
	}

	/**
	 * Picks a browser activity for BookingSyncTask's fallback launch. The later scheme call
	 * replaces the earlier one, so the probe intent carries scheme https only. The system's
	 * default handler wins if it is among the matches, then a match from the com.android.browser
	 * package, then the first match, then the default resolution itself; null when nothing
	 * resolves.
	 */
	public ComponentName getDefaultBrowserComponent(Context context) {
	    Intent intent = new Intent()
	        .setAction(Intent.ACTION_VIEW)
	        .setData(new Uri.Builder()
	          .scheme("http")
	          .scheme("https")
	          .build());
	    ResolveInfo defaultResolveInfo = context.getPackageManager().resolveActivity(
	      intent, 0);
	    List<ResolveInfo> allResolveInfo = context.getPackageManager()
	        .queryIntentActivities(intent, 0);

	    // prefer the default handler, then the stock browser, then the first match
	    ResolveInfo chromeResolveInfo = null;
	    // The loop returns as soon as a match equals the default resolution; otherwise it
	    // remembers the last match from com.android.browser.
	    for (ResolveInfo r : allResolveInfo) {
	        if (r.activityInfo.packageName.equals(
	            defaultResolveInfo.activityInfo.packageName)
	            && r.activityInfo.name.equals(
	                defaultResolveInfo.activityInfo.name))
	            return resolveInfoToComponentName(defaultResolveInfo);

	        if ("com.android.browser".equals(r.activityInfo.packageName))
	            chromeResolveInfo = r;
	    }
	    if (chromeResolveInfo != null)
	        return resolveInfoToComponentName(chromeResolveInfo);

	    if (allResolveInfo.size() > 0)
	        return resolveInfoToComponentName(allResolveInfo.get(0));

	    if (defaultResolveInfo != null)
	        return resolveInfoToComponentName(defaultResolveInfo);

	    return null;
	}

	/**
	 * Binds every view, copies the booking inputs from the host activity and fills the screen;
	 * activityPaymentDetails is set in onCreate, which runs earlier. changeLanguageDisplay and
	 * displaySelectedSeat come after the copying because they need the bound views and the bus,
	 * seats and fee settings.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();

		btn_pay = (Button) view.findViewById(R.id.btn_pay);

		tv_trip_from_city = (TextView) view.findViewById(R.id.tv_trip_from_city);
		tv_trip_to_city = (TextView) view.findViewById(R.id.tv_trip_to_city);
		tv_trip_depart_date = (TextView) view.findViewById(R.id.tv_trip_depart_date);

		tv_trip_operator_name = (TextView) view.findViewById(R.id.tv_trip_operator_name);

		tv_trip_boarding_time = (TextView) view.findViewById(R.id.tv_trip_boarding_time);
		tv_trip_boarding_point = (TextView) view.findViewById(R.id.tv_trip_boarding_point);
		tv_selected_seat_numbers = (TextView) view.findViewById(R.id.tv_selected_seat_numbers);
		tv_member_discount_amount = (TextView) view.findViewById(R.id.tv_member_discount_amount);
		tv_trip_discount_amount = (TextView) view.findViewById(R.id.tv_trip_discount_amount);
		tv_trip_processing_fee = (TextView) view.findViewById(R.id.tv_trip_processing_fee);
		tv_trip_total = (TextView) view.findViewById(R.id.tv_trip_total);
		tv_trip_fare = (TextView) view.findViewById(R.id.tv_trip_fare);

		tv_depart_date_label = (TextView) view.findViewById(R.id.tv_depart_date_label);
		tv_boarding_time_label = (TextView) view.findViewById(R.id.tv_boarding_time_label);
		tv_trip_boarding_label = (TextView) view.findViewById(R.id.tv_trip_boarding_label);
		tv_trip_discount_label = (TextView) view.findViewById(R.id.tv_trip_discount_label);
		tv_trip_discount_currency_label = (TextView) view.findViewById(R.id.tv_trip_discount_currency_label);
		tv_trip_processing_fee_label = (TextView) view.findViewById(R.id.tv_trip_processing_fee_label);
		tv_trip_processing_fee_currency_label = (TextView) view.findViewById(R.id.tv_trip_processing_fee_currency_label);
		tv_trip_total_label = (TextView) view.findViewById(R.id.tv_trip_total_label);
		tv_trip_fare_label = (TextView) view.findViewById(R.id.tv_trip_fare_label);
		tv_trip_total_currency_label = (TextView) view.findViewById(R.id.tv_trip_total_currency_label);
		tv_trip_fare_currency_label = (TextView) view.findViewById(R.id.tv_trip_fare_currency_label);
		tv_member_discount_currency_label = (TextView) view.findViewById(R.id.tv_member_discount_currency_label);
		tv_selected_seat_label = (TextView) view.findViewById(R.id.tv_selected_seat_label);
		tv_member_discount_label = (TextView) view.findViewById(R.id.tv_member_discount_label);
		tv_operator_label = (TextView) view.findViewById(R.id.tv_operator_label);
		
		tv_trip_payment_description = (TextView) view.findViewById(R.id.tv_trip_payment_description);
		
		tv_problem = (TextView) view.findViewById(R.id.tv_problem);

		ll_progressloading = (LinearLayout) view.findViewById(R.id.ll_progressloading);
		ll_discount_amount = (LinearLayout) view.findViewById(R.id.ll_discount_amount);
		ll_member_discount_amount = (LinearLayout) view.findViewById(R.id.ll_member_discount_amount);
		ll_processing_fee = (LinearLayout) view.findViewById(R.id.ll_processing_fee);

		// These values are read once here; onSave, createBookingAndDetails and BookingSyncTask
		// work from the copies held in these fields.
		selectedBus = activityPaymentDetails.getSelectedBusDetail();
		selectedSeats = activityPaymentDetails.getSelectedSeats();
		myUrl = activityPaymentDetails.getPaymentLink();
		processper = activityPaymentDetails.getProcessper();
		processam = activityPaymentDetails.getProcessam();

		paymentType = activityPaymentDetails.getSelectedPaymentType();
		paymentShortName = activityPaymentDetails.getSelectedPaymentShortName();

		tv_trip_from_city.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_to_city.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_operator_name.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_boarding_point.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_payment_description.setTypeface(activityPaymentDetails.getZawGyiTypeFace());

		tv_depart_date_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_boarding_time_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_boarding_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_processing_fee_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_total_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_fare_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_member_discount_currency_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_processing_fee_currency_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_total_currency_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_trip_fare_currency_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());

		tv_selected_seat_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_operator_label.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		tv_problem.setTypeface(activityPaymentDetails.getZawGyiTypeFace());
		btn_pay.setTypeface(activityPaymentDetails.getZawGyiTypeFace());

		String fromCityName = null;
		String toCityName = null;
		// City names follow the language preference; the typeface set above is the same for both
		// languages.
		if (PrefUtils.isUsingLanguageEnglish(mContext)) {
			fromCityName = activityPaymentDetails.getFromCityEngName();
			toCityName = activityPaymentDetails.getToCityEngName();
		} else {
			fromCityName = activityPaymentDetails.getFromCityMyName();
			toCityName = activityPaymentDetails.getToCityMyName();
		}

		tv_trip_from_city.setText(fromCityName);
		tv_trip_to_city.setText(toCityName);
		tv_trip_depart_date.setText(activityPaymentDetails.getDepartDateString());
		tv_trip_boarding_time.setText(UIUtils.convert24to12(selectedBus.getDepartTime()));
		tv_trip_operator_name.setText(selectedBus.getOperatorName());
		tv_trip_boarding_point.setText(selectedBus.getStartPointName());
		if(activityPaymentDetails.getPaymentDescription() != null) {
			tv_trip_payment_description.setText(activityPaymentDetails.getPaymentDescription());
		}

		btn_pay.setOnClickListener(this);

		changeLanguageDisplay();

		displaySelectedSeat();

		lv_banks = (ListView)view.findViewById(R.id.lv_banks);
		
		// The bank list appears only for ODD and MCP, the two types for which onClick requires a
		// tapped row; a null short name hides it.
		if(paymentShortName != null && 
				(paymentShortName.compareTo("ODD") == 0 || 
				paymentShortName.compareTo("MCP") == 0)) {
			lv_banks.setVisibility(View.VISIBLE);

			// Initialize the adapter. Note that we pass a 'null' Cursor as the
			// third argument. We will pass the adapter a Cursor only when the
			// data has finished loading for the first time (i.e. when the
			// LoaderManager delivers the data to onLoadFinished).
			bankAccountAdapter = new BankAccountCursorAdapter(this, mContext, null);

			lv_banks.setAdapter(bankAccountAdapter);
			// Tapping a row stores its branch name in paymentNote; tapping another row replaces
			// it.
			lv_banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {

					// Get the Cursor
					final Cursor cursor = (Cursor) adapterView.getAdapter()
							.getItem(position);

					// branch name at {@link BankAccountQuery#BRANCH_NAME} position
					paymentNote = cursor.getString(BankAccountQuery.BRANCH_NAME);

				}
			});

			// Initialize the loader identified by BANK_ACCOUNT_LOADER. The
			// callbacks are this fragment's onCreateLoader() and onLoadFinished().
			getLoaderManager().initLoader(BANK_ACCOUNT_LOADER, null, this);

			// Listen for account content changes
			mContext.getContentResolver().registerContentObserver(
					AccountsProvider.CONTENT_URI, true, bankAccountObserver);
			
		} else {
			// Without the list no loader is started, so bankAccountAdapter stays null and
			// onLoadFinished is not reached.
			lv_banks.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Only the pay button is handled. ODD and MCP need a bank row first and otherwise show a
	 * message screen in the current language; then a non-empty myUrl starts BookingSyncTask, else
	 * the URL error appears in tv_problem. Each press that passes these checks starts a new task.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.btn_pay:

			if((paymentShortName.compareTo("ODD") == 0
					|| paymentShortName.compareTo("MCP") == 0)
					&& paymentNote == null) {

				Intent intent = new Intent(activityPaymentDetails, ActivityDisplayMessage.class);
				if(PrefUtils.isUsingLanguageEnglish(mContext)) {
					intent.putExtra("myMessage", getString(R.string.text_payment_select_bank_en));
				} else {
					intent.putExtra("myMessage", getString(R.string.text_payment_select_bank_mm));
				}
				startActivity(intent);

			} else if(myUrl != null && myUrl.length() > 0) {

				new BookingSyncTask(this).execute();


			} else {
				tv_problem.setVisibility(View.VISIBLE);
				tv_problem.setText(R.string.text_message_payment_url_error);			
			}
			break;
		}
	}

	/**
	 * The host must be ActivityPaymentDetails, otherwise the cast throws ClassCastException;
	 * mContext is that same activity and is used for preferences, the loader and the content
	 * resolver.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityPaymentDetails = (ActivityPaymentDetails) getActivity();
		mContext = activityPaymentDetails;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// When the loader is being created, inspect the ID to see what is being
		// requested. As we only have one loader in this Fragment, this is not
		// required, but is still best practice.
		if (id == BANK_ACCOUNT_LOADER) {

			// Returns a new CursorLoader for querying Account table.
			CursorLoader cursorLoader = new CursorLoader(mContext, 
					BankAccountQuery.URI, 
					BankAccountQuery.PROJECTION, 
					null, 
					null, 
					BankAccountQuery.SORTING_ORDER);
			return cursorLoader;
		}

		// Any other id gets no loader.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_payment_details, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// Unregisters the observer that onActivityCreated registers for ODD and MCP payments.
		super.onDetach();
		if(bankAccountObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(bankAccountObserver);			
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// changeCursor closes the previous cursor; this also runs after each reload the content
		// observer triggers.
		switch (loader.getId()) {
		case BANK_ACCOUNT_LOADER:

			// The asynchronous load is complete and the data is now available for
			// use. Only now can we associate the queried Cursor with the adapter.
			bankAccountAdapter.changeCursor(data);
			
			//refresh listview
			bankAccountAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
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
		// Analytics tracking starts here and is stopped in onStop, keeping the two calls paired
		// with the fragment's visible lifetime.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}

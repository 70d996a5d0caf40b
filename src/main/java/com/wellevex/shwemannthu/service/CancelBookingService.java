/*
 * Cancels a booking on the server from a background intent. onHandleIntent reads the booking
 * fields and seat ids from the extras. createBookingAndDetailsForCancellation builds a booking
 * with one detail per seat, each marked deleted and cancelled. onCancelBooking gives that payload
 * to a BookingAndDetailHandler, which RemoteDataHandler posts under the cancel data key and
 * applies to the local provider.
 */
package com.wellevex.shwemannthu.service;

import android.app.IntentService;
import android.content.Intent;

import com.wellevex.shwemannthu.io.BookingAndDetailHandler;
import com.wellevex.shwemannthu.io.model.Booking;
import com.wellevex.shwemannthu.io.model.BookingDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetailResponse;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;

import java.io.IOException;
import java.util.ArrayList;

public class CancelBookingService extends IntentService{

	public CancelBookingService() {
		super("CancelBookingService");
	}
	
	/**
	 * An IOException from the post is only printed and not rethrown, so the service finishes
	 * normally even when the cancellation never reached the server.
	 */
	private void onCancelBooking(long bookingId, String pinNo, long scheduleId, String invoiceNo, long[] scheduleSeatIds) {

		BookingAndDetailHandler jsonHandler = new BookingAndDetailHandler(this);
		// The dirty data must be set before sending, because sendAndfetchAndApplyData posts
		// jsonHandler.getDirtyData() as the request body.
		jsonHandler.setDirtyData(createBookingAndDetailsForCancellation(bookingId, pinNo, scheduleId, invoiceNo, scheduleSeatIds));
		RemoteDataHandler dataHandler = new RemoteDataHandler(this);
		try {
			dataHandler.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyBookingAndDetailCancel(), jsonHandler);
		} catch (IOException e) {
			e.printStackTrace();
		}
		EndUser_BookingAndDetailResponse response = jsonHandler.getBookingAndDetailResponse();
		if (response != null){
			response.isSuccess();
		}
	}
	
	/**
	 * The booking and every detail have both deleted and cancel set to true, and each detail
	 * repeats bookingId so it points at its parent. For example, seats {11, 12} give two details
	 * with schedule seat ids 11 and 12.
	 */
	public EndUser_BookingAndDetail createBookingAndDetailsForCancellation(long bookingId, String pinNo, long scheduleId, String invoiceNo, long[] scheduleSeatIds) {
		EndUser_BookingAndDetail bookingAndDetail = new EndUser_BookingAndDetail();
		//******Booking
		Booking booking = new Booking();
		booking.setBookingId(bookingId);
		booking.setPinNo(pinNo);
		booking.setScheduleId(scheduleId);
		booking.setInvoiceNo(invoiceNo);
		booking.setDeleted(true);
		booking.setCancel(true);
		bookingAndDetail.setEndUserBooking(booking);
		//******BookingDetails
		ArrayList<BookingDetail> bookingDetails = new ArrayList<BookingDetail>();
		// scheduleSeatIds must be non-null here; an empty array yields an empty details array.
		for (long scheduleSeatId : scheduleSeatIds) {
			BookingDetail bookingDetail = new BookingDetail();			
			bookingDetail.setScheduleSeatId(scheduleSeatId);
			bookingDetail.setBookingId(bookingId);
			bookingDetail.setCancel(true);
			bookingDetail.setDeleted(true);
			bookingDetails.add(bookingDetail);			
		}
		bookingAndDetail.setEndUserBookingDetails(bookingDetails.toArray(new BookingDetail[bookingDetails.size()]));
		
		return bookingAndDetail;		
	}	
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// Missing long extras fall back to 0, and missing string or array extras come back as
		// null; both are passed on unchanged.
		long bookingId = intent.getLongExtra("bookingId", 0);
		String pinNo = intent.getStringExtra("pinNo");
		long scheduleId = intent.getLongExtra("scheduleId", 0);
		String invoiceNo = intent.getStringExtra("invoiceNo");
		long[] scheduleSeatIds = intent.getLongArrayExtra("scheduleSeatIds");
		onCancelBooking(bookingId, pinNo, scheduleId, invoiceNo, scheduleSeatIds);
		
	}

}

/*
 * Groups the constants for reading booking-detail rows from the content provider: the column list,
 * a filter by booking id, ordering by seat number, and the provider URI. The int constants give
 * each column's position in PROJECTION for cursor reads.
 */
package com.wellevex.shwemannthu.ui;

import android.net.Uri;

import com.wellevex.shwemannthu.provider.ShweMannThuData;

public interface BookingDetailQuery {


		public static final  String[] PROJECTION = {
			    "BookingDetail._id",
	    		"BookingDetail.bookingDetailId",
	    		"BookingDetail.bookingId",
	    		"BookingDetail.cancel",
	    		"BookingDetail.gender",
	    		"BookingDetail.identityNo",
	    		"BookingDetail.name",
	    		"BookingDetail.operatorId",
	    		"BookingDetail.scheduleSeatId",
	    		"BookingDetail.seatNo",
				};

	    /**
	     * Takes one argument, the booking id whose seat rows are wanted.
	     */
	    public static final String SELECTION = "BookingDetail.bookingId =?";
	    public static final String SORTING_ORDER = "BookingDetail.seatNo";

		/**
		 * Each index must equal its column's position in PROJECTION, for example NAME = 6 for
		 * "BookingDetail.name". Inserting or reordering a column means renumbering these.
		 */
		public int _ID = 0;
		public int BOOKING_DETAIL_ID= 1;
		public int BOOKING_ID = 2;
		public int CANCEL = 3;
		public int GENDER = 4;
		public int IDENTITY_NO = 5;
		public int NAME = 6;
		public int OPERATOR_ID = 7;
		public int SCHEDULE_SEAT_ID = 8;
		public int SEAT_NO = 9;

		public static final Uri URI = ShweMannThuData.BookingDetailProvider.CONTENT_URI;

}

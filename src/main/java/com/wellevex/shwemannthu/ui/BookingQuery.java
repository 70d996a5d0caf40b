/*
 * Groups the constants for querying the Booking table through its content provider: the projected
 * columns, the selection strings with their placeholder counts, the default sort, and the provider
 * URI. The int constants are cursor positions that follow the PROJECTION order exactly, so the two
 * must change together.
 */
package com.wellevex.shwemannthu.ui;

import android.net.Uri;

import com.wellevex.shwemannthu.provider.ShweMannThuData;

public interface BookingQuery {

	public static final  String[] PROJECTION = {
		    "Booking._id",
    		"Booking.agentDevicePhoneNo",
    		"Booking.boardingPointId",
    		"Booking.bookingDate",
    		"Booking.bookingId",
    		"Booking.bookingStatusId",
    		"Booking.boardingPointName",
    		"Booking.busClassId",
    		"Booking.busName",
    		"Booking.cancel",
    		"Booking.contactNo",
    		"Booking.deviceId",
    		"Booking.devicePhoneNo",
    		"Booking.departDate",
    		"Booking.departTime",
    		"Booking.droppingPointId",
    		"Booking.email",
    		"Booking.fareId",
    		"Booking.foreigner",
    		"Booking.invoiceNO",
    		"Booking.memberCardNo",
    		"Booking.memberId",
    		"Booking.name",
    		"Booking.bNote",
    		"Booking.operatorId",
    		"Booking.paymentDate",
    		"Booking.paymentTypeId",
    		"Booking.pinNo",
    		"Booking.promotionId",
    		"Booking.productDesc",
    		"Booking.routeId",
    		"Booking.routeNote",
    		"Booking.scheduleId",
    		"Booking.totalAmount",
    		"Booking.bookingExpiryTime",
    		"Booking.timeLimit",
    		"Booking.bookingExpire",
    		"Booking.accountNo",
    		"Booking.slipUrl",
    		"Booking.deleted"
			};

	 /**
	  * Sorts by booking id, highest first.
	  */
	 public static final String SORTING_ORDER = "Booking.bookingId desc";
	 public static final String SELECTION_BOOKING_STATUS = "Booking.bookingStatusId =?";
	 /**
	  * Needs exactly three status arguments, one per placeholder.
	  */
	 public static final String SELECTION_BOOKING_STATUS_IN = "Booking.bookingStatusId in (?,?,?)";
	 /**
	  * Takes one status argument and keeps only rows whose bookingExpire column is 0.
	  */
	 public static final String SELECTION_BOOKING_STATUS_FOR_ALERT = "Booking.bookingStatusId =? AND Booking.bookingExpire =0";
	    
	 /**
	  * Takes one argument, the booking id of a single booking.
	  */
	 public static final String SELECTION_BOOKING_ID = "Booking.bookingId =?";
	    
	 /**
	  * Arguments go in order: status, depart date twice, depart time (24-hour). The depart columns
	  * are not table-qualified.
	  */
	 public static final String SELECTION_TICKET_STATUS_FOR_ALERT = "Booking.bookingStatusId =? AND (departDate>? OR (departDate=? AND departTime>=?))";

		/**
		 * The indices run from 0 to 39, matching the 40 projected columns one for one. For
		 * example, DEPART_DATE = 13 is "Booking.departDate".
		 */
		public int _ID = 0;
		public int AGENT_DEVICE_PHONE_NO= 1;
		public int BOARDING_POINT_ID = 2;
		public int BOOKING_DATE = 3;
		public int BOOKING_ID = 4;
		public int BOOKING_STATUS_ID = 5;
		public int BOARDING_POINT_NAME = 6;
		public int BUS_CLASS_ID = 7;
		public int BUS_NAME = 8;
		public int CANCEL = 9;
		public int CONTACT_NO = 10;
		public int DEVICE_ID = 11;
		public int DEVICE_PHONE_NO = 12;
		public int DEPART_DATE= 13;
		public int DEPART_TIME = 14;
		public int DROPPING_POINT_ID = 15;
		public int EMAIL = 16;
		public int FARE_ID = 17;
		public int FOREIGNER = 18;
		public int INVOICE_NO= 19;
		public int MEMBER_CARD_NO = 20;
		public int MEMBER_ID = 21;
		public int NAME = 22;
		/**
		 * This index reads the "Booking.bNote" column, whose name differs from this constant's.
		 */
		public int NOTE = 23;
		public int OPERATOR_ID= 24;		
		public int PAYMENT_DATE = 25;
		public int PAYMENT_TYPE_ID = 26;
		public int PIN_NO = 27;
		public int PROMOTION_ID= 28;
		public int PRODUCT_DESC = 29;
		public int ROUTE_ID = 30;		
		public int ROUTE_NOTE= 31;
		public int SCHEDULE_ID = 32;
		public int TOTAL_AMOUNT = 33;
		public int BOOKING_EXPIRY_TIME = 34;
		public int TIME_LIMIT= 35;
		public int BOOKING_EXPIRE = 36;
		public int ACCOUNT_NO = 37;
		public int SLIP_URL = 38;
		public int DELETED = 39;

		/**
		 * Queries built from these constants run against the bookings provider at this URI.
		 */
		public static final Uri URI = ShweMannThuData.BookingsProvider.CONTENT_URI;

}

/*
 * Converts bus booking models into ContentValues rows and writes, updates or deletes them through
 * the Booking and BookingDetail content providers. The save methods build and insert the booking
 * row first, then build and insert one detail row per element of the booking's detail array, so
 * the parent row goes in before its children. The overloads that take a BusResultDetail read the
 * booking id, PIN, invoice number and other server-returned fields from it instead of from the
 * Booking, so booking and detail rows share the same id. The status, expiry and delete operations
 * select rows by bookingId.
 */
package com.wellevex.shwemannthu.util;

import android.content.ContentValues;
import android.content.Context;

import com.wellevex.shwemannthu.io.model.Booking;
import com.wellevex.shwemannthu.io.model.BookingDetail;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.provider.ShweMannThuData.BookingDetailProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.BookingsProvider;

import java.util.ArrayList;

/**
 * Keeps no state, so one instance can serve any caller; the ContentValues builders are
 * package-private and can only be reached from this package.
 */
public class BookingUtils {

    /**
     * Builds a cancellation request from a booking result: the Booking carries only the id, PIN,
     * schedule id and invoice number, with both cancel and deleted set, and every other field
     * keeps the model's default. Each BookingDetailSeat yields one BookingDetail holding just its
     * schedule seat id and the booking id, so three seats give three details and an empty list
     * gives a zero-length array.
     */
    public EndUser_BookingAndDetail createBookingAndDetailsForCancellation(BusResultDetail myBooking, ArrayList<BookingDetailSeat> bookingDetailSeats) {
        EndUser_BookingAndDetail bookingAndCustomerInfo = new EndUser_BookingAndDetail();

        Booking booking = new Booking();

        booking.setBookingId(myBooking.getBookingId());
        booking.setPinNo(myBooking.getPinNo());
        booking.setScheduleId(myBooking.getScheduleId());
        booking.setInvoiceNo(myBooking.getInvoiceNo());
        booking.setDeleted(true);
        booking.setCancel(true);

        bookingAndCustomerInfo.setEndUserBooking(booking);

        ArrayList<BookingDetail> bookingDetails = new ArrayList<BookingDetail>();

        for (BookingDetailSeat bds : bookingDetailSeats) {
            BookingDetail bookingDetail = new BookingDetail();
            bookingDetail.setScheduleSeatId(bds.getScheduleSeatId());
            bookingDetail.setBookingId(myBooking.getBookingId());
            bookingDetail.setCancel(true);
            bookingDetail.setDeleted(true);

            bookingDetails.add(bookingDetail);
        }

        // Passing a presized array makes toArray fill that array, in the same order as
        // bookingDetailSeats.
        bookingAndCustomerInfo.setEndUserBookingDetails(bookingDetails.toArray(new BookingDetail[bookingDetails.size()]));

        return bookingAndCustomerInfo;
    }


    /*Create content Value for Booking*/
    ContentValues createBookingCV(EndUser_BookingAndDetail bookingAndCustomerInfo) {

        // Copies the booking fields, plus the product text, depart date and time, boarding point
        // name and route note of the wrapper, into columns named by the keys. The keys must match
        // the provider's column names exactly, including the casing of invoiceNO. cancel is stored
        // as 1 or 0, while foreigner goes in as a Boolean. No deleted, accountNo, timeLimit or
        // bookingExpiryTime column is written here.
        Booking booking = bookingAndCustomerInfo.getEndUserBooking();

        ContentValues bookingCV = new ContentValues();
        bookingCV.put("bookingId", booking.getBookingId());
        bookingCV.put("boardingPointId", booking.getBoardingPointId());
        bookingCV.put("droppingPointId", booking.getDroppingPointId());
        bookingCV.put("scheduleId", booking.getScheduleId());
        bookingCV.put("totalAmount", booking.getTotalAmount());
        bookingCV.put("routeId", booking.getRouteId());
        bookingCV.put("bookingStatusId", booking.getBookingStatusId());
        bookingCV.put("paymentTypeId", booking.getPaymentTypeId());
        bookingCV.put("memberCardNo", booking.getMemberCardNo());
        bookingCV.put("deviceId", booking.getDeviceId());
        bookingCV.put("devicePhoneNo", booking.getDevicePhoneNo());
        bookingCV.put("paymentDate", booking.getPaymentDate());
        bookingCV.put("bookingDate", booking.getBookingDate());
        bookingCV.put("memberId", booking.getMemberId());
        bookingCV.put("name", booking.getName());
        bookingCV.put("contactNo", booking.getContactNo());
        bookingCV.put("email", booking.getEmail());
        bookingCV.put("promotionId", booking.getPromotionId());
        bookingCV.put("operatorId", booking.getOperatorId());
        bookingCV.put("busClassId", booking.getBusClassId());
        bookingCV.put("fareId", booking.getFareId());
        bookingCV.put("cancel", booking.isCancel() ? 1 : 0);
        bookingCV.put("foreigner", booking.isForeigner());
        bookingCV.put("agentDevicePhoneNo", booking.getAgentDevicePhNo());
        bookingCV.put("pinNo", booking.getPinNo());
        bookingCV.put("invoiceNO", booking.getInvoiceNo());
        bookingCV.put("bNote", booking.getNote());
        bookingCV.put("productDesc", bookingAndCustomerInfo.getProductDesc());
        bookingCV.put("departDate", bookingAndCustomerInfo.getDepartDate());
        bookingCV.put("departTime", bookingAndCustomerInfo.getDepartTime());
        bookingCV.put("boardingPointName", bookingAndCustomerInfo.getBoardingPointName());
        bookingCV.put("routeNote", bookingAndCustomerInfo.getRouteNote());

        return bookingCV;
    }

    /* Create Booking Content Value with PNR and Booking ID*/
    ContentValues createBookingCV(EndUser_BookingAndDetail bookingAndCustomerInfo, BusResultDetail myBooking) {

        // Writes the same columns as the one-argument builder, but the booking id, PIN, invoice
        // number, boarding point name (from the start point name) and route note come from the
        // server result, and three more columns are added.
        Booking booking = bookingAndCustomerInfo.getEndUserBooking();

        ContentValues bookingCV = new ContentValues();
        bookingCV.put("bookingId", myBooking.getBookingId());
        bookingCV.put("boardingPointId", booking.getBoardingPointId());
        bookingCV.put("droppingPointId", booking.getDroppingPointId());
        bookingCV.put("scheduleId", booking.getScheduleId());
        bookingCV.put("totalAmount", booking.getTotalAmount());
        bookingCV.put("routeId", booking.getRouteId());
        bookingCV.put("bookingStatusId", booking.getBookingStatusId());
        bookingCV.put("paymentTypeId", booking.getPaymentTypeId());
        bookingCV.put("memberCardNo", booking.getMemberCardNo());
        bookingCV.put("deviceId", booking.getDeviceId());
        bookingCV.put("devicePhoneNo", booking.getDevicePhoneNo());
        bookingCV.put("paymentDate", booking.getPaymentDate());
        bookingCV.put("bookingDate", booking.getBookingDate());
        bookingCV.put("memberId", booking.getMemberId());
        bookingCV.put("name", booking.getName());
        bookingCV.put("contactNo", booking.getContactNo());
        bookingCV.put("email", booking.getEmail());
        bookingCV.put("promotionId", booking.getPromotionId());
        bookingCV.put("operatorId", booking.getOperatorId());
        bookingCV.put("busClassId", booking.getBusClassId());
        bookingCV.put("fareId", booking.getFareId());
        bookingCV.put("cancel", booking.isCancel() ? 1 : 0);
        bookingCV.put("foreigner", booking.isForeigner());
        bookingCV.put("agentDevicePhoneNo", booking.getAgentDevicePhNo());
        bookingCV.put("pinNo", myBooking.getPinNo());
        bookingCV.put("invoiceNO", myBooking.getInvoiceNo());
        bookingCV.put("bNote", booking.getNote());
        bookingCV.put("productDesc", bookingAndCustomerInfo.getProductDesc());
        bookingCV.put("departDate", bookingAndCustomerInfo.getDepartDate());
        bookingCV.put("departTime", bookingAndCustomerInfo.getDepartTime());
        bookingCV.put("boardingPointName", myBooking.getStartPointName());
        bookingCV.put("routeNote", myBooking.getRouteNote());
        bookingCV.put("accountNo", myBooking.getAccountNo());
        bookingCV.put("timeLimit", myBooking.getTimeLimit());
        // The expiry is an absolute time in epoch milliseconds, so timeLimit is taken as
        // milliseconds: a timeLimit of 1,800,000 read when the clock shows 1,000,000 stores
        // 2,800,000. The result depends on when this row is built, not on bookingDate.
        bookingCV.put("bookingExpiryTime", System.currentTimeMillis() + myBooking.getTimeLimit());

        return bookingCV;
    }

    /*Create booking CV for booking status*/
    ContentValues createBookingCVForBookingStatus(Booking booking) {

        // Holds only the columns that change with a booking's status, for a partial update; stored
        // columns not put here keep their values. Both flags become 1 or 0.
        ContentValues bookingCV = new ContentValues();
        bookingCV.put("bookingStatusId", booking.getBookingStatusId());
        bookingCV.put("cancel", booking.isCancel() ? 1 : 0);
        bookingCV.put("bNote", booking.getNote());
        bookingCV.put("slipUrl", booking.getSlipUrl());
        bookingCV.put("deleted", booking.isDeleted() ? 1 : 0);

        return bookingCV;
    }

    /**
     * Sets only the bookingExpire flag to 1; the row itself stays in place.
     */
    ContentValues createBookingCVForExpire() {
        ContentValues bookingCV = new ContentValues();

        bookingCV.put("bookingExpire", 1);

        return bookingCV;
    }
    /*Create ContentValue for Booking Detail*/
    /*Create booking detail*/

    ContentValues createBookingDetailCV(BookingDetail bookingDetail) {
        // Uses the detail's own bookingId, so the caller must already have set it to the parent
        // booking's id.
        ContentValues bookingDetailCV = new ContentValues();

        bookingDetailCV.put("operatorId", bookingDetail.getOperatorId());
        bookingDetailCV.put("bookingDetailId", bookingDetail.getBookingDetailId());
        bookingDetailCV.put("bookingId", bookingDetail.getBookingId());
        bookingDetailCV.put("scheduleSeatId", bookingDetail.getScheduleSeatId());
        bookingDetailCV.put("name", bookingDetail.getName());
        bookingDetailCV.put("gender", bookingDetail.getGender());
        bookingDetailCV.put("identityNo", bookingDetail.getIdentityNo());
        bookingDetailCV.put("seatNo", bookingDetail.getSeatNo());
        bookingDetailCV.put("cancel", bookingDetail.isCancel() ? 1 : 0);

        return bookingDetailCV;
    }

    /**
     * Differs only in taking bookingId from the server result, which links the detail row to a
     * booking row written by the two-argument createBookingCV.
     */
    ContentValues createBookingDetailCV(BookingDetail bookingDetail, BusResultDetail myBooking) {
        ContentValues bookingDetailCV = new ContentValues();

        bookingDetailCV.put("operatorId", bookingDetail.getOperatorId());
        bookingDetailCV.put("bookingDetailId", bookingDetail.getBookingDetailId());
        bookingDetailCV.put("bookingId", myBooking.getBookingId());
        bookingDetailCV.put("scheduleSeatId", bookingDetail.getScheduleSeatId());
        bookingDetailCV.put("name", bookingDetail.getName());
        bookingDetailCV.put("gender", bookingDetail.getGender());
        bookingDetailCV.put("identityNo", bookingDetail.getIdentityNo());
        bookingDetailCV.put("seatNo", bookingDetail.getSeatNo());
        bookingDetailCV.put("cancel", bookingDetail.isCancel() ? 1 : 0);

        return bookingDetailCV;
    }



    /**
     * Removes a booking and its detail rows by id, booking row first, in two separate resolver
     * calls. The selections qualify bookingId with the table name and pass the id as a bound
     * argument. An id that matches no rows deletes nothing.
     */
    public void deleteBooking(Context context, long bookingId){
        context.getContentResolver().delete(BookingsProvider.CONTENT_URI,
                "Booking.bookingId =?",
                new String[]{String.valueOf(bookingId)});

        context.getContentResolver().delete(BookingDetailProvider.CONTENT_URI,
                "BookingDetail.bookingId =?",
                new String[]{String.valueOf(bookingId)});
    }

    /**
     * Stores a booking exactly as held in bookingAndCustomerInfo. getEndUserBookingDetails must
     * not return null, because its length is read; an empty array stores the booking row alone.
     */
    public void saveBookingAndDetailToClientDB(Context context, EndUser_BookingAndDetail bookingAndCustomerInfo) {
        //Insert Booking
        ContentValues bookingCV = createBookingCV(bookingAndCustomerInfo);
        context.getContentResolver().insert(BookingsProvider.CONTENT_URI, bookingCV);


        //Insert BookingDetails
        BookingDetail[] bookingDetails=bookingAndCustomerInfo.getEndUserBookingDetails();
        // Inserts the details in array order, one resolver call each, after the booking row.
        for (int i=0; i<bookingDetails.length;i++) {


            BookingDetail bookingDetail=bookingDetails[i];
            ContentValues bookingDetailCV = createBookingDetailCV(bookingDetail);
            context.getContentResolver().insert(BookingDetailProvider.CONTENT_URI, bookingDetailCV);
        }
    }

    /**
     * Stores a booking using the identifiers that myBooking carries for the booking row and for
     * every detail row.
     */
    public void saveBookingAndDetailToClientDB(Context context, EndUser_BookingAndDetail bookingAndCustomerInfo, BusResultDetail myBooking) {
        //Insert Booking
        ContentValues bookingCV = createBookingCV(bookingAndCustomerInfo, myBooking);
        context.getContentResolver().insert(BookingsProvider.CONTENT_URI, bookingCV);


        //Insert BookingDetails
        BookingDetail[] bookingDetails=bookingAndCustomerInfo.getEndUserBookingDetails();
        for (int i=0; i<bookingDetails.length;i++) {
            BookingDetail bookingDetail=bookingDetails[i];
            ContentValues bookingDetailCV = createBookingDetailCV(bookingDetail, myBooking);
            context.getContentResolver().insert(BookingDetailProvider.CONTENT_URI, bookingDetailCV);
        }
    }


    /**
     * Marks the booking with this id as expired; an id that matches no row updates nothing.
     */
    public void updateBookingExpire(Context context, long bookingId){
        ContentValues cv = createBookingCVForExpire();

        context.getContentResolver().update(BookingsProvider.CONTENT_URI, cv,
                "Booking.bookingId =?",
                new String[]{String.valueOf(bookingId)});
    }


    /**
     * Writes the status columns of the wrapped booking onto the stored row with the same
     * bookingId, so that id must be set on the Booking.
     */
    public void updateBookingStatus(Context context, EndUser_BookingAndDetail bookingAndCustomerInfo){
        ContentValues cv = createBookingCVForBookingStatus(bookingAndCustomerInfo.getEndUserBooking());

        context.getContentResolver().update(BookingsProvider.CONTENT_URI, cv,
                "Booking.bookingId =?",
                new String[]{String.valueOf(bookingAndCustomerInfo.getEndUserBooking().getBookingId())});
    }

}

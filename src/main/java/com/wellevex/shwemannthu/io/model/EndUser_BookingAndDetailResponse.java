/*
 * Holds the reply to a booking request: a long booking id and time limit, a success flag, invoice,
 * PIN, param and account strings, two int codes, and an array of BookingDetail. Each value is
 * stored and returned unchanged with no checks, and a new instance has 0, false or null in every
 * field.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_BookingAndDetailResponse {
	/**
	 * getbId and setbId keep the field's lowercase b in their names, so any code that maps
	 * accessor names to keys sees this spelling.
	 */
	private long bId, timeLimit;
	/**
	 * Defaults to false, so a reply that never sets it reads as unsuccessful.
	 */
	private boolean success;
	private String invNo, pinNo, param, accountNo;
	/**
	 * myResponse and bookingStatusId are plain int codes with no meaning attached in this class;
	 * both are 0 until set.
	 */
	private int myResponse, bookingStatusId;

	/**
	 * The array is stored and returned by reference, not copied.
	 */
	private BookingDetail[] endUserBookingDetails;

	public String getAccountNo() {
		return accountNo;
	}

	public int getBookingStatusId() {
		return bookingStatusId;
	}

	public BookingDetail[] getEndUserBookingDetails() {
		return endUserBookingDetails;
	}

	public String getInvNo() {
		return invNo;
	}

	public int getMyResponse() {
		return myResponse;
	}

	public String getParam() {
		return param;
	}

	public String getPinNo() {
		return pinNo;
	}

	public long getTimeLimit() {
		return timeLimit;
	}

	public long getbId() {
		return bId;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setBookingStatusId(int bookingStatusId) {
		this.bookingStatusId = bookingStatusId;
	}

	public void setEndUserBookingDetails(BookingDetail[] endUserBookingDetails) {
		this.endUserBookingDetails = endUserBookingDetails;
	}

	public void setInvNo(String invNo) {
		this.invNo = invNo;
	}

	public void setMyResponse(int myResponse) {
		this.myResponse = myResponse;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setPinNo(String pinNo) {
		this.pinNo = pinNo;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTimeLimit(long timeLimit) {
		this.timeLimit = timeLimit;
	}

	public void setbId(long bId) {
		this.bId = bId;
	}
}

/*
 * Combines a Booking with its array of BookingDetail entries and display strings for boarding
 * point, product, departure date, departure time and route note, plus a language flag, as plain
 * getters and setters.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_BookingAndDetail {
	private Booking endUserBooking;
	/**
	 * The array is stored and returned by reference, so editing its elements after
	 * setEndUserBookingDetails changes what getEndUserBookingDetails returns.
	 */
	private BookingDetail[] endUserBookingDetails;
	/**
	 * Departure date and time are two separate strings that are never parsed or combined here.
	 */
	private String boardingPointName, productDesc, departDate, departTime,
			routeNote;
	/**
	 * A boxed Boolean, so it may be null as well as true or false, and unboxing a null into a
	 * boolean throws NullPointerException.
	 */
	private Boolean isUsingEnglish;

	public String getBoardingPointName() {
		return boardingPointName;
	}

	public String getDepartDate() {
		return departDate;
	}

	public String getDepartTime() {
		return departTime;
	}

	public Booking getEndUserBooking() {
		return endUserBooking;
	}

	public BookingDetail[] getEndUserBookingDetails() {
		return endUserBookingDetails;
	}

	public Boolean getIsUsingEnglish() {
		return isUsingEnglish;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getRouteNote() {
		return routeNote;
	}

	public void setBoardingPointName(String boardingPointName) {
		this.boardingPointName = boardingPointName;
	}

	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}

	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}

	public void setEndUserBooking(Booking endUserBooking) {
		this.endUserBooking = endUserBooking;
	}

	public void setEndUserBookingDetails(BookingDetail[] endUserBookingDetails) {
		this.endUserBookingDetails = endUserBookingDetails;
	}

	public void setIsUsingEnglish(Boolean isUsingEnglish) {
		this.isUsingEnglish = isUsingEnglish;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setRouteNote(String routeNote) {
		this.routeNote = routeNote;
	}
}

/*
 * Carries the detail of one bus search result and of a booking made from it: schedule, route,
 * point, fare, promotion, operator and booking ids, seat counts and fare amounts, promotion and
 * commission figures, display names and notes, and strings such as the invoice, PIN and account
 * numbers. It is a mutable holder with one getter and one setter for each private field. These
 * store and return values unchanged, with no checks, conversions or links between fields. A new
 * instance holds 0 in every numeric field and null in every string until each is set.
 */
package com.wellevex.shwemannthu.io.model;

public class BusResultDetail {
	/**
	 * The eleven ids and time-like values are long; coundDownStartTime and timeLimit are kept as
	 * raw numbers with no unit fixed here, and nothing relates them to each other or to
	 * departTime.
	 */
	private long scheduleId, routeId, operatorRouteClassId, startPointId,
			endPointId, fareId, coundDownStartTime, promotionId, operatorId,
			bookingId, timeLimit;
	/**
	 * Seat counts and money amounts are plain ints; fare and totalFare are stored separately, so
	 * setting fare never changes totalFare and callers must set both.
	 */
	private int seatPlanId, busClassId, availableSeat, fare, totalFare;
	/**
	 * proPer/proAmt and comissionPer/comissionAmt are independent pairs: no amount is computed
	 * from a percentage here or checked against it, and expiredBooking is an int rather than a
	 * boolean.
	 */
	private int proPer, proAmt, expiredBooking, comissionPer, comissionAmt;
	/**
	 * Times are kept as text, so departTime and arrivalTime hold whatever format the caller
	 * supplies and are never parsed or compared here.
	 */
	private String routeNote, operatorName, busClassName, departTime,
			arrivalTime, note, postParam, invoiceNo, pinNo, 
			operatorEngName, startPointName, busName,
			busClassEngName, accountNo;
	private String proName, contactEmail, contactPhone;

	public String getAccountNo() {
		return accountNo;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public int getAvailableSeat() {
		return availableSeat;
	}

	public long getBookingId() {
		return bookingId;
	}

	public String getBusClassEngName() {
		return busClassEngName;
	}

	public int getBusClassId() {
		return busClassId;
	}

	public String getBusClassName() {
		return busClassName;
	}

	public String getBusName() {
		return busName;
	}

	public int getComissionAmt() {
		return comissionAmt;
	}

	public int getComissionPer() {
		return comissionPer;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	/**
	 * Returns the stored value as is, which is 0 if setCoundDownStartTime was never called.
	 */
	public long getCoundDownStartTime() {
		return coundDownStartTime;
	}

	public String getDepartTime() {
		return departTime;
	}

	public long getEndPointId() {
		return endPointId;
	}

	public int getExpiredBooking() {
		return expiredBooking;
	}

	public int getFare() {
		return fare;
	}

	public long getFareId() {
		return fareId;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String getNote() {
		return note;
	}

	public String getOperatorEngName() {
		return operatorEngName;
	}

	public long getOperatorId() {
		return operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public long getOperatorRouteClassId() {
		return operatorRouteClassId;
	}

	public String getPinNo() {
		return pinNo;
	}

	public String getPostParam() {
		return postParam;
	}

	public int getProAmt() {
		return proAmt;
	}

	public String getProName() {
		return proName;
	}

	public int getProPer() {
		return proPer;
	}

	public long getPromotionId() {
		return promotionId;
	}

	public long getRouteId() {
		return routeId;
	}

	public String getRouteNote() {
		return routeNote;
	}

	public long getScheduleId() {
		return scheduleId;
	}

	public int getSeatPlanId() {
		return seatPlanId;
	}

	public long getStartPointId() {
		return startPointId;
	}

	public String getStartPointName() {
		return startPointName;
	}

	/**
	 * Like the countdown value, this is a raw long with no unit or clock applied here; 0 means it
	 * was never set.
	 */
	public long getTimeLimit() {
		return timeLimit;
	}

	public int getTotalFare() {
		return totalFare;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	/**
	 * The parameter is named arrivalDay but is stored in arrivalTime; whatever text is passed, a
	 * date or a time, is kept unchanged.
	 */
	public void setArrivalTime(String arrivalDay) {
		this.arrivalTime = arrivalDay;
	}

	public void setAvailableSeat(int availableSeat) {
		this.availableSeat = availableSeat;
	}

	public void setBookingId(long bookingId) {
		this.bookingId = bookingId;
	}

	public void setBusClassEngName(String busClassEngName) {
		this.busClassEngName = busClassEngName;
	}

	public void setBusClassId(int busClassId) {
		this.busClassId = busClassId;
	}

	public void setBusClassName(String busClassName) {
		this.busClassName = busClassName;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

	public void setComissionAmt(int comissionAmt) {
		this.comissionAmt = comissionAmt;
	}

	public void setComissionPer(int comissionPer) {
		this.comissionPer = comissionPer;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setCoundDownStartTime(long coundDownStartTime) {
		this.coundDownStartTime = coundDownStartTime;
	}

	/**
	 * As with arrival, the departDay argument is written into departTime with no parsing or format
	 * check.
	 */
	public void setDepartTime(String departDay) {
		this.departTime = departDay;
	}

	public void setEndPointId(long endPointId) {
		this.endPointId = endPointId;
	}

	public void setExpiredBooking(int expiredBooking) {
		this.expiredBooking = expiredBooking;
	}

	public void setFare(int fare) {
		this.fare = fare;
	}

	public void setFareId(long fareId) {
		this.fareId = fareId;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOperatorEngName(String operatorEngName) {
		this.operatorEngName = operatorEngName;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setOperatorRouteClassId(long operatorRouteClassId) {
		this.operatorRouteClassId = operatorRouteClassId;
	}

	public void setPinNo(String pinNo) {
		this.pinNo = pinNo;
	}

	public void setPostParam(String postParam) {
		this.postParam = postParam;
	}

	public void setProAmt(int proAmt) {
		this.proAmt = proAmt;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public void setProPer(int proPer) {
		this.proPer = proPer;
	}

	public void setPromotionId(long promotionId) {
		this.promotionId = promotionId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public void setRouteNote(String routeNote) {
		this.routeNote = routeNote;
	}

	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setSeatPlanId(int seatPlanId) {
		this.seatPlanId = seatPlanId;
	}

	public void setStartPointId(long startPointId) {
		this.startPointId = startPointId;
	}

	public void setStartPointName(String startPointName) {
		this.startPointName = startPointName;
	}

	public void setTimeLimit(long timeLimit) {
		this.timeLimit = timeLimit;
	}

	public void setTotalFare(int totalFare) {
		this.totalFare = totalFare;
	}
}

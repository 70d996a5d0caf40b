/*
 * Holds one schedule entry: the departure date, departure time and arrival time as strings, a bus
 * name, and the ids that tie it to a route, operator, operator route class, bus class, bus type,
 * seat plan and promotion. The getters and setters copy values in and out with no parsing or
 * checks.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_Schedule {
	/**
	 * The times and the departure date are plain strings, and this class neither parses nor
	 * validates their format.
	 */
	private String arrivalTime;
	/**
	 * busClassId, busTypeId and seatPlanId are ints, while the other ids are longs.
	 */
	private int busClassId;
	private String busName;
	private int busTypeId;
	private String departDate;
	private String departTime;
	private long operatorId;
	private long operatorRouteClassId;
	/**
	 * The accessors for pAmt, pDesc and pPer keep the lowercase p right after get and set, as in
	 * getpAmt and setpDesc, unlike the other fields.
	 */
	private int pAmt;
	private String pDesc;
	private int pPer;
	/**
	 * The ids here are primitives, so an unset promotion, route or schedule id reads 0 rather than
	 * null.
	 */
	private long promotionId;
	private long routeId;
	private long scheduleId;
	/**
	 * This is an int like seatPlanId in EndUser_SeatPlan, so the two can be compared directly.
	 */
	private int seatPlanId;

	public String getArrivalTime() {
		return this.arrivalTime;
	}

	public int getBusClassId() {
		return this.busClassId;
	}

	public String getBusName() {
		return this.busName;
	}

	public int getBusTypeId() {
		return this.busTypeId;
	}

	public String getDepartDate() {
		return this.departDate;
	}

	public String getDepartTime() {
		return this.departTime;
	}

	public long getOperatorId() {
		return this.operatorId;
	}

	public long getOperatorRouteClassId() {
		return this.operatorRouteClassId;
	}

	public long getPromotionId() {
		return this.promotionId;
	}

	public long getRouteId() {
		return this.routeId;
	}

	public long getScheduleId() {
		return this.scheduleId;
	}

	public int getSeatPlanId() {
		return this.seatPlanId;
	}

	public int getpAmt() {
		return this.pAmt;
	}

	public String getpDesc() {
		return this.pDesc;
	}

	public int getpPer() {
		return this.pPer;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public void setBusClassId(int busClassId) {
		this.busClassId = busClassId;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

	public void setBusTypeId(int busTypeId) {
		this.busTypeId = busTypeId;
	}

	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}

	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public void setOperatorRouteClassId(long operatorRouteClassId) {
		this.operatorRouteClassId = operatorRouteClassId;
	}

	public void setPromotionId(long promotionId) {
		this.promotionId = promotionId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setSeatPlanId(int seatPlanId) {
		this.seatPlanId = seatPlanId;
	}

	public void setpAmt(int pAmt) {
		this.pAmt = pAmt;
	}

	public void setpDesc(String pDesc) {
		this.pDesc = pDesc;
	}

	public void setpPer(int pPer) {
		this.pPer = pPer;
	}
}

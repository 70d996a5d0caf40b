/*
 * Holds one fare entry as ids plus two one-way amounts, with getters and setters that store values
 * unchanged.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_Fare {
	/**
	 * The class id is an int, while the operator and route ids are longs, matching the types of
	 * the same-named fields in EndUser_Schedule.
	 */
	private int busClassId;
	private long fareId;
	/**
	 * Both amounts are ints stored as given, and they read 0 when never set.
	 */
	private int foreignerOneWay;
	private int localOneWay;
	private long operatorId;
	private long routeId;

	public int getBusClassId() {
		return this.busClassId;
	}

	public long getFareId() {
		return this.fareId;
	}

	public int getForeignerOneWay() {
		return this.foreignerOneWay;
	}

	public int getLocalOneWay() {
		return this.localOneWay;
	}

	public long getOperatorId() {
		return this.operatorId;
	}

	public long getRouteId() {
		return this.routeId;
	}

	public void setBusClassId(int busClassId) {
		this.busClassId = busClassId;
	}

	public void setFareId(long fareId) {
		this.fareId = fareId;
	}

	public void setForeignerOneWay(int foreignerOneWay) {
		this.foreignerOneWay = foreignerOneWay;
	}

	public void setLocalOneWay(int localOneWay) {
		this.localOneWay = localOneWay;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}
}

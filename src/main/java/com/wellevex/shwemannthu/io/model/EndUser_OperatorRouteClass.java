/*
 * Holds the id of one operator route class and its two name strings, which stay null until set.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_OperatorRouteClass {
	private String busClassEngName;
	private String busClassName;
	/**
	 * This is a long, the same type as operatorRouteClassId in EndUser_Schedule, so a schedule's
	 * value can be compared with it directly.
	 */
	private long operatorRouteClassId;

	public String getBusClassEngName() {
		return this.busClassEngName;
	}

	public String getBusClassName() {
		return this.busClassName;
	}

	public long getOperatorRouteClassId() {
		return this.operatorRouteClassId;
	}

	public void setBusClassEngName(String busClassEngName) {
		this.busClassEngName = busClassEngName;
	}

	public void setBusClassName(String busClassName) {
		this.busClassName = busClassName;
	}

	public void setOperatorRouteClassId(long operatorRouteClassId) {
		this.operatorRouteClassId = operatorRouteClassId;
	}
}

/*
 * Holds one search response as six arrays of model objects plus a success flag. The getters and
 * setters pass values straight through, with no checks and no copying.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_BusSearchResult {

	/**
	 * Each array field stays null until its setter is called. The getters return the same array
	 * reference, so changing an element through a getter also changes this object.
	 */
	private EndUser_AvailableSeat[] availableSeats;
	private EndUser_Fare[] fares;
	private EndUser_OperatorRouteClass[] operatorRouteClasses;
	private EndUser_Operator[] operators;
	private EndUser_Route[] routes;
	private EndUser_Schedule[] schedules;
	/**
	 * Unlike the arrays, this field is public, so callers can write it directly as well as through
	 * setSuccess. It is false until set.
	 */
	public boolean success;

	public EndUser_AvailableSeat[] getAvailableSeats() {
		return this.availableSeats;
	}

	public EndUser_Fare[] getFares() {
		return this.fares;
	}

	public EndUser_OperatorRouteClass[] getOperatorRouteClasses() {
		return this.operatorRouteClasses;
	}

	public EndUser_Operator[] getOperators() {
		return this.operators;
	}

	public EndUser_Route[] getRoutes() {
		return this.routes;
	}

	public EndUser_Schedule[] getSchedules() {
		return this.schedules;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setAvailableSeats(EndUser_AvailableSeat[] availableSeats) {
		this.availableSeats = availableSeats;
	}

	public void setFares(EndUser_Fare[] fares) {
		this.fares = fares;
	}

	public void setOperatorRouteClasses(
			EndUser_OperatorRouteClass[] operatorRouteClasses) {
		this.operatorRouteClasses = operatorRouteClasses;
	}

	public void setOperators(EndUser_Operator[] operators) {
		this.operators = operators;
	}

	public void setRoutes(EndUser_Route[] routes) {
		this.routes = routes;
	}

	public void setSchedules(EndUser_Schedule[] schedules) {
		this.schedules = schedules;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}

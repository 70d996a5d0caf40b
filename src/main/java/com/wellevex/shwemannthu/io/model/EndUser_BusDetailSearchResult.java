/*
 * Bundles what a bus detail lookup returns: an array of points, an array of schedule seats, one
 * seat plan and a success flag, each stored and returned by reference.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_BusDetailSearchResult {

	private EndUser_Point[] points;
	private EndUser_ScheduleSeat[] scheduleSeats;
	private EndUser_SeatPlan seatPlan;
	/**
	 * Unlike the other three fields, success is public, so it can be written directly as well as
	 * through setSuccess; it defaults to false.
	 */
	public boolean success;

	
	public EndUser_Point[] getPoints() {
		return points;
	}

	public EndUser_ScheduleSeat[] getScheduleSeats() {
		return scheduleSeats;
	}

	public EndUser_SeatPlan getSeatPlan() {
		return seatPlan;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setPoints(EndUser_Point[] points) {
		this.points = points;
	}

	public void setScheduleSeats(EndUser_ScheduleSeat[] scheduleSeats) {
		this.scheduleSeats = scheduleSeats;
	}

	public void setSeatPlan(EndUser_SeatPlan seatPlan) {
		this.seatPlan = seatPlan;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}

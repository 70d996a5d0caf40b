/*
 * Pairs long schedule and operator ids with an int count of available seats. The count is stored
 * as given with no range check, and all three start at 0 until set.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_AvailableSeat {
	private long scheduleId;

	private long operatorId;

	private int availableSeats;

	public int getAvailableSeats() {
		return availableSeats;
	}

	public long getOperatorId() {
		return operatorId;
	}

	public long getScheduleId() {
		return scheduleId;
	}

	public void setAvailableSeats(int availableSeats) {
		this.availableSeats = availableSeats;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}
}

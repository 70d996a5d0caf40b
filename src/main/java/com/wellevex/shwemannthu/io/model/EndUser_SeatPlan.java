/*
 * Holds a seat plan id and three int totals named for the lower rows, columns and seats, with
 * plain getters and setters.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_SeatPlan {
	/**
	 * The seat total is stored on its own and is not computed from rows times columns. For
	 * example, 10 rows and 4 columns can sit beside a total of 38, and nothing here reconciles
	 * them.
	 */
	private int lowerTotalCols;
	private int lowerTotalRows;
	private int lowerTotalSeats;
	private int seatPlanId;

	public int getLowerTotalCols() {
		return this.lowerTotalCols;
	}

	public int getLowerTotalRows() {
		return this.lowerTotalRows;
	}

	public int getLowerTotalSeats() {
		return this.lowerTotalSeats;
	}

	public int getSeatPlanId() {
		return this.seatPlanId;
	}

	public void setLowerTotalCols(int lowerTotalCols) {
		this.lowerTotalCols = lowerTotalCols;
	}

	public void setLowerTotalRows(int lowerTotalRows) {
		this.lowerTotalRows = lowerTotalRows;
	}

	public void setLowerTotalSeats(int lowerTotalSeats) {
		this.lowerTotalSeats = lowerTotalSeats;
	}

	public void setSeatPlanId(int seatPlanId) {
		this.seatPlanId = seatPlanId;
	}
}

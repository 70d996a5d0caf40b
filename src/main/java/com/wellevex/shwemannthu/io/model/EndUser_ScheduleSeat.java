/*
 * Holds one seat of a schedule: its grid position (row, column and floor), a seat number string, a
 * status id and two long ids, all stored as given.
 */
package com.wellevex.shwemannthu.io.model;

public class EndUser_ScheduleSeat {
	/**
	 * Row, column and floor are ints with no range check here, and each reads 0 when unset.
	 */
	private int columnNo;
	private int floor;
	private int rowNo;
	private long scheduleSeatId;
	private long seatId;
	/**
	 * seatNo is a String while seatId is a long, so the two are kept and compared separately.
	 */
	private String seatNo;
	private int statusId;

	public int getColumnNo() {
		return this.columnNo;
	}

	public int getFloor() {
		return this.floor;
	}

	public int getRowNo() {
		return this.rowNo;
	}

	public long getScheduleSeatId() {
		return this.scheduleSeatId;
	}

	public long getSeatId() {
		return this.seatId;
	}

	public String getSeatNo() {
		return this.seatNo;
	}

	public int getStatusId() {
		return this.statusId;
	}

	public void setColumnNo(int columnNo) {
		this.columnNo = columnNo;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setRowNo(int rowNo) {
		this.rowNo = rowNo;
	}

	public void setScheduleSeatId(long scheduleSeatId) {
		this.scheduleSeatId = scheduleSeatId;
	}

	public void setSeatId(long seatId) {
		this.seatId = seatId;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}
}

/*
 * Holds one seat of a booking as a mutable record: its place in a seat grid by row, column and
 * floor, the schedule, schedule-seat and seat ids that link it, passenger fields, class and status
 * ids, and an Android Drawable for its shape. It has no logic of its own, and no field is checked
 * against or derived from another.
 */
package com.wellevex.shwemannthu.io.model;

import android.graphics.drawable.Drawable;

public class BookingSeat {

    private int columnNo;
    private boolean deleted;
    /**
     * dirty is an int, not a boolean, and this class gives its values no meaning; it starts at 0.
     */
    private int dirty;
    private int floor;
    private char gender;
    private String identityNo;
    private String name;
    private int rowNo;
    private long scheduleId;
    private long scheduleSeatId;
    private long seatId;
    private String seatNo;
    private int seatClassId;
    /**
     * Keeps a reference to an Android Drawable beside the plain data fields, so the object carries
     * a drawing resource as well as data.
     */
    private Drawable seatShape;
    private int statusId;

    public BookingSeat() {

    }

    /**
     * Sets only the shape, seat number and schedule-seat id; all other fields keep their defaults,
     * so getSeatId() returns 0 until setSeatId is called.
     */
    public BookingSeat(Drawable shape, String seatNo, long scheduleSeatId) {
        this.seatShape = shape;
        this.seatNo = seatNo;
        this.scheduleSeatId = scheduleSeatId;
    }


    public int getColumnNo() {
        return columnNo;
    }

    public int getDirty() {
        return dirty;
    }

    public int getFloor() {
        return floor;
    }

    public char getGender() {
        return gender;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getName() {
        return name;
    }

    public int getRowNo() {
        return rowNo;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public long getScheduleSeatId() {
        return scheduleSeatId;
    }

    public int getSeatClassId() {
        return seatClassId;
    }

    public long getSeatId() {
        return seatId;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public Drawable getSeatShape() {
        return seatShape;
    }

    public int getStatusId() {
        return statusId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setColumnNo(int columnNo) {
        this.columnNo = columnNo;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setGender(char gender) {
        this.gender = gender;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the row as given with no range check, so negative or out-of-grid values are kept.
     */
    public void setRowNo(int rownNo) {
        this.rowNo = rownNo;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleSeatId(long scheduleSeatId) {
        this.scheduleSeatId = scheduleSeatId;
    }

    public void setSeatClassId(int seatClassId) {
        this.seatClassId = seatClassId;
    }

    public void setSeatId(long seatId) {
        this.seatId = seatId;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setSeatShape(Drawable seatShape) {
        this.seatShape = seatShape;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}

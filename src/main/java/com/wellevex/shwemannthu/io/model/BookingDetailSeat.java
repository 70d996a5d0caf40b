/*
 * Seat and passenger data for one booking line. It has the same fields as BookingDetail, minus
 * operatorId, registerDate and deleted. It can be built empty and filled through setters, or
 * filled in one call through the full constructor. Accessors store and return values without
 * checks.
 */
package com.wellevex.shwemannthu.io.model;

public class BookingDetailSeat {
    private long bookingDetailId;
    private long bookingId;
    private long scheduleSeatId;
    private String seatNo;
    private String name;
    private String identityNo;
    private String gender;
    private boolean cancel;

    /**
     * Leaves ids at 0, strings null and cancel false until the setters run.
     */
    public BookingDetailSeat() {
    }

    /**
     * The argument order differs from the field order: scheduleSeatId, then bookingId, then
     * bookingDetailId. The three longs can be swapped without a compile error. new
     * BookingDetailSeat(12, 5, 40, "A1", ...) gives scheduleSeatId 12, bookingId 5 and
     * bookingDetailId 40.
     */
    public BookingDetailSeat(long scheduleSeatId, long bookingId, long bookingDetailId, String seatNo, String name, String identityNo, String gender, boolean cancel) {
        this.scheduleSeatId = scheduleSeatId;
        this.bookingDetailId = bookingDetailId;
        this.bookingId = bookingId;
        this.seatNo = seatNo;
        this.name = name;
        this.identityNo = identityNo;
        this.gender = gender;
        this.cancel = cancel;
    }

    public long getBookingDetailId() {
        return bookingDetailId;
    }

    public long getBookingId() {
        return bookingId;
    }

    public String getGender() {
        return gender;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getName() {
        return name;
    }

    public long getScheduleSeatId() {
        return scheduleSeatId;
    }

    public String getSeatNo() {
        return seatNo;
    }

    /**
     * Reflects only the stored flag; this class has no deleted flag.
     */
    public boolean isCancel() {
        return cancel;
    }

    public void setBookingDetailId(long bookingDetailId) {
        this.bookingDetailId = bookingDetailId;
    }

    public void setBookingId(long bookingId) {
        this.bookingId = bookingId;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheduleSeatId(long scheduleSeatId) {
        this.scheduleSeatId = scheduleSeatId;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }
}

/*
 * Plain data holder for one seat line within a booking. It has its own detail id, the bookingId
 * and operatorId fields also found on Booking, a scheduleSeatId and seat number, passenger name,
 * identity number and gender, a long register time, and deleted and cancel flags. Its accessors
 * store and return values without checks.
 */
package com.wellevex.shwemannthu.io.model;

public class BookingDetail {
    private long bookingDetailId;
    /**
     * Same name and type as Booking.bookingId; this class does not enforce any link between them.
     */
    private long bookingId;
    private long scheduleSeatId;
    /**
     * Kept as text beside the numeric scheduleSeatId; nothing checks that they agree.
     */
    private String seatNo;
    private String name;
    private String identityNo;
    /**
     * Free-form string; no set of allowed values is enforced.
     */
    private String gender;
    private long operatorId;
    private long registerDate;
    private boolean deleted;
    /**
     * Separate from deleted, so a line can be cancelled without being deleted, or the reverse.
     */
    private boolean cancel;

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

    public long getOperatorId() {
        return operatorId;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public long getScheduleSeatId() {
        return scheduleSeatId;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isDeleted() {
        return deleted;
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

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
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

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }

    public void setScheduleSeatId(long scheduleSeatId) {
        this.scheduleSeatId = scheduleSeatId;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }
}

/*
 * Plain data holder for one booking. It carries ids for the member, schedule, operator, route,
 * boarding and dropping points, fare, promotion, bus class, payment type and status, plus contact
 * details, amounts, flags and dates. Every field has a getter and setter that store values as
 * given, with no validation or derived fields. Unset primitives read as 0 or false, and unset
 * strings as null.
 */
package com.wellevex.shwemannthu.io.model;

public class Booking {
    private long bookingId;
    private long memberId;
    private long scheduleId;
    private long operatorId;
    private long routeId;
    private long boardingPointId;
    private long droppingPointId;
    private String invoiceNo;
    /**
     * A long, so it holds whole numbers only; no currency field sits beside it.
     */
    private long totalAmount;
    private String note;
    private String contactNo;
    private String name;
    /**
     * Kept as a long, while bookingDate and paymentDate below are strings, so the two kinds of
     * date cannot be compared without conversion.
     */
    private long registerDate;
    private String slipUrl;
    /**
     * Separate from cancel; each flag is set and read on its own.
     */
    private boolean deleted;
    /**
     * An int, like paymentTypeId and busClassId, while the other ids are long.
     */
    private int bookingStatusId;
    private boolean cancel;
    /**
     * Stored as text, so leading zeros or letters are kept.
     */
    private String memberCardNo;
    /**
     * Defaults to false when never set.
     */
    private boolean foreigner;
    private String deviceId;
    private long fareId;
    private int paymentTypeId;
    private String bookingDate;
    private String paymentDate;
    /**
     * 0 when no promotion has been set.
     */
    private long promotionId;
    private int busClassId;
    private String devicePhoneNo;
    /**
     * Stored and returned as given; nothing here formats or checks it.
     */
    private String pinNo;
    private String agentDevicePhNo;
    private String email;

    /**
     * Getter names follow the field names, except boolean flags, which use the is prefix.
     */
    public String getAgentDevicePhNo() {
        return agentDevicePhNo;
    }

    public long getBoardingPointId() {
        return boardingPointId;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public long getBookingId() {
        return bookingId;
    }

    public int getBookingStatusId() {
        return bookingStatusId;
    }

    public int getBusClassId() {
        return busClassId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevicePhoneNo() {
        return devicePhoneNo;
    }

    public long getDroppingPointId() {
        return droppingPointId;
    }

    public String getEmail() {
        return email;
    }

    public long getFareId() {
        return fareId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public String getPinNo() {
        return pinNo;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public long getRouteId() {
        return routeId;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public String getSlipUrl() {
        return slipUrl;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    /**
     * Reports only the stored flag; it does not look at bookingStatusId.
     */
    public boolean isCancel() {
        return cancel;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isForeigner() {
        return foreigner;
    }

    public void setAgentDevicePhNo(String agentDevicePhNo) {
        this.agentDevicePhNo = agentDevicePhNo;
    }

    public void setBoardingPointId(long boardingPointId) {
        this.boardingPointId = boardingPointId;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setBookingId(long bookingId) {
        this.bookingId = bookingId;
    }

    public void setBookingStatusId(int bookingStatusId) {
        this.bookingStatusId = bookingStatusId;
    }

    public void setBusClassId(int busClassId) {
        this.busClassId = busClassId;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevicePhoneNo(String devicePhoneNo) {
        this.devicePhoneNo = devicePhoneNo;
    }

    public void setDroppingPointId(long droppingPointId) {
        this.droppingPointId = droppingPointId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFareId(long fareId) {
        this.fareId = fareId;
    }

    public void setForeigner(boolean foreigner) {
        this.foreigner = foreigner;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public void setPinNo(String pinNo) {
        this.pinNo = pinNo;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setSlipUrl(String slipUrl) {
        this.slipUrl = slipUrl;
    }

    /**
     * Accepts any long, including zero or negative values.
     */
    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }
}

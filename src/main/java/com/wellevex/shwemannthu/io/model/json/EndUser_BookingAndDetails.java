/*
 * Carries an array of EndUser_BookingAndDetail records and a boolean success flag in place of a
 * sync state. isSuccess follows the boolean getter convention, and the array stays null until it
 * is set.
 */
package com.wellevex.shwemannthu.io.model.json;

import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;

public class EndUser_BookingAndDetails {

    public EndUser_BookingAndDetail[] endUserBookingAndDetails;
    public boolean success;

    public EndUser_BookingAndDetail[] getEndUserBookingAndDetails() {
        return endUserBookingAndDetails;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setEndUserBookingAndDetails(EndUser_BookingAndDetail[] endUserBookingAndDetails) {
        this.endUserBookingAndDetails = endUserBookingAndDetails;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

/*
 * Carries an array of PaymentType records and a long client sync state. The fields are public and
 * also have getters and setters, so the same values can be read or written either way.
 */
package com.wellevex.shwemannthu.io.model.json;

import com.wellevex.shwemannthu.io.model.PaymentType;

public class PaymentTypes {

    public PaymentType[] paymentTypes;
    public long clientSyncState;

    public long getClientSyncState() {
        return clientSyncState;
    }

    public PaymentType[] getPaymentTypes() {
        return paymentTypes;
    }

    public void setClientSyncState(long clientSyncState) {
        this.clientSyncState = clientSyncState;
    }

    public void setPaymentTypes(PaymentType[] paymentTypes) {
        this.paymentTypes = paymentTypes;
    }
}

/*
 * Carries an array of Account records and a long client sync state. The fields are public and also
 * have matching getters and setters, so either gives the same access.
 */
package com.wellevex.shwemannthu.io.model.json;

import com.wellevex.shwemannthu.io.model.Account;

public class Accounts {

    public Account[] accounts;
    public long clientSyncState;

    public Account[] getAccounts() {
        return accounts;
    }

    public long getClientSyncState() {
        return clientSyncState;
    }

    public void setAccounts(Account[] accounts) {
        this.accounts = accounts;
    }

    public void setClientSyncState(long clientSyncState) {
        this.clientSyncState = clientSyncState;
    }
}

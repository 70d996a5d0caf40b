package com.wellevex.shwemannthu.io.model;

/**
 * A bank account that a booking can be paid into, as the server sends it.
 */
public class Account {

    private long accountId;
    private String bankName, branchName;
    private boolean deleted;

    public long getAccountId() {
        return accountId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public boolean isDeleted() {
        return deleted;
    }
}

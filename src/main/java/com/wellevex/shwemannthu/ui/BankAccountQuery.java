/*
 * Describes the bank account query: the columns fetched, their cursor indexes in the same order,
 * the sort column and the content URI.
 */
package com.wellevex.shwemannthu.ui;

import android.net.Uri;

import com.wellevex.shwemannthu.provider.ShweMannThuData.AccountsProvider;

interface BankAccountQuery {
    String[] PROJECTION = {
    		"Account._id",
    		"Account.accountId",
    		"Account.bankName",
    		"Account.branchName"
    };

    int _ID = 0;
    int ACCOUNT_ID = 1;
    int BANK_NAME = 2;
    int BRANCH_NAME = 3;
    
    String SORTING_ORDER = "Account.accountId";

    Uri URI = AccountsProvider.CONTENT_URI;
}

/*
 * Parses a sync response of bank accounts and turns each account into a content provider operation
 * for the accounts table. process streams the JSON, collecting Account objects in a list and
 * recording the server's clientSyncState. makeContentProviderOperations then reads that list, so
 * it must run after process. getDirtyData builds the outgoing JSON, which carries only the locally
 * stored sync marker. The parsed list and the sync state are instance fields shared between these
 * calls.
 */
package com.wellevex.shwemannthu.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.wellevex.shwemannthu.io.model.Account;
import com.wellevex.shwemannthu.io.model.json.Accounts;
import com.wellevex.shwemannthu.provider.ShweMannThuData;
import com.wellevex.shwemannthu.provider.ShweMannThuData.AccountsProvider;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link JSONHandler} that parses bank account JSON and builds the content provider
 * operations for the accounts provider.
 */
public class AccountHandler extends JSONHandler {
    private static final String TAG = LogUtils.makeLogTag(AccountHandler.class);
    private final String CLASS_NAME = this.getClass().getSimpleName();

    /**
     * Parsed accounts. Each process call appends to this list and nothing here clears it, so a
     * reused handler keeps earlier results.
     */
    private ArrayList<Account> mAccounts = new ArrayList<Account>();
    /**
     * Last clientSyncState read from a response; stays 0 if the key never appears.
     */
    private long maxSyncState = 0;

    public AccountHandler(Context context) {
        super(context);
    }

    /**
     * Reads the top-level object key by key. For example
     * {"success":true,"clientSyncState":42,"accounts":[{...},{...}]} sets maxSyncState to 42 and
     * appends two Account objects.
     */
    @Override
    public void process(InputStream is) {

        Gson gson = new Gson();

        try {
            // create json reader
            JsonReader jr = new JsonReader(new InputStreamReader(is, "UTF-8"));

            // begin reading the whole file
            jr.beginObject();

            while (jr.hasNext()) {

                String name = jr.nextName();
                // The success flag is not used; it is consumed only to move the reader past it.
                if (name.equals("success")) {
                    jr.skipValue();
                } else if (name.equals("clientSyncState")) {
                    maxSyncState = jr.nextLong(); //this is max last dirty field of the list
                } else {
                    // Any key other than success and clientSyncState is read as an array of
                    // accounts, whatever its name; a null value is skipped.
                    if (jr.peek() != JsonToken.NULL) {
                        jr.beginArray();
                        while (jr.hasNext()) {
                            // Gson binds the current array element to Account and advances the
                            // reader past it.
                            Account account = gson.fromJson(jr, Account.class);
                            mAccounts.add(account);
                        }
                        jr.endArray();
                    } else {
                        jr.skipValue();
                    }
                }

            }
            jr.endObject();
            // Closing the JsonReader also closes the wrapped reader and the input stream.
            jr.close();
        } catch (UnsupportedEncodingException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            // Checked parse errors are logged and rethrown unchecked, so callers receive a
            // RuntimeException; accounts appended before the error stay in mAccounts.
            throw new RuntimeException("Error parsing remote json data.", e);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            throw new RuntimeException("Error parsing remote json data.", e);
        }
    }

    /**
     * Adds one operation per parsed account to the caller's list: a delete for accounts flagged
     * deleted, otherwise an insert.
     */
    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {

        int toBeDeleted = 0;
        int toBeInserted = 0;
        for (Account account : mAccounts) {
            final boolean isDelete = account.isDeleted();
            if (isDelete) {
                ++toBeDeleted;
                buildDeleteOperation(String.valueOf(account.getAccountId()), list);
            } else {
                ++toBeInserted;
                // Passes true, so every non-deleted account becomes an insert and the update
                // branch of buildAccount is not taken from here.
                buildAccount(true, account, list);
            }
        }
    }

    /**
     * newItem picks between an insert on the collection URI and an update on the single-account
     * URI; itemUri is built either way but only used for updates.
     */
    private void buildAccount(boolean newItem, Account account, ArrayList<ContentProviderOperation> list) {
        Uri uri = ShweMannThuData.addCallerIsSyncAdapterParameter(AccountsProvider.CONTENT_URI);

        Uri itemUri = ShweMannThuData.addCallerIsSyncAdapterParameter(AccountsProvider.buildAccountUri(String.valueOf(account.getAccountId())));

        ContentProviderOperation.Builder builder = null;
        if (newItem) { //if data doesn't exist, new record will be created
            builder = ContentProviderOperation.newInsert(uri);
        } else {
            builder = ContentProviderOperation.newUpdate(itemUri);  //if data exist, it will be updated
        }

        // Only these three columns are written.
        builder.withValue("accountId", account.getAccountId())
                .withValue("bankName", account.getBankName())
                .withValue("branchName", account.getBranchName());
        list.add(builder.build());
    }

    /**
     * Deletes by matching the accountId column on the collection URI, so every row with that id is
     * removed.
     */
    private void buildDeleteOperation(String acountId, List<ContentProviderOperation> list) {
        Uri uri = ShweMannThuData.addCallerIsSyncAdapterParameter(AccountsProvider.CONTENT_URI);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newDelete(uri)
                .withSelection("accountId=?", new String[]{acountId});
        list.add(builder.build());
    }

    /**
     * Returns the clientSyncState from the parsed response, or 0 before any has been read.
     */
    @Override
    public long getMaxSyncState() {
        return maxSyncState;
    }

    /**
     * Sends only the stored sync marker for accounts; no local account rows are included.
     */
    @Override
    public String getDirtyData() {
        Accounts accounts = new Accounts();
        accounts.setClientSyncState(PrefUtils.getSyncMarker(mContext, "green_user_sync_state_UserBankAccount"));
        Gson gson = new Gson();
        return gson.toJson(accounts, Accounts.class);
    }

}

/*
 * Exposes the five local tables through a ContentProvider. A URI path is matched to a code, the
 * code picks a table in a SelectionBuilder, and the caller's selection and arguments are applied
 * to it for query, update and delete. Inserts go straight to SQLiteDatabase and return a URI built
 * from the row's server id. Each write notifies observers of the URI and asks for a network sync
 * unless the URI marks the caller as the sync adapter. applyBatch runs a list of operations in one
 * transaction, and deleting the base URI removes the whole database file.
 */
package com.wellevex.shwemannthu.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.wellevex.shwemannthu.provider.ShweMannThuDatabase.Tables;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.SelectionBuilder;

import java.util.ArrayList;

public class ShweMannThuProvider extends ContentProvider {

    private ShweMannThuDatabase mOpenHelper;
    /**
     * Built during class initialisation. The match codes below are compile-time constants, so
     * their values are already set even though they are declared after this field.
     */
    private static final UriMatcher mUriMatcher = buildUriMatcher();

    /**
     * Codes only need to be distinct; each one is paired with one path in buildUriMatcher and one
     * table in buildSelection and buildSimpleSelection.
     */
    private static final int ACCOUNTS = 100;
    private static final int BOOKINGS = 400;
    private static final int BOOKING_DETAILS = 500;
    private static final int CITIES = 1300;
    private static final int PAYMENT_TYPES = 2400;

    private static final String TAG = LogUtils.makeLogTag(ShweMannThuProvider.class);

    /**
     * Maps an already computed match code to its table. Only whole-table URIs exist, so every row
     * filter comes from the caller's selection, and an unmatched URI (code NO_MATCH, -1) throws.
     */
    private SelectionBuilder buildSelection(Uri uri, int match) {
        SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case ACCOUNTS:
                return builder.table(Tables.ACCOUNTS);
            case BOOKINGS:
                return builder.table(Tables.BOOKINGS);
            case BOOKING_DETAILS:
                return builder.table(Tables.BOOKING_DETAILS);
            case CITIES:
                return builder.table(Tables.CITIES);
            case PAYMENT_TYPES:
                return builder.table(Tables.PAYMENT_TYPES);
            default:
                throw new UnsupportedOperationException("Unknown Uri : " + uri);
        }
    }

    /**
     * Uses the same mapping as buildSelection but matches the URI itself; update and delete use
     * this method, and query uses the other.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        SelectionBuilder builder = new SelectionBuilder();
        int match = mUriMatcher.match(uri);
        switch (match) {
            case ACCOUNTS:
                return builder.table(Tables.ACCOUNTS);
            case BOOKINGS:
                return builder.table(Tables.BOOKINGS);
            case BOOKING_DETAILS:
                return builder.table(Tables.BOOKING_DETAILS);
            case CITIES:
                return builder.table(Tables.CITIES);
            case PAYMENT_TYPES:
                return builder.table(Tables.PAYMENT_TYPES);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Each path is a single fixed segment with no id wildcard, so a URI such as .../bookings/5
     * gets NO_MATCH and later throws UnsupportedOperationException.
     */
    public static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.wellevex.shwemannthu.enduser";

        matcher.addURI(authority, "accounts", ACCOUNTS);
        matcher.addURI(authority, "bookings", BOOKINGS);
        matcher.addURI(authority, "bookingdetails", BOOKING_DETAILS);
        matcher.addURI(authority, "cities", CITIES);
        matcher.addURI(authority, "paymenttypes", PAYMENT_TYPES);

        return matcher;
    }//end of uri matcher

    /**
     * Closes the current helper before removing the file, then makes a new helper. The new file is
     * created, and onCreate is run, lazily on the next getReadableDatabase or getWritableDatabase.
     */
    private void deleteDatabase() {
        mOpenHelper.close();
        ShweMannThuDatabase.deleteDatabase(getContext());
        mOpenHelper = new ShweMannThuDatabase(getContext());
    }

    /**
     * getWritableDatabase returns the helper's cached connection, so the insert, update and delete
     * calls made by each operation run inside this transaction. If any operation throws,
     * setTransactionSuccessful is skipped and endTransaction rolls all of them back. The results
     * array is passed in so later operations can use back references to earlier results.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {

        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            final int size = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 1 on the base-URI path, which gives no real row count.
        int rowsDeleted = 1;
        // The base URI wipes the file rather than any rows, and its notification never asks for a
        // network sync.
        if (ShweMannThuData.BASE_CONTENT_URI.equals(uri)) {
            deleteDatabase();
            getContext().getContentResolver().notifyChange(uri, null, false);
        } else {
            final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            final SelectionBuilder builder = buildSimpleSelection(uri);
            rowsDeleted = builder.where(selection, selectionArgs).delete(db);
            // A sync is requested only when the URI does not carry the caller-is-sync-adapter
            // parameter, so changes written by the sync adapter itself do not ask for another
            // sync.
            getContext().getContentResolver().notifyChange(uri, null, !ShweMannThuData.hasCallerIsSyncAdapterParameter(uri));
        }
        return rowsDeleted;
    }

    /**
     * The match result is discarded and every call throws, so no MIME type is returned for any
     * URI.
     */
    @Override
    public String getType(Uri uri) {
        mUriMatcher.match(uri);
        throw new UnsupportedOperationException("Unknow Uri : " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtils.LOGV(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        Uri returnUri = null;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = mUriMatcher.match(uri);

        boolean syncToNetwork = !ShweMannThuData.hasCallerIsSyncAdapterParameter(uri);
        switch (match) {
            case ACCOUNTS:
                // A duplicate server id replaces the old row through the table's ON CONFLICT
                // REPLACE clause, while a missing NOT NULL value makes insertOrThrow throw
                // SQLException.
                db.insertOrThrow(Tables.ACCOUNTS, null, values);
                getContext().getContentResolver().notifyChange(uri, null, syncToNetwork);
                // The returned URI is built from the server id in values, not from the new row's
                // _id; if values has no accountId, the string passed is null.
                returnUri = ShweMannThuData.AccountsProvider.buildAccountUri(values.getAsString("accountId"));
                break;
            case BOOKINGS:
                db.insertOrThrow(Tables.BOOKINGS, null, values);
                getContext().getContentResolver().notifyChange(uri, null, syncToNetwork);
                returnUri = ShweMannThuData.BookingsProvider.buildBookingUri(values.getAsString("bookingId"));
                break;
            case BOOKING_DETAILS:
                db.insertOrThrow(Tables.BOOKING_DETAILS, null, values);
                getContext().getContentResolver().notifyChange(uri, null, syncToNetwork);
                returnUri = ShweMannThuData.BookingDetailProvider.buildBookingDetailUri(values.getAsString("bookingDetailId"));
                break;
            case CITIES:
                db.insertOrThrow(Tables.CITIES, null, values);
                getContext().getContentResolver().notifyChange(uri, null, syncToNetwork);
                returnUri = ShweMannThuData.CitiesProvider.buildCityUri(values.getAsString("cityId"));
                break;
            case PAYMENT_TYPES:
                db.insertOrThrow(Tables.PAYMENT_TYPES, null, values);
                getContext().getContentResolver().notifyChange(uri, null, syncToNetwork);
                returnUri = ShweMannThuData.PaymentTypesProvider.buildPaymentTypeUri(values.getAsString("paymentTypeId"));
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }//end of switch
        return returnUri;
    }

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the file; that happens on the first database request,
        // so startup only builds the object and returns true.
        mOpenHelper = new ShweMannThuDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads use the readable connection, and the match code is computed here and handed to
        // buildSelection.
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final int match = mUriMatcher.match(uri);
        final SelectionBuilder builder = buildSelection(uri, match);
        return builder.where(selection, selectionArgs).query(db, projection, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        // The notification goes out after the update even when no row matched and rows is 0.
        int rows = builder.where(selection, selectionArgs).update(db, values);
        getContext().getContentResolver().notifyChange(uri, null, !ShweMannThuData.hasCallerIsSyncAdapterParameter(uri));
        return rows;
    }
}

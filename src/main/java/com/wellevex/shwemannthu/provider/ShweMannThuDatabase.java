/*
 * Defines and opens the app's local SQLite file through SQLiteOpenHelper, which calls onCreate
 * when the file is new and onUpgrade when the stored version is older than CUR_DATABASE_VERSION.
 * The five table names in Tables are shared with the content provider, which uses this helper for
 * every read and write. An upgrade discards all local rows and starts DataSyncService so the
 * tables can be filled again.
 */
package com.wellevex.shwemannthu.provider;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellevex.shwemannthu.service.DataSyncService;
import com.wellevex.shwemannthu.util.PrefUtils;

public class ShweMannThuDatabase extends SQLiteOpenHelper {

    private final Context mContext;

    /**
     * Both the constructor and deleteDatabase use this name, so the file that is opened and the
     * file that is deleted are the same one.
     */
    public static String MY_DATABASE_NAME = "ShweMannThuEndUserDatabase.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
     * rebuilds every table from scratch instead of migrating it.
     */
    private static final int CUR_DATABASE_VERSION = 3;

    public ShweMannThuDatabase(Context context) {
        super(context, MY_DATABASE_NAME, null, CUR_DATABASE_VERSION);
        mContext = context;
    }

    public interface Tables {
        String ACCOUNTS = "Account";
        String BOOKINGS = "Booking";
        String BOOKING_DETAILS = "BookingDetail";
        String CITIES = "City";
        String PAYMENT_TYPES = "PaymentType";
    }

    /**
     * Removes the whole database file by name; the provider closes its open helper before it calls
     * this.
     */
    public static void deleteDatabase(Context context) {
        context.deleteDatabase(MY_DATABASE_NAME);
    }

    /**
     * Runs once, when the file is first created. Every table pairs a local autoincrement _id with
     * a server id marked UNIQUE ON CONFLICT REPLACE, so inserting a row whose server id already
     * exists deletes the old row and stores the new one under a fresh _id instead of failing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Accounts
        final String SQL_CREATE_TABLE_ACCOUNTS = "CREATE TABLE " + Tables.ACCOUNTS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "accountId INTEGER NOT NULL DEFAULT -1,"
                + "accountNo TEXT,"
                + "accountName TEXT,"
                + "bankName TEXT,"
                + "branchName TEXT,"
                + "UNIQUE (accountId) ON CONFLICT REPLACE)";
        db.execSQL(SQL_CREATE_TABLE_ACCOUNTS);

        // Bookings
        final String SQL_CREATE_TABLE_BOOKINGS = "CREATE TABLE " + Tables.BOOKINGS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "bookingId INTEGER NOT NULL DEFAULT -1,"
                + "boardingPointId INTEGER DEFAULT -1,"
                + "droppingPointId INTEGER DEFAULT -1,"
                + "scheduleId INTEGER NOT NULL DEFAULT -1,"
                + "totalAmount INTEGER DEFAULT 0,"
                + "promotionId INTEGER,"
                + "routeId INTEGER DEFAULT -1,"
                + "bookingStatusId INTEGER DEFAULT -1,"
                + "paymentTypeId INTEGER DEFAULT -1,"
                + "memberCardNo TEXT,"
                + "deviceId TEXT DEFAULT -1,"
                + "devicePhoneNo TEXT,"
                + "paymentDate TEXT,"
                + "bookingDate TEXT NOT NULL,"
                + "memberId INTEGER DEFAULT -1,"
                + "agentDevicePhoneNo TEXT ,"
                + "name TEXT,"
                + "contactNo TEXT NOT NULL DEFAULT -1,"
                + "email TEXT,"
                + "busName TEXT ,"
                + "operatorId INTEGER NOT NULL,"
                + "busClassId INTEGER NOT NULL DEFAULT -1,"
                + "fareId INTEGER NOT NULL DEFAULT -1,"
                + "cancel INTEGER NOT NULL DEFAULT 0,"
                + " foreigner INTEGER NOT NULL DEFAULT 0,"
                + " invoiceNO TEXT,"
                + " pinNo TEXT NULL,"
                + " bNote TEXT,"
                + " productDesc TEXT,"
                + " departDate TEXT,"
                + " departTime TEXT,"
                + " boardingPointName TEXT,"
                + " routeNote TEXT,"
                + " bookingExpiryTime TEXT,"
                + " timeLimit TEXT,"
                + " bookingExpire  INTEGER DEFAULT 0,"
                + " accountNo TEXT,"
                + " slipUrl TEXT,"
                + " deleted INTEGER DEFAULT 0,"
                + " UNIQUE (bookingId) ON CONFLICT REPLACE) ";
        // operatorId and bookingDate are NOT NULL with no default, so a booking insert that lacks
        // either fails with an exception from insertOrThrow.
        db.execSQL(SQL_CREATE_TABLE_BOOKINGS);

        // Booking Details
        final String SQL_CREATE_TABLE_BOOKING_DETAILS = "CREATE TABLE " + Tables.BOOKING_DETAILS + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "operatorId INTEGER NOT NULL,"
                + "bookingDetailId INTEGER NOT NULL DEFAULT -1,"
                + "bookingId INTEGER NOT NULL,"
                + "scheduleSeatId INTEGER NOT NULL,"
                + "name TEXT,"
                + "gender TEXT,"
                + "seatNo TEXT,"
                + "identityNo TEXT,"
                + "cancel INTEGER DEFAULT 0,"
                + " UNIQUE (bookingDetailId) ON CONFLICT REPLACE) ";
        // bookingId ties a detail row to a Booking row but is not declared as a foreign key, so
        // deleting or replacing a booking leaves its detail rows in place.
        db.execSQL(SQL_CREATE_TABLE_BOOKING_DETAILS);

        // Cities
        final String SQL_CREATE_TABLE_CITIES = "CREATE TABLE " + Tables.CITIES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cityId INTEGER ,"
                + "name TEXT NOT NULL,"
                + "myName TEXT NOT NULL,"
                + "stateRegionId INTEGER NOT NULL,"
                + "UNIQUE (cityId) ON CONFLICT REPLACE) ";
        // cityId may be NULL, and SQLite treats NULLs as distinct under UNIQUE, so rows without a
        // cityId are never replaced by one another.
        db.execSQL(SQL_CREATE_TABLE_CITIES);

        // Payment types
        final String SQL_CREATE_TABLE_PAYMENT_TYPES = "CREATE TABLE " + Tables.PAYMENT_TYPES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "paymentTypeId INTEGER ,"
                + "name TEXT NOT NULL,"
                + "myName TEXT NOT NULL,"
                + "description TEXT NOT NULL,"
                + "myDescription TEXT NOT NULL,"
                + "imageName TEXT NOT NULL,"
                + "paymentLink TEXT NOT NULL,"
                + "processper FLOAT DEFAULT 0.0,"
                + "processam INTEGER DEFAULT 0,"
                + "shortName TEXT,"
                + "UNIQUE ( paymentTypeId ) ON CONFLICT REPLACE) ";
        // Every text column except shortName is NOT NULL with no default, so a payment type
        // missing any of them cannot be inserted.
        db.execSQL(SQL_CREATE_TABLE_PAYMENT_TYPES);
    }

    /**
     * Any version change takes this path. There is no per-version migration, so every local row,
     * bookings included, is dropped and the tables are rebuilt empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Preferences are reset before the tables are dropped, so both are cleared in the same
        // step.
        PrefUtils.resetMySharedPreferencesOnDBUpgrade(mContext);

        db.execSQL("DROP TABLE IF EXISTS " + Tables.ACCOUNTS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.BOOKINGS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.BOOKING_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.CITIES);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.PAYMENT_TYPES);

        // Recreates the empty schema on the same connection, so the tables exist again before
        // onUpgrade returns.
        onCreate(db);
        // startService only queues the request, so the tables stay empty until DataSyncService
        // runs; the masterSync extra, set to true, is passed to that service.
        Intent dataSyncIntent = new Intent(mContext, DataSyncService.class);
        dataSyncIntent.putExtra("masterSync", true);

        mContext.startService(dataSyncIntent);
    }
}

/*
 * Holds shared constants: the app's account and provider identifiers, the action and extra keys
 * for progress broadcasts, logging switches, and integer codes for booking status, seat status and
 * server results, plus payment type and gender strings. Some codes share a value across groups:
 * 201 is both BOOKED_STATUS_OPERATOR and SEAT_STATUS_PROCESS_PASSED, and 101 is both
 * BOOKED_STATUS_ONLINE and CALL_US_BANK_TRANSFER. A code therefore only has meaning together with
 * the field it was read from.
 */
package com.wellevex.shwemannthu.util;

public class Constants {

    // app authority for content provider
    public static final String AUTHTOKEN_TYPE = "com.wellevex.shwemannthu.enduser";
    /**
     * AUTHTOKEN_TYPE, AUTHORITY and ACCOUNT_TYPE hold the same string but are separate constants.
     */
    public static final String AUTHORITY = "com.wellevex.shwemannthu.enduser";
    public static final String ACCOUNT_TYPE = "com.wellevex.shwemannthu.enduser";
    public static final String ACC_KBZ="kbz";
    public static final String ACC_CBB="cbb";
    public static final String ACC_AYA="aya";
    public static final String ACC_AGD = "agd";


    /**
     * DownloadStateReceiver reads EXTENDED_DATA_STATUS from a broadcast and treats a missing value
     * as STATE_ACTION_COMPLETE.
     */
    public static final String EXTENDED_DATA_STATUS = "com.wellevex.shwemannthu.enduser.STATUS";
    public static final String EXTENDED_STATUS_LOG = "com.wellevex.shwemannthu.enduser.LOG";
    public static final String BROADCAST_ACTION ="com.wellevex.shwemannthu.enduser.BROADCAST";

    /**
     * Progress stages for that status extra, numbered 0 to 4 in order; STATE_LOG is -1, outside
     * that range.
     */
    public static final int STATE_ACTION_STARTED = 0;
    public static final int STATE_ACTION_CONNECTING = 1;
    public static final int STATE_ACTION_PARSING = 2;
    public static final int STATE_ACTION_WRITING = 3;
    public static final int STATE_ACTION_COMPLETE = 4;
    public static final int STATE_LOG = -1;

    public static final boolean LOGV = false;
    public static final boolean LOGD = true;

    public static final int CALL_US_BANK_TRANSFER = 101;

    public static final int BOOKED_STATUS_ONLINE = 101;
    public static final int PAID_STATUS_ONLINE = 102;
    public static final int BOOKED_STATUS_OPERATOR = 201;
    public static final int PAID_STATUS_OPERATOR = 202;
    public static final int BOOKED_STATUS_AGENT = 301;
    public static final int PAID_STATUS_AGENT = 302;

    public static final int SEAT_STATUS_AVAILABLE_ONLINE = 2;
    public static final int SEAT_STATUS_BOOKED_ONLINE = 5;
    public static final int SEAT_STATUS_PAID_ONLINE = 11;
    public static final int SEAT_STATUS_BOOKED_OPERATOR = 6;
    public static final int SEAT_STATUS_PAID_OPERATOR = 12;
    public static final int SEAT_STATUS_AVAILABLE = 1;

    //Server Response Integrity Data Purchase Status Server Internal Code
    public static final int SEAT_STATUS_PROCESS_FAILED = 500;
    public static final int SEAT_STATUS_PROCESS_PASSED = 201;
    public static final int ALL_PROCESS_PASSED = 200;
    public static final int REQUEST_DATA_INVALID = 400;
    public static final int BOOKING_PROCESS_FAILED = 600;
    public static final int BOOKING_DETAIL_PROCESS_FAILED = 700;
    public static final int SQL_PROCESS_FAILED = 800;
    public static final int TRANSACTION_INTEGRITY_FAILED = 801;
    public static final int PARAM_CREATION_FAILED = 802;
    public static final int BALANCE_NOT_ENOUGH = 901;
    public static final int OVER_CREDIT_LIMIT = 902;
    public static final int BALANCE_UPDATE_FAIL = 903;
    public static final int NETWROK_CONNECTION_FAILED = 900;

    /**
     * These bound the codes from 200 to 299; ALL_PROCESS_PASSED (200) and
     * SEAT_STATUS_PROCESS_PASSED (201) fall inside this span.
     */
    public static final int MEMBER_PAYMENT_RANGE_START = 200;
    public static final int MEMBER_PAYMENT_RANGE_END = 299;
    public static final int SEAT_UNAVAILABLE = 300;

    public static final String MALE = "M";
    public static final String FEMALE = "F";

    public static final String GREEN_PAY_VMC="VCC";
    public static final String GREEN_PAY_MPU="MPU";
    public static final String GREEN_PAY_MPP="MPP";
    public static final String GREEN_PAY_MCP="MCP";
    public static final String GREEN_PAY_123 = "123";
    public static final String GREEN_PAY_CBD = "CBD";
    public static final String GREEN_PAY_ODD = "ODD";

    /**
     * Computed as 60*60*1000 = 3,600,000 in int arithmetic, which fits in an int, then widened to
     * long.
     */
    public static final long AN_HOUR_IN_MILLISECONDS = 60*60*1000;
}

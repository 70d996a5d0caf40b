package com.wellevex.shwemannthu.util;

import java.util.TimeZone;

/**
 * App-wide settings and fixed endpoints.
 */
public class Config {
    
    // Is developer mode?
    public static final boolean IS_DOGFOOD_BUILD = false;

    // Google Cloud Messaging (GCM) server URL to use
    public static final String GCM_SERVER_PROD_URL = "";

    // The URL at which the manifest data lives
    public static final String MANIFEST_URL = "GreenUserSyncStates";

    // Available in developer mode
    public static final String DOGFOOD_BUILD_WARNING_TITLE = "Test build";
    public static final String DOGFOOD_BUILD_WARNING_TEXT = "This is a test build.";

    /**
     * A relative name, unlike the full URLs below it.
     */
    public static final String CITY_URI= "UserCity";
    /**
     * The L suffix forces long arithmetic, so DAY_MILLIS is 86,400,000.
     */
    public static final long HOUR_MILLIS = 60 * 60 * 1000L;
    public static final long MINUTE_MILLIS = 60 * 1000L;
    public static final long SECOND_MILLIS = 1000L;
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * 15 × 60,000 = 900,000 ms.
     */
    public static final long AUTO_SYNC_INTERVAL = 15 * MINUTE_MILLIS;  // 15 minutes

    /**
     * TimeZone.getTimeZone falls back to GMT when it does not recognise an ID, so a bad ID fails
     * silently.
     */
    public static final TimeZone SHWE_TIMEZONE = TimeZone.getTimeZone("Asia/Rangoon");

    public static final String CALL_US_DEFAULT = "0900000000";
    public static final String API_KEY  = "API_KEY";
    /**
     * The booking server's base URL; the system property "shwemannthu.server" points it elsewhere,
     * for example at a server on this machine.
     */
    public static final String GREEN_TICKET_BASE_URL = System.getProperty("shwemannthu.server",
            "https://api.bus-ticket.example/GreenCloudServer");
    public static final String BUS_SEARCH_URI = GREEN_TICKET_BASE_URL + "/UserBusSearch";
    public static final String BUS_DETAIL_SEARCH_URI = GREEN_TICKET_BASE_URL + "/UserBusDetailSearch";
    public static final String AUTH_URI = GREEN_TICKET_BASE_URL + "/LoginAppUser";
    public static final String APP_NAME = "Bus Ticketing";
    public static final String GCM_SERVER_URL = "";
    public static final String GCM_SENDER_ID = "";
    public static final String GCM_API_KEY = "";

}

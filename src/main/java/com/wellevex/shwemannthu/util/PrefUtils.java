/*
 * Wraps the app's default SharedPreferences in static getters and setters for the booking flow
 * (route cities, departure date, foreigner flag, chosen bus and seats), contact details, sync
 * markers and one-time flags. Each setter writes through an editor and commit(), so the value is
 * on disk before the method returns and later getters see it. The chosen bus and seats are stored
 * as Gson JSON strings and rebuilt on each read. getActionBarTitle and getDisplayTimeZone combine
 * stored values into display results, and the reset methods drop groups of keys so the matching
 * getters fall back to their defaults.
 */
package com.wellevex.shwemannthu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PrefUtils {
    private static final String TAG = LogUtils.makeLogTag("PrefUtils");    

    /**
     * The string values of these key constants are what is persisted; changing a value leaves data
     * stored under the old key unreachable, and the getters then return their defaults.
     */
    public static final String PREF_ANALYTICS_ENABLED = "pref_analytics_enabled";
    public static final String PREF_DATA_BOOTSTRAP_DONE = "pref_data_bootstrap_done";

    public static final String PREF_TOS_ACCEPTED = "pref_tos_accepted";
    public static final String PREF_WELCOME_DONE = "pref_welcome_done";
    public static final String PREF_DEBUG_BUILD_WARNING_SHOWN = "pref_debug_build_warning_shown";

    /**
     * Built without an explicit locale, so day and month names follow the device's default locale
     * when formatting the departure date.
     */
    public static final SimpleDateFormat SDF_EEEE_MMMM_DD_YYYY = 
    		new SimpleDateFormat("EEEE, MMM  dd,  yyyy");

    /**
     * Produces a 14-digit, year-first stamp, so comparing two stamps as strings gives the same
     * order as comparing the times.
     */
    public static final SimpleDateFormat SDF_YYYY_MM_DD_HH_MM_SS = 
    		new SimpleDateFormat("yyyyMMddHHmmss");
    
    /**
     * Locale.US keeps the digits and separators fixed whatever the device locale, so the output
     * can be parsed back or sent on reliably.
     */
    public static final SimpleDateFormat SDF_YYYY_MM_DD = 
    		new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    
    /**
     * Yields six digits, two each for year, month and day.
     */
    public static final SimpleDateFormat SDF_YY_MM_DD = 
    		new SimpleDateFormat("yyMMdd", Locale.US);
    
    /**
     * 24-hour hours and minutes as four digits, so an afternoon time comes out as a value starting
     * with 1 or 2 rather than with an AM/PM marker.
     */
    public static final SimpleDateFormat SDF_HHMM = 
    		new SimpleDateFormat("HHmm", Locale.US);

    public static void init(Context context) {
    }
    
    public static final String PREF_LANG_ENG = "pref_lang_eng";
    public static final String PREF_LOCAL_TIMES = "pref_local_times";
    
    public static final String PREF_FROM_CITY_ID = "pref_fromCityId";
    public static final String PREF_TO_CITY_ID = "pref_toCityId";
    
    public static final String PREF_FROM_CITY_MY_NAME = "pref_fromCityMyName";
    public static final String PREF_TO_CITY_MY_NAME = "pref_toCityMyName";
    
    public static final String PREF_FROM_CITY_ENG_NAME = "pref_fromCityEngName";
    public static final String PREF_TO_CITY_ENG_NAME = "pref_toCityEngName";
    
    /**
     * The constant's name differs from its stored key; only the string value matters for reading
     * existing data.
     */
    public static final String PREF_DEPATURE_DATE = "pref_departDate";
    public static final String PREF_IS_FOREIGNER = "pref_isForeigner";
    
    /**
     * Holds JSON, not a plain value, written and read only through the Gson-based methods below.
     */
    public static final String PREF_SELECTED_BUS_DETAIL = "pref_selectedBusDetail";
    public static final String PREF_SELECTED_SEATS = "pref_selectedSeats";
    
    /**
     * Builds "from - to" from the stored city names in the chosen language; for example, names A
     * and B give "A - B". If either name is empty, the title falls back to a fixed string resource
     * instead, so a half-chosen route never shows a dangling dash.
     */
    public static String getActionBarTitle(Context context) {
    	boolean english = isUsingLanguageEnglish(context);
    	
    	String actionTitle = "";
    	// English uses the ENG names with the shwe_mann_thu resource as fallback; otherwise the
    	// MyName values with the app_name resource are used.
    	if (english) {
    		String from = getFromCityEngName(context);
    		String to = getToCityEngName(context);
    		
    		// The getters return "" when a key is absent, so length() here is the emptiness test.
    		if (from.length() > 0 && to.length() > 0) {
    			actionTitle =  from + " - " + to;
    		} else {
    			actionTitle = context.getString(R.string.shwe_mann_thu);
    		}
    	} else {
    		String from = getFromCityMyName(context);
    		String to = getToCityMyName(context);
    		
    		if (from.length() > 0 && to.length() > 0) {
    			actionTitle =  from + " - " + to;
    		} else {
    			actionTitle = context.getString(R.string.app_name);
    		}
    	}
    	return actionTitle;
    }
    
    /**
     * Local time defaults to off, so with nothing stored the zone from Config is returned.
     */
    public static TimeZone getDisplayTimeZone(Context context) {
    	TimeZone displayTimeZone = TimeZone.getDefault();
    	// Fall back to the operator's time zone unless local time is chosen and available
    	if (!PrefUtils.isUsingLocalTime(context) || displayTimeZone == null) {
    		displayTimeZone = Config.SHWE_TIMEZONE;
    	}
    	
    	return displayTimeZone;
    }
    
    public static void setUsingLanguageEnglish(Context context, boolean isEnglish) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(PREF_LANG_ENG, isEnglish).commit();
    }
    
    /**
     * Defaults to true, so English is used until a choice is saved.
     */
    public static boolean isUsingLanguageEnglish(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PREF_LANG_ENG, true);
    }
    
    public static void setUsingLocalTime(Context context, boolean isLocal) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(PREF_LOCAL_TIMES, isLocal).commit();
    }
    
    /**
     * Defaults to false when unset; getDisplayTimeZone depends on this default.
     */
    public static boolean isUsingLocalTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PREF_LOCAL_TIMES, false);
    }
    
    public static void setFromCityId(Context context, String cityId) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_FROM_CITY_ID, cityId).commit();
    }
    
    /**
     * Returns "" when no departure city has been saved, as do the other city getters below.
     */
    public static String getFromCityId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_FROM_CITY_ID, "");
    }
    
    public static void setToCityId(Context context, String cityId) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_TO_CITY_ID, cityId).commit();
    }
    
    public static String getToCityId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_TO_CITY_ID, "");
    }
    
    public static void setFromCityMyName(Context context, String cityName) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_FROM_CITY_MY_NAME, cityName).commit();
    }
    
    public static String getFromCityMyName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_FROM_CITY_MY_NAME, "");
    }
    
    public static void setToCityMyName(Context context, String cityName) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_TO_CITY_MY_NAME, cityName).commit();
    }
    
    public static String getToCityMyName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_TO_CITY_MY_NAME, "");
    }
    
    public static void setFromCityEngName(Context context, String cityName) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_FROM_CITY_ENG_NAME, cityName).commit();
    }
    
    public static String getFromCityEngName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_FROM_CITY_ENG_NAME, "");
    }
    
    public static void setToCityEngName(Context context, String cityName) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_TO_CITY_ENG_NAME, cityName).commit();
    }
    
    public static String getToCityEngName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_TO_CITY_ENG_NAME, "");
    }
    
    /**
     * Stores the date as epoch milliseconds, so the Date object must be non-null; the time of day
     * is kept as given.
     */
    public static void setDepartDate(Context context, Date date) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(PREF_DEPATURE_DATE, date.getTime()).commit();
    }
    
    /**
     * With nothing stored, each call returns the current time, so two calls on a fresh or reset
     * store return slightly different dates.
     */
    public static Date getDepartDate(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	return new Date(sp.getLong(PREF_DEPATURE_DATE, System.currentTimeMillis()));
    }
    
    /**
     * Formats through the default-locale pattern above, so weekday and month names follow the
     * device language.
     */
    public static String getDepartDateString(Context context) {
    	return SDF_EEEE_MMMM_DD_YYYY.format(getDepartDate(context));
    }
    
    public static void setIsForeigner(Context context, boolean isForeigner) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(PREF_IS_FOREIGNER, isForeigner).commit();
    }
    
    /**
     * Defaults to false, which is also what callers see after resetMySharedPreferences removes the
     * key.
     */
    public static boolean getIsForeigner(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	return sp.getBoolean(PREF_IS_FOREIGNER, false);
    }
    
    /**
     * A null argument writes nothing, so the previously stored bus stays in place; use
     * resetSelectedBusSharedPreferences to clear it.
     */
    public static void setSelectedBusDetail(Context context, BusResultDetail busDetail) {
    	if (busDetail != null) {
    		Gson gson = new Gson();
        	String jsonString = gson.toJson(busDetail, 
        			BusResultDetail.class);
        	
        	PreferenceManager.getDefaultSharedPreferences(context).edit()
    				.putString(PREF_SELECTED_BUS_DETAIL, jsonString).commit();
    	}
    }
    
    /**
     * Returns a new object decoded from JSON on each call, so edits to the result are not saved
     * unless it is passed back to the setter. Returns null when nothing is stored or after a
     * reset.
     */
    public static BusResultDetail getSelectedBusDetail(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	String jsonString = sp.getString(PREF_SELECTED_BUS_DETAIL, null); 
    	
    	if (jsonString != null) {
    		Gson gson = new Gson();
        	BusResultDetail busResultDetail = gson.fromJson(jsonString, BusResultDetail.class);
        	return busResultDetail;
    	} else {
    		return null;
    	}
    }
    
    /**
     * A null or empty list writes nothing and leaves any earlier selection stored, so clearing
     * must go through resetSelectedSeatsSharedPreferences. The list is copied into an array so
     * Gson serialises it with the concrete BookingDetailSeat[] type.
     */
    public static void setSelectedSeats(Context context, ArrayList<BookingDetailSeat> seats) {
    	if (seats != null && seats.size() > 0) {
    		BookingDetailSeat[] seatsArray = seats.toArray(
    				new BookingDetailSeat[seats.size()]);
    		
    		Gson gson = new Gson();
        	String jsonString = gson.toJson(seatsArray, 
        			BookingDetailSeat[].class);
        	
        	PreferenceManager.getDefaultSharedPreferences(context).edit()
    				.putString(PREF_SELECTED_SEATS, jsonString).commit();
    	}
    }
    
    /**
     * Decodes the stored array and wraps it in a new ArrayList so callers get a resizable list;
     * Arrays.asList alone would be fixed-size. Returns null, not an empty list, when no seats are
     * stored.
     */
    public static ArrayList<BookingDetailSeat> getSelectedSeats(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	String jsonString = sp.getString(PREF_SELECTED_SEATS, null); 
    	
    	if (jsonString != null) {
    		Gson gson = new Gson();
    		BookingDetailSeat[] seats = gson.fromJson(jsonString, 
    				BookingDetailSeat[].class);
        	
        	ArrayList<BookingDetailSeat> seatList =
        			new ArrayList<BookingDetailSeat>(Arrays.asList(seats));
        	
        	return seatList;
    	} else {
    		return null;
    	}
    }
    
    /**
     * Contact details for registration; each getter below returns "" until a value is saved.
     */
    public static final String PREF_GREEN_REG_CONTACT_NAME = "pref_green_reg_contact_name";
    public static final String PREF_GREEN_REG_CONTACT_PHONE = "pref_green_reg_contact_phone";
    public static final String PREF_GREEN_REG_CONTACT_EMAIL = "pref_green_reg_contact_email";
    public static final String PREF_GREEN_REG_CONTACT_NRC = "pref_green_reg_contact_nrc";
    public static final String PREF_GREEN_REG_CONTACT_GENDER = "pref_green_reg_contact_gender";
    
    public static void setContactName(Context context, String name) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_GREEN_REG_CONTACT_NAME, name).commit();
    }
    
    public static String getContactName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_GREEN_REG_CONTACT_NAME, "");
    }
    
    public static void setContactPhone(Context context, String phone) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_GREEN_REG_CONTACT_PHONE, phone).commit();
    }
    
    public static String getContactPhone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_GREEN_REG_CONTACT_PHONE, "");
    }
    
    public static void setContactEmail(Context context, String email) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_GREEN_REG_CONTACT_EMAIL, email).commit();
    }
    
    public static String getContactEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_GREEN_REG_CONTACT_EMAIL, "");
    }
    
    public static void setContactNRC(Context context, String NRC) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_GREEN_REG_CONTACT_NRC, NRC).commit();
    }
    
    public static String getContactNRC(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_GREEN_REG_CONTACT_NRC, "");
    }
    
    public static void setContactGender(Context context, String gender) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_GREEN_REG_CONTACT_GENDER, gender).commit();
    }
    
    public static String getContactGender(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_GREEN_REG_CONTACT_GENDER, "");
    }
    
    public static void resetSelectedSeatsSharedPreferences(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
    	   				 .remove(PREF_SELECTED_SEATS)
    	   				 .commit();
    }
    
    public static void resetSelectedBusSharedPreferences(Context context) {
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
    	  				 .remove(PREF_SELECTED_BUS_DETAIL)
    	  				 .commit();
    }
    
    /**
     * Clears the per-booking state: foreigner flag, departure date, chosen bus and seats. Each
     * removal is committed on its own, so a registered change listener is called once per key.
     * Afterwards getDepartDate returns the current time and the selection getters return null.
     */
    public static void resetMySharedPreferences(Context context) {
    	
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	sp.edit().remove(PREF_IS_FOREIGNER).commit();
    	sp.edit().remove(PREF_DEPATURE_DATE).commit();
    	sp.edit().remove(PREF_SELECTED_BUS_DETAIL).commit();
    	sp.edit().remove(PREF_SELECTED_SEATS).commit();
    }
    
    /**
     * Drops the three sync markers so getSyncMarker returns 0 for each, which makes the next sync
     * treat those tables as never synced. The constants are static, so referencing them before
     * their declaration is fine.
     */
    public static void resetMySharedPreferencesOnDBUpgrade(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	sp.edit().remove(GREEN_BUS_SYNC_STATE_CITY).commit();
    	sp.edit().remove(GREEN_BUS_SYNC_STATE_PAYMENT_TYPE).commit();
    	sp.edit().remove(GREEN_BUS_SYNC_STATE_BANK_ACCOUNT).commit();
    }
    ///////////////////////////////// DATABASE SYNC /////////////////
    
    public static final String GREEN_BUS_SYNC_STATE_CITY = "green_user_sync_state_UserCity";
    public static final String GREEN_BUS_SYNC_STATE_PAYMENT_TYPE = "green_user_sync_state_UserPaymentType";
    public static final String GREEN_BUS_SYNC_STATE_BANK_ACCOUNT = "green_user_sync_state_UserBankAccount";
    
    /**
     * Takes any key, normally one of the sync-state constants above, and stores the marker as a
     * long.
     */
    public static void setSyncMarker(Context context, String syncStateKey, long marker) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(syncStateKey, marker).commit();
    }

    /**
     * Returns 0 for a key never written or removed by resetMySharedPreferencesOnDBUpgrade.
     */
    public static long getSyncMarker(Context context, String syncStateKey) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(syncStateKey, 0);
    }

    ////////////////////////// Analytics enabled ///////////////////////
    public static boolean isAnalyticsEnabled(Context context) {
        // Defaults to true when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PREF_ANALYTICS_ENABLED, true);
    }
    ///////////////////////////// Data Bootstrap ///////////////////////
    public static boolean isDataBootstrapDone(Context context) {
        // Returns false until markDataBootstrapDone has run once.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PREF_DATA_BOOTSTRAP_DONE, false);
    }

    /**
     * Sets the flag to true; the methods shown only ever set it, they never reset it.
     */
    public static void markDataBootstrapDone(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_DATA_BOOTSTRAP_DONE, true)
                .commit();
    }

    //////////////////// Terms of service /////////////////////////
    public static boolean isTosAccepted(Context context) {
        // Returns false until markTosAccepted has run.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PREF_TOS_ACCEPTED, false);
    }

    public static void markTosAccepted(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_TOS_ACCEPTED, true)
                .commit();
    }

    /////////////////////// Welcome ////////////////////////////
    public static boolean isWelcomeDone(Context context) {
        // Returns false until markWelcomeDone has run.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PREF_WELCOME_DONE, false);
    }

    public static void markWelcomeDone(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_WELCOME_DONE, true)
                .commit();
    }

    /**
     * Returns false until markDebugWarningShown has run.
     */
    public static boolean wasDebugWarningShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PREF_DEBUG_BUILD_WARNING_SHOWN, false);
    }

    public static void markDebugWarningShown(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_DEBUG_BUILD_WARNING_SHOWN, true)
                .commit();
    }

    /////////////////////// Preference Change Listener ////////////////////////////
    public static void registerOnSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Android's SharedPreferences keeps listeners only weakly referenced, so the caller must
        // hold its own reference to the listener or it may stop being called.
        PreferenceManager.getDefaultSharedPreferences(context)
                .registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unrgisterOnSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Pass the same listener instance that was registered; a different instance is not
        // removed.
        PreferenceManager.getDefaultSharedPreferences(context)
                .unregisterOnSharedPreferenceChangeListener(listener);
    }
}

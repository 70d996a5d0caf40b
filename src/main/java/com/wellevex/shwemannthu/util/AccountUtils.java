/*
 * Keeps two accounts in the default shared preferences: the device's active account name and
 * phone, and the signed-in member's login name, auth token and profile fields. Every getter reads
 * straight from the preferences, with null for strings and 0 or false for numbers and flags when
 * nothing is stored, and every setter commits at once. updateMyProfile fills the profile keys from
 * a server answer, and removeLoginAccount clears every login key in one commit. hasLoginAccount
 * looks only at the login name, so a stored token without a name still reads as signed out.
 */
package com.wellevex.shwemannthu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wellevex.shwemannthu.io.model.EndUser_AppUser;
import com.wellevex.shwemannthu.io.model.Member;
import com.wellevex.shwemannthu.io.model.MemberDiscountType;

/**
 * The device ("active") account that every request is signed with, and the member's login
 * account with its token and profile, kept in the default shared preferences.
 */
public class AccountUtils {

    private static final String PREF_ACTIVE_ACCOUNT = "pref_active_account";
    private static final String PREF_ACCOUNT_PHONE = "pref_account_phone";
    private static final String PREF_LOGIN_ACCOUNT = "pref_login_account";
    private static final String PREF_AUTH_TOKEN = "pref_auth_token";
    private static final String PREF_USE_LOGIN_PHONE_AND_EMAIL = "pref_use_login_phone_and_email";

    private static final String PREF_LOGIN_NAME = "pref_login_name";
    private static final String PREF_LOGIN_NRC = "pref_login_nrc";
    private static final String PREF_LOGIN_EMAIL = "pref_login_email";
    private static final String PREF_LOGIN_PHONE = "pref_login_phone";
    private static final String PREF_LOGIN_DOB = "pref_login_dob";
    private static final String PREF_LOGIN_ADDRESS = "pref_login_address";
    private static final String PREF_LOGIN_GENDER = "pref_login_gender";
    private static final String PREF_LOGIN_BALANCE = "pref_login_balance";
    private static final String PREF_LOGIN_MEMBER_ID = "pref_login_member_id";
    private static final String PREF_LOGIN_MEMBER_TYPE_ID = "pref_login_member_type_id";
    private static final String PREF_LOGIN_DISCOUNT_AMT = "pref_login_discount_amt";
    private static final String PREF_LOGIN_DISCOUNT_PER = "pref_login_discount_per";
    private static final String PREF_LOGIN_TIME_LIMIT = "pref_login_time_limit";

    /**
     * Lists every key that removeLoginAccount clears; a new login or profile key has to be added
     * here as well, or it outlives sign-out. The active account and account phone are not listed,
     * so they remain after sign-out.
     */
    private static final String[] LOGIN_KEYS = new String[] {
        PREF_LOGIN_ACCOUNT, PREF_AUTH_TOKEN, PREF_USE_LOGIN_PHONE_AND_EMAIL, PREF_LOGIN_NAME,
        PREF_LOGIN_NRC, PREF_LOGIN_EMAIL, PREF_LOGIN_PHONE, PREF_LOGIN_DOB, PREF_LOGIN_ADDRESS,
        PREF_LOGIN_GENDER, PREF_LOGIN_BALANCE, PREF_LOGIN_MEMBER_ID, PREF_LOGIN_MEMBER_TYPE_ID,
        PREF_LOGIN_DISCOUNT_AMT, PREF_LOGIN_DISCOUNT_PER, PREF_LOGIN_TIME_LIMIT
    };

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private static void putString(Context context, String key, String value) {
        // commit writes to disk before returning, so a call on the main thread waits for the
        // write.
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean hasActiveAccount(Context context) {
        // TextUtils.isEmpty treats both a missing key, read as null, and an empty name as no
        // account.
        return !TextUtils.isEmpty(getActiveAccountName(context));
    }

    public static String getActiveAccountName(Context context) {
        return getString(context, PREF_ACTIVE_ACCOUNT);
    }

    public static void setActiveAccount(Context context, String accountName) {
        putString(context, PREF_ACTIVE_ACCOUNT, accountName);
    }

    /**
     * The device id as the phone reports it now, or null where it has none.
     */
    public static String getAccountDeviceId(Context context) {
        // The platform requires the READ_PHONE_STATE permission for this call and throws a
        // SecurityException without it; the id is read anew on each call and never stored.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public static String getAccountPhone(Context context) {
        return getString(context, PREF_ACCOUNT_PHONE);
    }

    public static void setAccountPhone(Context context, String phone) {
        putString(context, PREF_ACCOUNT_PHONE, phone);
    }

    public static boolean hasLoginAccount(Context context) {
        // Signed in means only a non-empty login name; the auth token is not checked.
        return !TextUtils.isEmpty(getLoginAccountName(context));
    }

    public static String getLoginAccountName(Context context) {
        return getString(context, PREF_LOGIN_ACCOUNT);
    }

    public static void setLoginAccount(Context context, String loginName) {
        putString(context, PREF_LOGIN_ACCOUNT, loginName);
    }

    public static String getAuthToken(Context context) {
        return getString(context, PREF_AUTH_TOKEN);
    }

    public static void setAuthToken(Context context, String authToken) {
        putString(context, PREF_AUTH_TOKEN, authToken);
    }

    /**
     * Signs the member out: the login account, its token and its profile are forgotten, the
     * device account stays.
     */
    public static void removeLoginAccount(Context context) {
        // One editor for all removals makes sign-out a single commit.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Stores the member's profile and discount type from a login or profile answer.
     */
    public static void updateMyProfile(Context context, EndUser_AppUser endUserAppUser) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A missing part leaves its stored values as they were, not cleared: a null member keeps
        // the old profile, a null discount type keeps the old discount and time limit.
        Member member = endUserAppUser.getMember();
        if (member != null) {
            // The member and discount type ids are stored as text through String.valueOf, so
            // member id 15 is read back by getLoginMemberId as "15"; the balance stays an int.
            editor.putString(PREF_LOGIN_NAME, member.getName())
                    .putString(PREF_LOGIN_NRC, member.getIdentityCardNo())
                    .putString(PREF_LOGIN_EMAIL, member.getEmail())
                    .putString(PREF_LOGIN_PHONE, member.getContactNo())
                    .putString(PREF_LOGIN_DOB, member.getDob())
                    .putString(PREF_LOGIN_ADDRESS, member.getAddress())
                    .putString(PREF_LOGIN_GENDER, member.getGender())
                    .putInt(PREF_LOGIN_BALANCE, member.getBalance())
                    .putString(PREF_LOGIN_MEMBER_ID, String.valueOf(member.getMemberId()))
                    .putString(PREF_LOGIN_MEMBER_TYPE_ID, String.valueOf(member.getMemberDiscountTypeId()));
        }
        MemberDiscountType discountType = endUserAppUser.getMemberDiscountType();
        if (discountType != null) {
            editor.putInt(PREF_LOGIN_DISCOUNT_AMT, discountType.getDiscountAmount())
                    .putInt(PREF_LOGIN_DISCOUNT_PER, discountType.getDiscountPercent())
                    .putInt(PREF_LOGIN_TIME_LIMIT, discountType.getBookingTimeLimit());
        }
        // Runs even when both parts are null, committing no change.
        editor.commit();
    }

    public static String getLoginName(Context context) {
        return getString(context, PREF_LOGIN_NAME);
    }

    public static String getLoginNRC(Context context) {
        return getString(context, PREF_LOGIN_NRC);
    }

    public static String getLoginEmail(Context context) {
        return getString(context, PREF_LOGIN_EMAIL);
    }

    public static String getLoginPhone(Context context) {
        return getString(context, PREF_LOGIN_PHONE);
    }

    public static String getLoginDOB(Context context) {
        return getString(context, PREF_LOGIN_DOB);
    }

    public static String getLoginAddress(Context context) {
        return getString(context, PREF_LOGIN_ADDRESS);
    }

    public static String getLoginGender(Context context) {
        return getString(context, PREF_LOGIN_GENDER);
    }

    public static Integer getLoginBalance(Context context) {
        // Boxes the stored int, 0 when no balance was stored or after sign-out, so this never
        // returns null despite its Integer type.
        return prefs(context).getInt(PREF_LOGIN_BALANCE, 0);
    }

    public static String getLoginMemberId(Context context) {
        return getString(context, PREF_LOGIN_MEMBER_ID);
    }

    public static String getLoginMemberTypeId(Context context) {
        return getString(context, PREF_LOGIN_MEMBER_TYPE_ID);
    }

    public static int getLoginDiscountAmt(Context context) {
        // Amount and percent both read 0 when no discount type was stored or after sign-out.
        return prefs(context).getInt(PREF_LOGIN_DISCOUNT_AMT, 0);
    }

    public static int getLoginDiscountPer(Context context) {
        return prefs(context).getInt(PREF_LOGIN_DISCOUNT_PER, 0);
    }

    /**
     * The hours that a member's booking may stay unpaid.
     */
    public static int getLoginTimeLimit(Context context) {
        // 0 when no discount type was stored.
        return prefs(context).getInt(PREF_LOGIN_TIME_LIMIT, 0);
    }

    public static boolean getUseLoginPhoneAndEmail(Context context) {
        // False unless set; the key is among the login keys, so sign-out resets it to false.
        return prefs(context).getBoolean(PREF_USE_LOGIN_PHONE_AND_EMAIL, false);
    }

    public static void setUseLoginPhoneAndEmail(Context context, boolean use) {
        prefs(context).edit().putBoolean(PREF_USE_LOGIN_PHONE_AND_EMAIL, use).commit();
    }
}

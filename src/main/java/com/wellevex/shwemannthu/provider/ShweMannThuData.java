/*
 * Builds the content URIs of the app's provider: a base URI under Constants.AUTHORITY, one
 * collection URI per table made by appending a single path segment, and item URIs made by
 * appending an id to a collection URI. A sync marker is added to a URI as a query parameter by
 * addCallerIsSyncAdapterParameter and tested by hasCallerIsSyncAdapterParameter. All members are
 * static, and each nested class builds its collection URI once, when that class loads.
 */
package com.wellevex.shwemannthu.provider;

import android.net.Uri;

import com.wellevex.shwemannthu.util.Constants;

/**
 * The URIs of the content provider's tables, one collection path each as ShweMannThuProvider
 * matches them.
 */
public class ShweMannThuData {

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + Constants.AUTHORITY);

    /**
     * Query parameter that marks a change made by the sync, which is not synced back.
     */
    private static final String CALLER_IS_SYNCADAPTER = "caller_is_syncadapter";

    public static Uri addCallerIsSyncAdapterParameter(Uri uri) {
        // The value is the literal "true", which is exactly what hasCallerIsSyncAdapterParameter
        // compares against; any other value, or none, reads as unmarked.
        return uri.buildUpon().appendQueryParameter(CALLER_IS_SYNCADAPTER, "true").build();
    }

    public static boolean hasCallerIsSyncAdapterParameter(Uri uri) {
        // Comparing from the constant's side means a URI without the parameter, whose
        // getQueryParameter gives null, yields false instead of throwing.
        return "true".equals(uri.getQueryParameter(CALLER_IS_SYNCADAPTER));
    }

    private static Uri buildItemUri(Uri contentUri, String id) {
        return contentUri.buildUpon().appendPath(id).build();
    }

    public static class AccountsProvider {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("accounts").build();

        public static Uri buildAccountUri(String accountId) {
            return buildItemUri(CONTENT_URI, accountId);
        }
    }

    public static class BookingsProvider {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("bookings").build();

        public static Uri buildBookingUri(String bookingId) {
            return buildItemUri(CONTENT_URI, bookingId);
        }
    }

    public static class BookingDetailProvider {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("bookingdetails").build();

        public static Uri buildBookingDetailUri(String bookingDetailId) {
            return buildItemUri(CONTENT_URI, bookingDetailId);
        }
    }

    public static class CitiesProvider {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("cities").build();

        public static Uri buildCityUri(String cityId) {
            return buildItemUri(CONTENT_URI, cityId);
        }
    }

    public static class PaymentTypesProvider {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("paymenttypes").build();

        public static Uri buildPaymentTypeUri(String paymentTypeId) {
            return buildItemUri(CONTENT_URI, paymentTypeId);
        }
    }
}

/*
 * Carries one booking to upload and parses the server's reply. A caller sets the booking with
 * setDirtyData, and getDirtyData turns it into JSON. process reads the response stream into an
 * EndUser_BookingAndDetailResponse, which getBookingAndDetailResponse returns. Unlike the sync
 * handlers, it creates no content provider operations and reports no sync state.
 */
package com.wellevex.shwemannthu.io;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetailResponse;
import com.wellevex.shwemannthu.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Serializes a booking for upload and parses the booking response.
 */
public class BookingAndDetailHandler extends JSONHandler {
    private static final String TAG = LogUtils.makeLogTag(BookingAndDetailHandler.class);
    private final String CLASS_NAME = this.getClass().getSimpleName();

    /**
     * Booking to serialize; null until setDirtyData is called.
     */
    private EndUser_BookingAndDetail dirtyEUBookingAndDetail = null;
    private EndUser_BookingAndDetailResponse bookingAndDetailResponse = null;

    public BookingAndDetailHandler(Context context) {
        super(context);
    }

    public EndUser_BookingAndDetailResponse getBookingAndDetailResponse() {
        return bookingAndDetailResponse;
    }

    public void setBookingAndDetailResponse(EndUser_BookingAndDetailResponse bookingAndDetailResponse) {
        this.bookingAndDetailResponse = bookingAndDetailResponse;
    }

    public void setDirtyData(EndUser_BookingAndDetail endUser_BookingAndDetail) {
        dirtyEUBookingAndDetail = endUser_BookingAndDetail;
    }

    @Override
    public void process(InputStream is) {

        // Reset on every call, so a response without the expected key yields an empty object
        // rather than null or a previous result.
        bookingAndDetailResponse = new EndUser_BookingAndDetailResponse();

        Gson gson = new Gson();

        try {
            // create json reader
            JsonReader jr = new JsonReader(new InputStreamReader(is, "UTF-8"));

            // begin reading the whole file
            jr.beginObject();

            while (jr.hasNext()) {

                String name = jr.nextName();
                // A null value is skipped for any key before the name is checked.
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                } else if (name.equals("endUserBookingAndDetailResponse")) {
                    // Reads one value. Once Gson consumes it, the next token is either the next
                    // key or the end of the object, and both end the loop.
                    while (jr.hasNext() && jr.peek() != JsonToken.NAME) {
                        bookingAndDetailResponse = gson.fromJson(jr, EndUser_BookingAndDetailResponse.class);
                    }
                } else {
                    jr.skipValue();
                }
            }
            jr.endObject();
            jr.close();
        } catch (UnsupportedEncodingException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            throw new RuntimeException("Error parsing remote json data.", e);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            throw new RuntimeException("Error parsing remote json data.", e);
        }
    }

    /**
     * Adds nothing to the list.
     */
    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {

    }

    @Override
    public long getMaxSyncState() {
        // Always 0, since no sync state is read by this handler.
        return 0;
    }

    @Override
    public String getDirtyData() {
        // Returns null when no booking has been set.
        String result = null;
        Gson gson = new Gson();
        if (dirtyEUBookingAndDetail != null) {
            result = gson.toJson(dirtyEUBookingAndDetail, EndUser_BookingAndDetail.class);
        }
        return result;
    }
}

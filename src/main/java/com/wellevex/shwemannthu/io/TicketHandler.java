/*
 * Reads the "endUserBookingAndDetail" object from a JSON response into one
 * EndUser_BookingAndDetail and skips the other fields. The same field holds the outgoing data, so
 * process, setBookingAndDetail and setDirtyData all replace what getDirtyData serializes and what
 * getBookingAndDetail returns. The handler adds no content provider operations and reports a sync
 * state of zero.
 */
package com.wellevex.shwemannthu.io;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TicketHandler extends JSONHandler {

    private static final String TAG = LogUtils.makeLogTag(TicketHandler.class);

    private final String CLASS_NAME = getClass().getSimpleName();

    /**
     * Shared by the parsed response and the outgoing dirty data; whichever is set last wins.
     */
    private EndUser_BookingAndDetail euBookingAndDetail = null;

    public TicketHandler(Context context) {
        super(context);
    }

    public EndUser_BookingAndDetail getBookingAndDetail() {
        return euBookingAndDetail;
    }

    @Override
    public String getDirtyData() {
        Gson gson = new Gson();
        // Returns null only before anything has set the field; after process it serializes at
        // least an empty object.
        return (euBookingAndDetail != null ? gson.toJson(euBookingAndDetail, EndUser_BookingAndDetail.class) : null);
    }

    @Override
    public long getMaxSyncState() {
        return 0;
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> batch) {
    }

    @Override
    public void process(InputStream is) {
        // Replaced before parsing starts, so any previously set dirty data is lost even if the
        // response lacks the field or parsing fails.
        euBookingAndDetail = new EndUser_BookingAndDetail();
        Gson gson = new Gson();
        try {
            JsonReader jsonRdr = new JsonReader(new InputStreamReader(is, "UTF-8"));

            jsonRdr.beginObject();

            while (jsonRdr.hasNext()) {
                String objName = jsonRdr.nextName();

                if (objName.equals("success")) {
                    jsonRdr.skipValue();
                    continue;
                }

                // A null value is consumed, and the empty instance created above is kept.
                if (jsonRdr.peek() == JsonToken.NULL) {
                    jsonRdr.skipValue();
                    continue;
                }

                if (objName.equals("endUserBookingAndDetail")) {
                    // After nextName the next token is a value, so the loop decodes it once. Then
                    // the reader sits on the next NAME or at the object's end, which stops the
                    // loop. For {"success":true,"endUserBookingAndDetail":{...}}, one decode
                    // happens.
                    while (jsonRdr.hasNext() && jsonRdr.peek() != JsonToken.NAME) {
                        euBookingAndDetail = gson.fromJson(jsonRdr, EndUser_BookingAndDetail.class);
                    }
                } else {
                    // Unknown fields are skipped whole, whether object, array or scalar.
                    jsonRdr.skipValue();
                }
            }

            jsonRdr.endObject();
            jsonRdr.close();
        } catch (UnsupportedEncodingException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            // Read failures are rethrown unchecked to the caller of process.
            throw new RuntimeException("Error parsing remote json data.", e);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            throw new RuntimeException("Error parsing remote json data.", e);
        }
    }

    public void setBookingAndDetail(EndUser_BookingAndDetail bookingAndDetailResponse) {
        euBookingAndDetail = bookingAndDetailResponse;
    }

    public void setDirtyData(EndUser_BookingAndDetail dirtyData) {
        euBookingAndDetail = dirtyData;
    }
}

/*
 * Parses a bus detail search response into a new EndUser_BusDetailSearchResult. process walks the
 * top-level object key by key. success sets a flag, the points and scheduleSeats arrays become
 * typed arrays, seatPlan becomes one object, and any other key is skipped. The handler keeps no
 * parse state, so each call returns a separate result.
 */
package com.wellevex.shwemannthu.io;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.wellevex.shwemannthu.io.model.EndUser_BusDetailSearchResult;
import com.wellevex.shwemannthu.io.model.EndUser_Point;
import com.wellevex.shwemannthu.io.model.EndUser_ScheduleSeat;
import com.wellevex.shwemannthu.io.model.EndUser_SeatPlan;
import com.wellevex.shwemannthu.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a bus detail search response into an {@link EndUser_BusDetailSearchResult}.
 */
public class BusDetailSearchHandler {
    private static final String TAG = LogUtils.makeLogTag(BusDetailSearchHandler.class);
    private final String CLASS_NAME = this.getClass().getSimpleName();
    Context mContext;

    public BusDetailSearchHandler(Context context) {
        mContext = context;
    }

    /**
     * For example {"success":true,"points":[p1,p2],"seatPlan":{...},"extra":1} yields success
     * true, a points array of length 2 and a seat plan, and skips extra; scheduleSeats is never
     * set.
     */
    public EndUser_BusDetailSearchResult process(InputStream is) {

        EndUser_BusDetailSearchResult busDetailSearchResult = new EndUser_BusDetailSearchResult();

        Gson gson = new Gson();

        try {
            // create json reader
            JsonReader jr = new JsonReader(new InputStreamReader(is, "UTF-8"));

            // begin reading the whole file
            jr.beginObject();

            while (jr.hasNext()) {

                String name = jr.nextName();
                // A null value for any key is skipped, so the matching setter is not called.
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                } else if (name.equals("success")) {
                    busDetailSearchResult.setSuccess(jr.nextBoolean());
                } else if (name.equals("points")) {  // Point array
                    if (jr.peek() != JsonToken.NAME) {
                        // Only an array is read; any other value is skipped.
                        if (jr.peek() == JsonToken.BEGIN_ARRAY) {
                            List<EndUser_Point> pointList = new ArrayList<EndUser_Point>();
                            jr.beginArray();
                            // Each pass binds one element with Gson and advances the reader past
                            // it.
                            while (jr.hasNext() && jr.peek() != JsonToken.END_ARRAY) {
                                pointList.add(gson.fromJson(jr, EndUser_Point.class));
                            }
                            jr.endArray();
                            // An empty array gives a zero-length array rather than leaving points
                            // unset.
                            busDetailSearchResult.setPoints((EndUser_Point[]) pointList.toArray(new EndUser_Point[pointList.size()]));
                        } else {
                            jr.skipValue();
                        }
                    }
                } else if (name.equals("scheduleSeats")) { //ScheduleSeat array
                    if (jr.peek() != JsonToken.NAME) {
                        if (jr.peek() == JsonToken.BEGIN_ARRAY) {
                            List<EndUser_ScheduleSeat> scheduleSeatList = new ArrayList<EndUser_ScheduleSeat>();
                            jr.beginArray();
                            while (jr.hasNext() && jr.peek() != JsonToken.END_ARRAY) {
                                scheduleSeatList.add(gson.fromJson(jr, EndUser_ScheduleSeat.class));
                            }
                            jr.endArray();
                            busDetailSearchResult.setScheduleSeats((EndUser_ScheduleSeat[]) scheduleSeatList.toArray(new EndUser_ScheduleSeat[scheduleSeatList.size()]));
                        } else {
                            jr.skipValue();
                        }
                    }
                } else if (name.equals("seatPlan")) { // SeatPlan object
                    // Reads one value. After Gson consumes the seat plan object, the next token is
                    // a key or the end of the object, and the loop stops.
                    while (jr.hasNext() && jr.peek() != JsonToken.NAME) {
                        busDetailSearchResult.setSeatPlan(gson.fromJson(jr, EndUser_SeatPlan.class));
                    }
                } else {
                    // Unknown keys are skipped whole, including nested objects or arrays.
                    jr.skipValue();
                }

            }
            jr.endObject();

            // Closing the JsonReader also closes the input stream.
            jr.close();
        } catch (UnsupportedEncodingException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            // IO and encoding errors are logged and rethrown unchecked, and no partial result is
            // returned.
            throw new RuntimeException("Error parsing remote json data.", e);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            throw new RuntimeException("Error parsing remote json data.", e);
        }

        return busDetailSearchResult;
    }
}

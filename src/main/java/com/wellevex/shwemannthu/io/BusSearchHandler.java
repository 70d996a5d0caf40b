/*
 * Parses a bus search response into a new EndUser_BusSearchResult. process reads the top-level
 * object key by key, and success sets a flag. The routes, operators, operatorRouteClasses,
 * schedules, fares and availableSeats arrays are each bound element by element with Gson and
 * stored as typed arrays. Null values and unknown keys are skipped. The handler keeps no parse
 * state, so each call returns its own result and the same handler can be reused.
 */
package com.wellevex.shwemannthu.io;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.wellevex.shwemannthu.io.model.EndUser_AvailableSeat;
import com.wellevex.shwemannthu.io.model.EndUser_BusSearchResult;
import com.wellevex.shwemannthu.io.model.EndUser_Fare;
import com.wellevex.shwemannthu.io.model.EndUser_Operator;
import com.wellevex.shwemannthu.io.model.EndUser_OperatorRouteClass;
import com.wellevex.shwemannthu.io.model.EndUser_Route;
import com.wellevex.shwemannthu.io.model.EndUser_Schedule;
import com.wellevex.shwemannthu.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a bus search response into an {@link EndUser_BusSearchResult}.
 */
public class BusSearchHandler {
    private static final String TAG = LogUtils.makeLogTag(BusSearchHandler.class);
    private final String CLASS_NAME = this.getClass().getSimpleName();
    Context mContext;

    public BusSearchHandler(Context context) {
        mContext = context;
    }

    /**
     * For example {"success":true,"routes":[r1,r2],"fares":null,"extra":{...}} yields success true
     * and a routes array of length 2. fares is skipped because it is null, extra is skipped as
     * unknown, and the other setters are never called.
     */
    public EndUser_BusSearchResult process(InputStream is) {

        // Keys missing from the response leave the matching fields as this fresh object sets them.
        EndUser_BusSearchResult busSearchResult = new EndUser_BusSearchResult();

        Gson gson = new Gson();

        try {
            // create json reader
            JsonReader jr = new JsonReader(new InputStreamReader(is, "UTF-8"));

            // begin reading the whole file
            jr.beginObject();

            while (jr.hasNext()) {

                String name = jr.nextName();
                // Checked before the key names, so a null for any key, including success, is
                // skipped instead of being passed to nextBoolean.
                if (jr.peek() == JsonToken.NULL) {
                    jr.skipValue();
                } else if (name.equals("success")) {
                    // nextBoolean expects a JSON true or false. Any other type raises an
                    // IllegalStateException, which the catch blocks below do not handle, so it
                    // propagates without being logged.
                    busSearchResult.setSuccess(jr.nextBoolean());
                } else if (name.equals("routes")) {  // Route array
                    // Like the other keys, routes is only read when its value is an array; any
                    // other value is skipped.
                    if (jr.peek() == JsonToken.BEGIN_ARRAY) {
                        List<EndUser_Route> routeList = new ArrayList<EndUser_Route>();
                        jr.beginArray();
                        // Each pass binds one route with Gson, which consumes that element and
                        // moves the reader on.
                        while (jr.hasNext() && jr.peek() != JsonToken.END_ARRAY) {
                            routeList.add(gson.fromJson(jr, EndUser_Route.class));
                        }
                        jr.endArray();
                        // An empty array yields a zero-length array rather than leaving routes
                        // unset.
                        busSearchResult.setRoutes((EndUser_Route[]) routeList.toArray(new EndUser_Route[routeList.size()]));
                    } else {
                        jr.skipValue();
                    }
                } else if (name.equals("operators")) { //Operator array
                    // The other arrays are only read when the next token is BEGIN_ARRAY; any other
                    // value is skipped.
                    if (jr.peek() != JsonToken.NAME) {
                        if (jr.peek() == JsonToken.BEGIN_ARRAY) {
                            List<EndUser_Operator> operatorList = new ArrayList<EndUser_Operator>();
                            jr.beginArray();
                            while (jr.hasNext() && jr.peek() != JsonToken.END_ARRAY) {
                                operatorList.add(gson.fromJson(jr, EndUser_Operator.class));
                            }
                            jr.endArray();
                            busSearchResult.setOperators((EndUser_Operator[]) operatorList.toArray(new EndUser_Operator[operatorList.size()]));
                        } else {
                            jr.skipValue();
                        }
                    }
                } else if (name.equals("operatorRouteClasses")) { //OperatorRouteClass array
                    if (jr.peek() != JsonToken.NAME) {
                        if (jr.peek() == JsonToken.BEGIN_ARRAY) {
                            List<EndUser_OperatorRouteClass> operatorRouteClassList = new ArrayList<EndUser_OperatorRouteClass>();
                            jr.beginArray();
                            // This loop tests only hasNext, which is already false at the closing
                            // bracket, so it stops at the same place as the routes and operators
                            // loops.
                            while (jr.hasNext()) {
                                operatorRouteClassList.add(gson.fromJson(jr, EndUser_OperatorRouteClass.class));
                            }
                            jr.endArray();
                            // toArray keeps the element order from the response.
                            busSearchResult.setOperatorRouteClasses((EndUser_OperatorRouteClass[]) operatorRouteClassList.toArray(new EndUser_OperatorRouteClass[operatorRouteClassList.size()]));
                        } else {
                            jr.skipValue();
                        }
                    }
                } else if (name.equals("schedules")) { //Schedule array
                    if (jr.peek() != JsonToken.NAME) {
                        if (jr.peek() == JsonToken.BEGIN_ARRAY) {
                            List<EndUser_Schedule> scheduleList = new ArrayList<EndUser_Schedule>();
                            jr.beginArray();
                            while (jr.hasNext()) {
                                scheduleList.add(gson.fromJson(jr, EndUser_Schedule.class));
                            }
                            jr.endArray();
                            busSearchResult.setSchedules((EndUser_Schedule[]) scheduleList.toArray(new EndUser_Schedule[scheduleList.size()]));
                        } else {
                            jr.skipValue();
                        }
                    }
                } else if (name.equals("fares")) {    //Fare array
                    if (jr.peek() != JsonToken.NAME) {
                        if (jr.peek() == JsonToken.BEGIN_ARRAY) {
                            List<EndUser_Fare> fareList = new ArrayList<EndUser_Fare>();
                            jr.beginArray();
                            while (jr.hasNext()) {
                                fareList.add(gson.fromJson(jr, EndUser_Fare.class));
                            }
                            jr.endArray();
                            // Fares are stored exactly as parsed; no matching to schedules or
                            // routes happens here.
                            busSearchResult.setFares((EndUser_Fare[]) fareList.toArray(new EndUser_Fare[fareList.size()]));
                        } else {
                            jr.skipValue();
                        }
                    }
                } else if (name.equals("availableSeats")) { //AvailableSeat array
                    if (jr.peek() != JsonToken.NAME) {
                        if (jr.peek() == JsonToken.BEGIN_ARRAY) {
                            List<EndUser_AvailableSeat> availableSeatList = new ArrayList<EndUser_AvailableSeat>();
                            jr.beginArray();
                            while (jr.hasNext()) {
                                availableSeatList.add(gson.fromJson(jr, EndUser_AvailableSeat.class));
                            }
                            jr.endArray();
                            busSearchResult.setAvailableSeats((EndUser_AvailableSeat[]) availableSeatList.toArray(new EndUser_AvailableSeat[availableSeatList.size()]));
                        } else {
                            jr.skipValue();
                        }
                    }
                } else {
                    // skipValue discards the whole value, including nested objects or arrays, and
                    // leaves the reader at the next key.
                    jr.skipValue();
                }

            }
            // Reached only after hasNext reports no more keys, so the next token is the object's
            // closing brace.
            jr.endObject();

            // Closing the reader also closes the input stream passed in.
            jr.close();
        } catch (UnsupportedEncodingException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            // Encoding and IO errors are logged and rethrown as RuntimeException, and the partly
            // filled result is discarded.
            throw new RuntimeException("Error parsing remote json data.", e);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            throw new RuntimeException("Error parsing remote json data.", e);
        }

        return busSearchResult;
    }
}

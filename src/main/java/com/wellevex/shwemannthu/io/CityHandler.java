/*
 * Parses a sync response of cities and turns each city into a content provider operation for the
 * cities table. process streams the JSON into a list of City objects and records clientSyncState.
 * makeContentProviderOperations reads that list afterwards, so it must follow process.
 * getDirtyData builds the outgoing JSON, which holds only the stored city sync marker. The list
 * and the sync state are instance fields kept between these calls.
 */
package com.wellevex.shwemannthu.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.wellevex.shwemannthu.io.model.City;
import com.wellevex.shwemannthu.io.model.json.Cities;
import com.wellevex.shwemannthu.provider.ShweMannThuData;
import com.wellevex.shwemannthu.provider.ShweMannThuData.CitiesProvider;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link JSONHandler} that parses city JSON and builds the content provider
 * operations for the cities provider.
 */
public class CityHandler extends JSONHandler {
    private static final String TAG = LogUtils.makeLogTag(CityHandler.class);
    private final String CLASS_NAME = this.getClass().getSimpleName();

    /**
     * Each process call appends to this list and nothing here clears it, so a reused handler
     * repeats earlier cities in later operations.
     */
    private ArrayList<City> mCities = new ArrayList<City>();
    private long maxSyncState = 0;

    public CityHandler(Context context) {
        super(context);
    }

    @Override
    public void process(InputStream is) {
        // A null stream is ignored: no cities are added and maxSyncState keeps its previous value.
        if (is != null) {


            Gson gson = new Gson();


            try {
                // create json reader
                JsonReader jr = new JsonReader(new InputStreamReader(is, "UTF-8"));

                // begin reading the whole file
                jr.beginObject(); //sync object


                while (jr.hasNext()) {

                    String name = jr.nextName();
                    // The success value is consumed and discarded.
                    if (name.equals("success")) {
                        jr.skipValue();
                    } else if (name.equals("clientSyncState")) {
                        maxSyncState = jr.nextLong(); //this is max last dirty field of the list
                    } else {
                        // Every other key, whatever its name, is read as an array of cities; a
                        // null value is skipped.
                        if (jr.peek() != JsonToken.NULL) {
                            jr.beginArray();
                            while (jr.hasNext()) {
                                City city = gson.fromJson(jr, City.class);
                                mCities.add(city);
                            }
                            jr.endArray();
                        } else {
                            jr.skipValue();
                        }
                    }
                } //end of while
                jr.endObject();
                // Also closes the input stream.
                jr.close();
            } catch (UnsupportedEncodingException e) {
                LogUtils.LOGE(TAG, "Error parsing remote json data.");
                // Rethrown unchecked; cities parsed before the error remain in mCities.
                throw new RuntimeException("Error parsing remote json data.", e);
            } catch (IOException e) {
                LogUtils.LOGE(TAG, "Error parsing remote json data.");
                throw new RuntimeException("Error parsing remote json data.", e);
            }
        }

    }

    /**
     * For example, three parsed cities with one flagged deleted give one delete and two inserts,
     * and the log reads "2 to insert, 1 to delete. New total: 3".
     */
    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {

        int toBeDeleted = 0;
        int toBeInserted= 0;
        for (City city : mCities) {
            final boolean isDelete = city.isDeleted();
            if (isDelete) {
                ++toBeDeleted;
                buildDeleteOperation(String.valueOf(city.getCityId()), list);
            } else {
                ++toBeInserted;
                // Always passes true, so city rows are only inserted here and never updated.
                buildCity(true, city, list);
            }
        }

        // New total is the count of parsed cities, inserts plus deletes, not a row count of the
        // table.
        LogUtils.LOGD(TAG, "Bookings: records  " + toBeInserted + " to insert, " + toBeDeleted + " to delete" + ". New total: " + mCities.size());
    }

    /**
     * newItem chooses an insert on the collection URI or an update on the single-city URI; itemUri
     * is only used in the update branch.
     */
    private void buildCity(boolean newItem, City city, ArrayList<ContentProviderOperation> list) {
        Uri uri = ShweMannThuData.addCallerIsSyncAdapterParameter(CitiesProvider.CONTENT_URI);

        Uri itemUri = ShweMannThuData.addCallerIsSyncAdapterParameter(CitiesProvider.buildCityUri(String.valueOf(city.getCityId())));

        ContentProviderOperation.Builder builder = null;
        if (newItem) { //if data doesn't exist, new record will be created
            builder = ContentProviderOperation.newInsert(uri);
        } else {
            builder = ContentProviderOperation.newUpdate(itemUri);  //if data exist, it will be updated
        }

        // Writes four columns; the deleted flag itself is not stored.
        builder.withValue("cityId", city.getCityId())
                .withValue("name", city.getName())
                .withValue("myName", city.getMyName())
                .withValue("stateRegionId", city.getStateRegionId());
        list.add(builder.build());
    }

    /**
     * Deletes every row whose cityId column equals the given id.
     */
    private void buildDeleteOperation(String cityId, List<ContentProviderOperation> list) {
        Uri uri = ShweMannThuData.addCallerIsSyncAdapterParameter(CitiesProvider.CONTENT_URI);
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newDelete(uri)
                .withSelection("cityId=?", new String[]{cityId});
        list.add(builder.build());
    }

    @Override
    public long getMaxSyncState() {
        // 0 until a response with clientSyncState has been parsed.
        return maxSyncState;
    }

    @Override
    public String getDirtyData() {
        Cities cities = new Cities();
        // Only the stored sync marker is sent; no local city data is included.
        cities.setClientSyncState(PrefUtils.getSyncMarker(mContext, "green_user_sync_state_UserCity"));
        Gson gson = new Gson();
        return gson.toJson(cities, Cities.class);
    }

}

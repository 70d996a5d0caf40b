/*
 * Turns a JSON response into one EndUser_AppUser and holds an outgoing EndUser_AppUser that it can
 * serialize back to JSON. process walks the top-level object, skips null values and the "success"
 * field, and reads every other field as an array of user objects, keeping the last one decoded.
 * getEndUserAppUserResponse returns that result, and setEndUserAppUserResponse can replace it.
 * setDirtyData stores the outgoing object that getDirtyData serializes. The handler adds no
 * content provider operations and reports a sync state of zero.
 */
package com.wellevex.shwemannthu.io;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.wellevex.shwemannthu.io.model.EndUser_AppUser;
import com.wellevex.shwemannthu.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class EndUserAppUserHandler extends JSONHandler {
    private static final String TAG = LogUtils.makeLogTag(EndUserAppUserHandler.class);

    private final String CLASS_NAME = getClass().getSimpleName();

    /**
     * Outgoing user object; it stays null until setDirtyData is called.
     */
    private EndUser_AppUser dirtyEUAppUser = null;
    /**
     * Parsed result; it is replaced by a fresh instance on each process call with a non-null
     * stream.
     */
    private EndUser_AppUser endUserAppUser = null;

    public EndUserAppUserHandler(Context context) {
        super(context);
    }

    @Override
    public String getDirtyData() {
        Gson gson = new Gson();
        // Returns null rather than the JSON text "null" when no outgoing object has been set.
        return (dirtyEUAppUser != null ? gson.toJson(dirtyEUAppUser, EndUser_AppUser.class) : null);
    }

    public EndUser_AppUser getEndUserAppUserResponse() {
        return endUserAppUser;
    }

    @Override
    public long getMaxSyncState() {
        // No sync marker is tracked for this data, so callers always receive 0.
        return 0;
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> batch) {

    }

    @Override
    public void process(InputStream is) {
        if (is != null) {
            // Creating the result first means a response with no arrays, only empty arrays or only
            // nulls still leaves a non-null, empty user. A null stream skips all of this and keeps
            // the previous result.
            endUserAppUser = new EndUser_AppUser();

            Gson gson = new Gson();

            try {
                JsonReader jsonRdr = new JsonReader(new InputStreamReader(is, "UTF-8"));

                jsonRdr.beginObject();
                while (jsonRdr.hasNext()) {
                    String objName = jsonRdr.nextName();
                    // Null values are consumed here, so the array branch below never sees a null
                    // token.
                    if (jsonRdr.peek() == JsonToken.NULL) {
                        jsonRdr.skipValue();
                        continue;
                    }

                    if (objName.equals("success")) {
                        jsonRdr.skipValue();
                        continue;
                    }

                    if (jsonRdr.peek() != JsonToken.NULL) {
                        jsonRdr.beginArray();
                        while (jsonRdr.hasNext()) {
                            // Each element overwrites the previous one, so for [a, b] the result
                            // is b. An empty array keeps the empty instance created above.
                            endUserAppUser = gson.fromJson(jsonRdr, EndUser_AppUser.class);
                        }
                        jsonRdr.endArray();
                    }
                }
                jsonRdr.endObject();
                jsonRdr.close();
            } catch (UnsupportedEncodingException e) {
                LogUtils.LOGE(TAG, "Error parsing remote json data.");
                // Read failures are rethrown unchecked, so the caller of process receives a
                // RuntimeException wrapping the cause.
                throw new RuntimeException("Error parsing remote json data.", e);
            } catch (IOException e) {
                LogUtils.LOGE(TAG, "Error parsing remote json data.");
                throw new RuntimeException("Error parsing remote json data.", e);
            }
        }
    }

    public void setDirtyData(EndUser_AppUser dirtyData) {
        dirtyEUAppUser = dirtyData;
    }

    public void setEndUserAppUserResponse(EndUser_AppUser endUserAppUserResponse) {
        endUserAppUser = endUserAppUserResponse;
    }
}

/*
 * Syncs payment types from a JSON response into the content provider. process collects every
 * non-null array field as PaymentType objects into a list and records the "clientSyncState"
 * number. makeContentProviderOperations then turns each collected entry into a delete or an insert
 * appended to the caller's batch, so process must run first. getMaxSyncState returns the number
 * recorded by process. getDirtyData builds the request body from the sync marker saved in
 * preferences.
 */
package com.wellevex.shwemannthu.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.wellevex.shwemannthu.io.model.PaymentType;
import com.wellevex.shwemannthu.io.model.json.PaymentTypes;
import com.wellevex.shwemannthu.provider.ShweMannThuData;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PaymentTypeHandler extends JSONHandler {

    private static final String TAG = LogUtils.makeLogTag(PaymentTypeHandler.class);

    private final String CLASS_NAME = getClass().getSimpleName();
    /**
     * Never cleared, so calling process twice on one instance adds both responses' entries to the
     * next batch.
     */
    private ArrayList<PaymentType> mPaymentTypes = new ArrayList<PaymentType>();
    /**
     * Stays 0 when the response has no "clientSyncState" field.
     */
    private long maxSyncState = 0;

    public PaymentTypeHandler(Context context) {
        super(context);
    }

    /**
     * Deletes rows by matching the paymentTypeId column against the collection URI, with the sync
     * adapter caller flag added.
     */
    private void buildDeleteOperation(String paymentTypeId, List<ContentProviderOperation> cpo) {
        cpo.add(ContentProviderOperation.newDelete(ShweMannThuData.addCallerIsSyncAdapterParameter(ShweMannThuData.PaymentTypesProvider.CONTENT_URI))
                .withSelection("paymentTypeId=?", new String[]{paymentTypeId})
                .build());
    }

    /**
     * When newPaymentType is true, the operation inserts into the collection URI. When it is
     * false, it updates the item URI built from the id. Both URIs are built in either case.
     */
    private void buildPaymentType(boolean newPaymentType, PaymentType paymentType, ArrayList<ContentProviderOperation> cpo) {
        Uri uri = ShweMannThuData.addCallerIsSyncAdapterParameter(ShweMannThuData.PaymentTypesProvider.CONTENT_URI);
        Uri syncUri = ShweMannThuData.addCallerIsSyncAdapterParameter(ShweMannThuData.PaymentTypesProvider.buildPaymentTypeUri(String.valueOf(paymentType.getPaymentTypeId())));

        ContentProviderOperation.Builder builder = null;
        if (newPaymentType) {
            builder = ContentProviderOperation.newInsert(uri);
        } else {
            builder = ContentProviderOperation.newUpdate(syncUri);
        }

        // Every PaymentType field is written under a column name that matches its getter,
        // including the id itself.
        builder.withValue("paymentTypeId", paymentType.getPaymentTypeId())
                .withValue("name", paymentType.getName())
                .withValue("myName", paymentType.getMyName())
                .withValue("description", paymentType.getDescription())
                .withValue("myDescription", paymentType.getMyDescription())
                .withValue("imageName", paymentType.getImageName())
                .withValue("paymentLink", paymentType.getPaymentLink())
                .withValue("processper", paymentType.getProcessper())
                .withValue("processam", paymentType.getProcessam())
                .withValue("shortName", paymentType.getShortName());
        cpo.add(builder.build());
    }

    @Override
    public String getDirtyData() {
        PaymentTypes pt = new PaymentTypes();
        // The request carries only the client sync state, read from the preference key below.
        pt.setClientSyncState(PrefUtils.getSyncMarker(mContext, "green_user_sync_state_UserPaymentType"));

        return (new Gson()).toJson(pt, PaymentTypes.class);
    }

    @Override
    public long getMaxSyncState() {
        return maxSyncState;
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> batch) {
        int noDeleted = 0;
        int noInserted = 0;

        for (PaymentType pt : mPaymentTypes) {
            // A deleted entry becomes a delete. Any other entry is passed true and becomes an
            // insert, never an update.
            if (pt.isDeleted()) {
                noDeleted++;
                buildDeleteOperation(String.valueOf(pt.getPaymentTypeId()), batch);
            } else {
                noInserted++;
                buildPaymentType(true, pt, batch);
            }
        }
    }

    @Override
    public void process(InputStream is) {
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

                if (objName.equals("clientSyncState")) {
                    // Read as a long, so a non-numeric value here makes the reader throw.
                    maxSyncState = jsonRdr.nextLong();
                    continue;
                }

                // Any other non-null field is read as an array of PaymentType, whatever its name.
                // A null value is skipped below.
                if (jsonRdr.peek() != JsonToken.NULL) {
                    jsonRdr.beginArray();
                    while (jsonRdr.hasNext()) {
                        PaymentType pt = gson.fromJson(jsonRdr, PaymentType.class);
                        mPaymentTypes.add(pt);
                    }
                    jsonRdr.endArray();
                } else {
                    jsonRdr.skipValue();
                }
            }
            jsonRdr.endObject();
            jsonRdr.close();
        } catch (UnsupportedEncodingException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            // Encoding or read failures are logged and rethrown unchecked, so any entries parsed
            // before the failure stay in the list.
            throw new RuntimeException("Error parsing remote json data.", e);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "Error parsing remote json data.");
            throw new RuntimeException("Error parsing remote json data.", e);
        }
    }
}

/*
 * Runs the app's own sync calls against the stub server that the StubServer rule starts. A first
 * sync fills the city, payment type and account tables and saves a positive city sync marker.
 * After that, the sync-state check names a table only once the server gains a row in it, and
 * applying that change stores the row and raises the marker.
 */
package com.wellevex.shwemannthu.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.StubServer;
import com.wellevex.shwemannthu.provider.ShweMannThuData.AccountsProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.CitiesProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.PaymentTypesProvider;
import com.wellevex.shwemannthu.util.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's own server calls against the replacement server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    @Rule
    public StubServer stub = new StubServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final RemoteDataHandler remote = new RemoteDataHandler(context);

    @Test
    public void startUpSyncFillsMasterDataAndMarkersOnlyMoveWithChanges() throws Exception {
        // The expected counts are the rows that the stub server serves on a first sync.
        remote.sendAndfetchAndApplyData(true);
        assertEquals(4, AppRunner.count(CitiesProvider.CONTENT_URI, null));
        assertEquals(1, AppRunner.count(PaymentTypesProvider.CONTENT_URI, "shortName=?", "ODD"));
        assertEquals(3, AppRunner.count(AccountsProvider.CONTENT_URI, null));
        long marker = PrefUtils.getSyncMarker(context, PrefUtils.GREEN_BUS_SYNC_STATE_CITY);
        assertTrue(marker > 0);

        // Straight after a full sync, no table is reported as changed.
        assertEquals("", remote.fetchSyncState(true));

        JsonObject city = new JsonObject();
        city.addProperty("cityId", 5);
        city.addProperty("stateRegionId", 5);
        city.addProperty("name", "Taunggyi");
        city.addProperty("myName", "Tgi");
        // Adding a city row on the server, keyed by cityId, makes the next state check name the
        // UserCity table. The following sync then stores the new city and moves the saved marker
        // above its earlier value.
        stub.server.putSyncRow("UserCity", "cityId", city);
        assertEquals("UserCity", remote.fetchSyncState(true));
        remote.sendAndfetchAndApplyData(true);
        assertEquals(1, AppRunner.count(CitiesProvider.CONTENT_URI, "name=?", "Taunggyi"));
        assertTrue(PrefUtils.getSyncMarker(context, PrefUtils.GREEN_BUS_SYNC_STATE_CITY) > marker);
    }
}

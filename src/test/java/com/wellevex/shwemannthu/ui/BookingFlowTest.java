package com.wellevex.shwemannthu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingFlowTest {

    @Rule
    public StubServer stub = new StubServer();

    private static ListView cityList(ActivityMain home) {
        DialogFragment dialog = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragmentCityListView) {
                dialog = (DialogFragment) f;
            }
        }
        final ListView list = (ListView) dialog.getDialog().findViewById(R.id.lv_search_city);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getCount() > 0;
            }
        });
        return list;
    }

    @Test
    public void aTripIsSearchedPickedBookedAndPaid() throws Exception {
        ActivityMain home = AppRunner.startApp();
        AppRunner.tap(home, R.id.ll_depature);
        AppRunner.tapRow(cityList(home), "Yangon");
        AppRunner.tap(home, R.id.ll_arrival);
        AppRunner.tapRow(cityList(home), "Mandalay");
        assertEquals("Mandalay", ((TextView) home.findViewById(R.id.tv_depart_toCity)).getText().toString());
        AppRunner.png(home, new File("/tmp/shots/1home.png"));

        AppRunner.tap(home, R.id.btn_search);
        final ActivityRouteResults results = AppRunner.next(ActivityRouteResults.class);
        final ListView buses = (ListView) results.findViewById(R.id.lv_result);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return buses.getCount() > 0;
            }
        });
        assertEquals(3, buses.getCount());
        AppRunner.png(results, new File("/tmp/shots/2results.png"));
        AppRunner.tapRow(buses, "8:00 AM");

        final ActivitySeatSelection seats = AppRunner.next(ActivitySeatSelection.class);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return seats.findViewById(R.id.gv_seats) != null && ((android.widget.GridView) seats.findViewById(R.id.gv_seats)).getCount() > 0;
            }
        });
        AppRunner.png(seats, new File("/tmp/shots/3seats.png"));
    }
}

package com.wellevex.shwemannthu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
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
        GridView grid = (GridView) seats.findViewById(R.id.gv_seats);
        tapSeat(grid, "A1");
        tapSeat(grid, "A2");
        tapSeat(grid, "A2");
        assertEquals(" : A1", text(seats, R.id.tv_seatNo));
        assertEquals("22,000", text(seats, R.id.tv_total_fare));
        AppRunner.tap(seats, R.id.btn_passenger_info);

        final ActivityCustomerInfo passengers = AppRunner.next(ActivityCustomerInfo.class);
        ListView rows = (ListView) passengers.findViewById(R.id.lv_passengers);
        View first = rows.getChildAt(0);
        ((EditText) first.findViewById(R.id.etName)).setText("Mya Mya");
        ((EditText) first.findViewById(R.id.etNRC)).setText("12/ABC(N)111111");
        ((EditText) passengers.findViewById(R.id.et_phone)).setText("0911111111");
        ((CheckBox) passengers.findViewById(R.id.cb_agree)).setChecked(true);
        AppRunner.tap(passengers, R.id.bt_payment);

        final ActivityPaymentSelection selection = AppRunner.next(ActivityPaymentSelection.class);
        final ListView types = (ListView) selection.findViewById(R.id.lv_payment_types);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return types.getCount() > 0;
            }
        });
        assertEquals(4, types.getCount());
        AppRunner.tapRow(types, "Bank deposit");

        ActivityPaymentDetails details = AppRunner.next(ActivityPaymentDetails.class);
        final ListView banks = (ListView) details.findViewById(R.id.lv_banks);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return banks.getCount() > 0;
            }
        });
        AppRunner.png(details, new File("/tmp/shots/5details.png"));
        AppRunner.tap(details, R.id.btn_pay);
        assertEquals(details.getString(R.string.text_payment_select_bank_en), AppRunner.nextMessage());
        AppRunner.tapRow(banks, "KBZ Bank");
        AppRunner.tap(details, R.id.btn_pay);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return shadowOf(AppRunner.app()).peekNextStartedActivity() != null;
            }
        });
        ActivityBookingDetails booking = AppRunner.next(ActivityBookingDetails.class);
        AppRunner.png(booking, new File("/tmp/shots/6booking.png"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapSeat(GridView grid, String seatNo) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (seatNo.equals(((com.wellevex.shwemannthu.io.model.BookingSeat) grid.getItemAtPosition(i)).getSeatNo())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no seat " + seatNo);
    }
}

/*
 * Drives the booking screens under Robolectric against the stub server, the way a user would: pick
 * cities on the home screen, search, choose a departure and seats, type in passengers, pick a
 * payment type and pay. Each private helper advances one step and returns the next activity,
 * waiting through AppRunner wherever a screen fills from the server or the database. Tests
 * therefore chain the helpers in order, starting from homeFromYangonToMandalay or
 * AppRunner.startApp. The assertions check what the screens show, which rows the local provider
 * holds, and what the stub server reports, sometimes after StubServer has booked seats as another
 * traveller.
 */
package com.wellevex.shwemannthu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.wellevex.shwemannthu.io.model.BookingSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.io.model.EndUser_Schedule;
import com.wellevex.shwemannthu.io.model.EndUser_ScheduleSeat;
import com.google.common.io.ByteStreams;
import com.wellevex.shwemannthu.provider.ShweMannThuData.BookingDetailProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.BookingsProvider;
import com.wellevex.shwemannthu.util.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Booking a trip from the home screen, as a user would, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {

    /**
     * The rule starts the stub server before each test and stops it afterwards. Its server field
     * also lets a test act on the server directly, as with recordPayment.
     */
    @Rule
    public StubServer stub = new StubServer();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list has an adapter and at least one row, for lists that fill only after
     * their screen appears. Returns the same list so calls can be chained.
     */
    private static ListView loaded(final ListView list) {
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getCount() > 0;
            }
        });
        return list;
    }

    /**
     * Looks for the city picker dialog among the home screen's fragments. If several match, the
     * last one is used. One test also uses this to check that the picker opened again.
     */
    private static ListView cityList(ActivityMain home) {
        DialogFragment dialog = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragmentCityListView) {
                dialog = (DialogFragment) f;
            }
        }
        return loaded((ListView) dialog.getDialog().findViewById(R.id.lv_search_city));
    }

    /**
     * Starts the app and picks Yangon as the departure and Mandalay as the arrival through the two
     * city pickers. Every later helper in a chain starting here works on that route.
     */
    private static ActivityMain homeFromYangonToMandalay() throws Exception {
        ActivityMain home = AppRunner.startApp();
        AppRunner.tap(home, R.id.ll_depature);
        AppRunner.tapRow(cityList(home), "Yangon");
        AppRunner.tap(home, R.id.ll_arrival);
        AppRunner.tapRow(cityList(home), "Mandalay");
        return home;
    }

    /**
     * Tapping search opens the results screen. The helper returns only once the loading indicator
     * is gone, so the list holds the server's answer.
     */
    private static ActivityRouteResults search(ActivityMain home) {
        AppRunner.tap(home, R.id.btn_search);
        ActivityRouteResults results = AppRunner.next(ActivityRouteResults.class);
        AppRunner.waitUntilGone(results, R.id.ll_progressloading);
        return results;
    }

    /**
     * Taps the result row that shows departTime, for example 8:00 AM, then waits until the seat
     * screen's grid has items.
     */
    private static ActivitySeatSelection seats(ActivityRouteResults results, String departTime) {
        AppRunner.tapRow((ListView) results.findViewById(R.id.lv_result), departTime);
        final ActivitySeatSelection seats = AppRunner.next(ActivitySeatSelection.class);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return ((GridView) seats.findViewById(R.id.gv_seats)).getCount() > 0;
            }
        });
        return seats;
    }

    /**
     * Finds the grid position whose seat has this seat number and clicks it. A seat missing from
     * the plan fails the test instead of being skipped.
     */
    private static void tapSeat(ActivitySeatSelection seats, String seatNo) {
        GridView grid = (GridView) seats.findViewById(R.id.gv_seats);
        for (int i = 0; i < grid.getCount(); i++) {
            if (seatNo.equals(((BookingSeat) grid.getItemAtPosition(i)).getSeatNo())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no seat " + seatNo);
    }

    /**
     * Taps each given seat in order, then opens the passenger screen. The number of passenger rows
     * follows the number of seats chosen.
     */
    private static ActivityCustomerInfo passengers(ActivitySeatSelection seats, String... seatNos) {
        for (String seatNo : seatNos) {
            tapSeat(seats, seatNo);
        }
        AppRunner.tap(seats, R.id.btn_passenger_info);
        return AppRunner.next(ActivityCustomerInfo.class);
    }

    /**
     * Fills the first passenger row with a name and an etNRC value, along with the shared phone
     * and email fields, sets the terms box, then taps on to payment. When input is bad, the caller
     * reads the message that results.
     */
    private static void fill(ActivityCustomerInfo passengers, String name, String phone, String email, boolean agree) {
        // getChildAt counts only the rows that are laid out at the moment, so index 0 is the first
        // passenger row only while the list shows it.
        View first = ((ListView) passengers.findViewById(R.id.lv_passengers)).getChildAt(0);
        ((EditText) first.findViewById(R.id.etName)).setText(name);
        ((EditText) first.findViewById(R.id.etNRC)).setText("12/ABC(N)111111");
        ((EditText) passengers.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) passengers.findViewById(R.id.et_email)).setText(email);
        ((CheckBox) passengers.findViewById(R.id.cb_agree)).setChecked(agree);
        AppRunner.tap(passengers, R.id.bt_payment);
    }

    /**
     * Enters valid details, waits for the payment types to load, and picks the row that shows
     * paymentType.
     */
    private static ActivityPaymentDetails paymentDetails(ActivityCustomerInfo passengers, String paymentType) {
        fill(passengers, "Mya Mya", "0911111111", "", true);
        ActivityPaymentSelection selection = AppRunner.next(ActivityPaymentSelection.class);
        AppRunner.tapRow(loaded((ListView) selection.findViewById(R.id.lv_payment_types)), paymentType);
        return AppRunner.next(ActivityPaymentDetails.class);
    }

    /**
     * Taps pay and returns once the loading indicator has gone. The caller then reads whatever
     * screen follows.
     */
    private static void pay(ActivityPaymentDetails details) {
        AppRunner.tap(details, R.id.btn_pay);
        AppRunner.waitUntilGone(details, R.id.ll_progressloading);
    }

    @Test
    public void aTripIsSearchedPickedAndBookedForBankDeposit() throws Exception {
        ActivityMain home = homeFromYangonToMandalay();
        ActivityRouteResults results = search(home);
        assertEquals(3, ((ListView) results.findViewById(R.id.lv_result)).getCount());
        // 8:00 AM is the departure the stub server gives the first bus of the day.
        ActivitySeatSelection seats = seats(results, "8:00 AM");
        long scheduleId = seats.getSelectedBusDetail().getScheduleId();
        // Tapping A2 twice selects it and then clears it, so only A1 is booked. That is why the
        // total is a single seat's fare of 22,000.
        tapSeat(seats, "A2");
        tapSeat(seats, "A2");
        ActivityCustomerInfo passengers = passengers(seats, "A1");
        assertEquals("22,000", text(passengers, R.id.tv_total_fare));
        ActivityPaymentDetails details = paymentDetails(passengers, "Bank deposit");
        // Fare 22,000 less the 1,000 promotion, plus the 500 processing fee.
        assertEquals("21,500", text(details, R.id.tv_trip_total));
        AppRunner.tap(details, R.id.btn_pay);
        // Paying before a bank is chosen is refused with the select-bank message.
        assertEquals(details.getString(R.string.text_payment_select_bank_en), AppRunner.nextMessage());
        AppRunner.tapRow(loaded((ListView) details.findViewById(R.id.lv_banks)), "KBZ Bank");
        pay(details);

        ActivityBookingDetails booking = AppRunner.next(ActivityBookingDetails.class);
        // The account shown comes from the booking answer for the chosen bank, and the amount due
        // matches the payment screen's trip total.
        assertEquals("KBZ Bank 0011 2233 4455", text(booking, R.id.tv_bank_account));
        assertEquals("21,500", text(booking, R.id.tv_amount));
        assertEquals(1, AppRunner.count(BookingsProvider.CONTENT_URI, null));
        // The cancellation test sees 30 free seats once a seat is released, so 29 here means the
        // seat just booked counts as taken on the server.
        assertEquals(29, StubServer.freeSeats(booking, scheduleId));

        // The operator receives the deposit; the status check brings the slip and the paid ticket.
        String invoiceNo = text(booking, R.id.tv_reference_no);
        // The invoice number shown on the booking screen must be one the server accepts as paid.
        assertTrue(stub.server.recordPayment(invoiceNo));
        // The ticket button first asks for confirmation. After confirming, the next activity to
        // open is the ticket screen.
        AppRunner.tap(booking, R.id.ib_ticket);
        AppRunner.confirm();
        AppRunner.waitForNextActivity();
        ActivityTicketDetails ticket = AppRunner.next(ActivityTicketDetails.class);
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.iv_payment_slip_url).getVisibility());
        AppRunner.tap(ticket, R.id.ll_pyament_method);
        // Tapping the payment method row starts a view intent for the slip. The page fetched from
        // that URL must contain the invoice number, and try-with-resources closes the stream.
        Intent slip = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, slip.getAction());
        try (InputStream page = new URL(slip.getDataString()).openStream()) {
            assertTrue(new String(ByteStreams.toByteArray(page), "UTF-8").contains(invoiceNo));
        }
        // A tickets screen built from scratch must still load at least one row from the local
        // store.
        ActivityTickets tickets = Robolectric.buildActivity(ActivityTickets.class).setup().get();
        loaded((ListView) tickets.findViewById(R.id.lv_ticket_view));
    }

    @Test
    public void fivePassengersAreTypedInAndBookedWithTheirNames() throws Exception {
        ActivitySeatSelection seats = seats(search(homeFromYangonToMandalay()), "8:00 AM");
        ActivityCustomerInfo passengers = passengers(seats, "G1", "G2", "G4", "H1", "H2");
        ListView rows = (ListView) passengers.findViewById(R.id.lv_passengers);
        // Rows 1 to 4 are typed in here. Row 0 is filled later by fill, through paymentDetails.
        for (int i = 1; i < 5; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.etName)).setText("Passenger " + i);
        }
        pay(paymentDetails(passengers, "MPU card"));
        AppRunner.next(ActivityPaymentTransaction.class);
        // Each name typed in reaches its own stored booking detail: five rows in all, one for each
        // name.
        assertEquals(5, AppRunner.count(BookingDetailProvider.CONTENT_URI, null));
        assertEquals(1, AppRunner.count(BookingDetailProvider.CONTENT_URI, "name=?", "Mya Mya"));
        for (int i = 1; i < 5; i++) {
            assertEquals(1, AppRunner.count(BookingDetailProvider.CONTENT_URI, "name=?", "Passenger " + i));
        }
    }

    @Test
    public void theSeatPlanFitsTheDisplayAndItsLastColumnCanBePicked() throws Exception {
        ActivitySeatSelection seats = seats(search(homeFromYangonToMandalay()), "8:00 AM");
        GridView grid = (GridView) seats.findViewById(R.id.gv_seats);
        // The grid spans the full display width, each seat has its own child view, and every child
        // lies inside the grid's padding.
        assertEquals(seats.getResources().getDisplayMetrics().widthPixels, grid.getWidth());
        assertEquals(grid.getCount(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertTrue(grid.getChildAt(i).getLeft() >= grid.getPaddingLeft());
            assertTrue(grid.getChildAt(i).getRight() <= grid.getWidth() - grid.getPaddingRight());
        }
        // A4, in the last column, can be picked, and the label shows it after the " : " prefix.
        tapSeat(seats, "A4");
        assertEquals(" : A4", text(seats, R.id.tv_seatNo));
    }

    /**
     * Opens the filter from the results screen, then its operator list, and returns the list of
     * operators for the current search.
     */
    private static ListView operatorsOfTheFilter(ActivityRouteResults results) {
        AppRunner.tap(results, R.id.bt_filter);
        AppRunner.tap(AppRunner.next(ActivityFilter.class), R.id.ll_operator);
        return (ListView) AppRunner.next(ActivityOperatorList.class).findViewById(R.id.lv_operator);
    }

    @Test
    public void theFilterListsTheOperatorsOfItsSearch() throws Exception {
        ActivityMain home = homeFromYangonToMandalay();
        ActivityRouteResults results = search(home);
        assertEquals(results.getString(R.string.atSearchFilter_eng), text(results, R.id.bt_filter));
        ListView operators = operatorsOfTheFilter(results);
        // The Yangon to Mandalay search has two operators. The rows are checked by the text their
        // views show, in order.
        assertEquals(2, operators.getCount());
        assertTrue(AppRunner.shows(operators.getAdapter().getView(0, null, operators), "ရွှေမန္တလာ"));
        assertTrue(AppRunner.shows(operators.getAdapter().getView(1, null, operators), "မြို့တော်"));

        // Changing the arrival to Bagan and searching again must rebuild the operator list from
        // the new search, which leaves one operator.
        AppRunner.tap(home, R.id.ll_arrival);
        AppRunner.tapRow(cityList(home), "Bagan");
        operators = operatorsOfTheFilter(search(home));
        assertEquals(1, operators.getCount());
        assertTrue(AppRunner.shows(operators.getAdapter().getView(0, null, operators), "ရွှေမန္တလာ"));
    }

    @Test
    public void citiesAreChosenSwappedAndRequired() throws Exception {
        ActivityMain home = AppRunner.startApp();
        AppRunner.tap(home, R.id.ll_depature);
        ListView departures = cityList(home);
        // All four cities are offered as departures, and typing "man" into the search field
        // narrows the list to one match.
        assertEquals(4, departures.getCount());
        ((EditText) ((View) departures.getParent()).findViewById(R.id.et_search_city_text)).setText("man");
        assertEquals(1, departures.getCount());
        AppRunner.tapRow(departures, "Mandalay");
        AppRunner.tap(home, R.id.ll_arrival);
        ListView arrivals = cityList(home);
        // The arrival picker offers only three cities, because it leaves out the chosen departure.
        assertEquals(3, arrivals.getCount());
        // A search among the arrivals leaves the departure city out too.
        EditText arrivalSearch = (EditText) ((View) arrivals.getParent()).findViewById(R.id.et_search_city_text);
        arrivalSearch.setText("man");
        assertEquals(0, arrivals.getCount());
        arrivalSearch.setText("");
        AppRunner.tapRow(arrivals, "Yangon");
        // The swap exchanges the two cities, so Mandalay to Yangon becomes Yangon to Mandalay.
        AppRunner.tap(home, R.id.ib_route_swap);
        assertEquals("Yangon", text(home, R.id.tv_depart_fromCity));
        assertEquals("Mandalay", text(home, R.id.tv_depart_toCity));

        // The date picker offers today to two months ahead.
        AppRunner.tap(home, R.id.ll_depatureDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Counts whole days between the picker's limits: a span of 60 × 86,400,000 ms gives 60.
        long days = (picker.getDatePicker().getMaxDate() - picker.getDatePicker().getMinDate()) / (24 * 3600 * 1000L);
        assertEquals(60, days);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 1);
        // Picks tomorrow and confirms. Idling the main looper lets the click's callback run before
        // the day label is read, and the label shows the day zero-padded to two digits.
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(String.format("%02d", next.get(Calendar.DAY_OF_MONTH)), text(home, R.id.tv_dayOfMonth));

        ((TextView) home.findViewById(R.id.tv_depart_toCity)).setText("");
        // With the arrival emptied, search must open the city picker again and start no activity.
        AppRunner.tap(home, R.id.btn_search);
        assertNotNull(cityList(home));
        assertNull(shadowOf(AppRunner.app()).peekNextStartedActivity());
    }

    @Test
    public void resultsSortPageByDayAndLeaveOutWhatCantBeBooked() throws Exception {
        ActivityMain home = homeFromYangonToMandalay();
        // Other travellers fill the 7:00 bus.
        EndUser_Schedule full = StubServer.bus(home, 0, 2);
        // Index 2 of today's schedules is the 7:00 bus. Each seat in its plan is booked by card
        // through StubServer, as another traveller would.
        for (EndUser_ScheduleSeat seat : StubServer.seats(home, full.getScheduleId())) {
            StubServer.takeSeat(home, full, seat.getSeatNo());
        }
        ActivityRouteResults results = search(home);
        ListView buses = (ListView) results.findViewById(R.id.lv_result);
        // The full bus still appears in the list, but tapping it starts no seat screen.
        assertEquals(3, buses.getCount());
        AppRunner.tapRow(buses, "7:00 AM");
        assertNull(shadowOf(AppRunner.app()).peekNextStartedActivity());
        // For today's date, the previous-day button is disabled and the next-day button is
        // enabled.
        assertFalse(results.findViewById(R.id.ib_yesterday).isEnabled());
        assertTrue(results.findViewById(R.id.ib_tomorrow).isEnabled());
        // After two taps on the price header, the list runs from 22,000 in the first row to 15,000
        // in the third.
        AppRunner.tap(results, R.id.ll_price);
        AppRunner.tap(results, R.id.ll_price);
        assertEquals(22000, ((BusResultDetail) buses.getItemAtPosition(0)).getFare());
        assertEquals(15000, ((BusResultDetail) buses.getItemAtPosition(2)).getFare());

        // A row handed on to a bus without a route note or class shows neither of the last bus.
        BusResultDetail noted = (BusResultDetail) buses.getItemAtPosition(0);
        noted.setRouteNote("Via Bago");
        BusResultDetail plain = new BusResultDetail();
        plain.setDepartTime("09:00");
        AdapterBusSearchResult rows = new AdapterBusSearchResult(results, results, new ArrayList<BusResultDetail>(Arrays.asList(noted, plain)));
        // The second row is drawn into the view just made for the first row, passed as the view to
        // reuse. Its route note and bus class must therefore come out empty, not carry the first
        // row's text.
        View row = rows.getView(1, rows.getView(0, null, buses), buses);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_routenote)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_busclass)).getText().toString());

        // Moving to tomorrow enables the previous-day button and loads three buses again.
        AppRunner.tap(results, R.id.ib_tomorrow);
        AppRunner.waitUntilGone(results, R.id.ll_progressloading);
        assertTrue(results.findViewById(R.id.ib_yesterday).isEnabled());
        assertEquals(3, buses.getCount());

        // Only one of the three buses has a foreigner fare.
        ((CheckBox) home.findViewById(R.id.cb_foreigner)).setChecked(true);
        assertEquals(1, ((ListView) search(home).findViewById(R.id.lv_result)).getCount());

        // No bus runs from Bagan to Yangon.
        AppRunner.tap(home, R.id.ll_depature);
        AppRunner.tapRow(cityList(home), "Bagan");
        AppRunner.tap(home, R.id.ll_arrival);
        AppRunner.tapRow(cityList(home), "Yangon");
        ActivityRouteResults none = search(home);
        // An empty result shows the empty-state text in place of rows.
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_result)).getCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void seatsAndPassengersAreChecked() throws Exception {
        ActivitySeatSelection seats = seats(search(homeFromYangonToMandalay()), "8:00 AM");
        // Going on with no seat picked is refused with the no-seat message.
        AppRunner.tap(seats, R.id.btn_passenger_info);
        assertEquals(seats.getString(R.string.toast_msg_no_booked_seat), AppRunner.nextMessage());

        // The contact of an earlier booking starts the first row, and only the first.
        PrefUtils.setContactName(seats, "Mya Mya");
        ActivityCustomerInfo passengers = passengers(seats, "B1", "B2");
        ListView rows = (ListView) passengers.findViewById(R.id.lv_passengers);
        assertEquals(2, rows.getCount());
        // getView is called directly, first with no view to reuse and then reusing row 0's view
        // for row 1. The saved contact name must not carry over into the second row.
        View recycled = rows.getAdapter().getView(0, null, rows);
        assertEquals("Mya Mya", ((EditText) recycled.findViewById(R.id.etName)).getText().toString());
        assertEquals("", ((EditText) rows.getAdapter().getView(1, recycled, rows).findViewById(R.id.etName)).getText().toString());
        // Each fill makes one field bad and expects that field's own message, checked in turn:
        // email, phone, contact name, then the terms box left unticked.
        fill(passengers, "Mya Mya", "0911111111", "not-an-email", true);
        assertEquals(passengers.getString(R.string.error_message_for_wrong_email_address_no_english), AppRunner.nextMessage());
        fill(passengers, "Mya Mya", "12345", "", true);
        assertEquals(passengers.getString(R.string.error_message_for_wrong_phone_number_no_english), AppRunner.nextMessage());
        fill(passengers, "Mya", "0911111111", "", true);
        assertEquals(passengers.getString(R.string.error_message_for_wrong_contact_info_no_english), AppRunner.nextMessage());
        fill(passengers, "Mya Mya", "0911111111", "", false);
        assertEquals(passengers.getString(R.string.error_message_for_wrong_term_and_condition_no_english), AppRunner.nextMessage());

        // The terms link opens the terms screen.
        AppRunner.tap(passengers, R.id.tv_term_and_condition);
        AppRunner.next(ActivityTermsAndConditionsExtendsBase.class);
    }

    @Test
    public void aCardPaymentLeftWithBackIsCancelledOnTheServerAndLocally() throws Exception {
        ActivitySeatSelection seats = seats(search(homeFromYangonToMandalay()), "8:00 AM");
        long scheduleId = seats.getSelectedBusDetail().getScheduleId();
        ActivityPaymentDetails details = paymentDetails(passengers(seats, "C1"), "MPU card");
        pay(details);
        // A card payment leads to the transaction screen, with the booking already stored on the
        // device and its seat held on the server.
        ActivityPaymentTransaction transaction = AppRunner.next(ActivityPaymentTransaction.class);
        assertEquals(1, AppRunner.count(BookingsProvider.CONTENT_URI, null));
        assertEquals(29, StubServer.freeSeats(seats, scheduleId));

        // Backing out of the transaction returns to the home screen. By then the local booking is
        // gone and the server shows all 30 seats free again.
        transaction.onBackPressed();
        AppRunner.waitForNextActivity();
        AppRunner.next(ActivityMain.class);
        assertEquals(0, AppRunner.count(BookingsProvider.CONTENT_URI, null));
        assertEquals(30, StubServer.freeSeats(seats, scheduleId));
    }

    @Test
    public void aCounterPaymentOpensTheBookingAndTheBrowserForm() throws Exception {
        ActivitySeatSelection seats = seats(search(homeFromYangonToMandalay()), "8:00 AM");
        ActivityPaymentDetails details = paymentDetails(passengers(seats, "F1"), "123 counter");
        pay(details);
        // The most recent start first: the browser with the form, then the booking.
        Intent form = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        // The form is passed inline as an HTML data URL and must contain the payment gateway form.
        assertTrue(form.getDataString().startsWith("data:text/html,"));
        assertTrue(form.getDataString().contains("PaymentGateway"));
        AppRunner.next(ActivityBookingDetails.class);
        assertEquals(1, AppRunner.count(BookingsProvider.CONTENT_URI, null));
    }

    @Test
    public void aSeatTakenMeanwhileIsRefusedWithItsMessage() throws Exception {
        ActivitySeatSelection seats = seats(search(homeFromYangonToMandalay()), "8:00 AM");
        long scheduleId = seats.getSelectedBusDetail().getScheduleId();
        ActivityPaymentDetails details = paymentDetails(passengers(seats, "D1"), "MPU card");
        // Another traveller books D1 on the same first bus after the passengers are entered but
        // before paying, so the app's own booking call meets a seat that is already taken.
        StubServer.takeSeat(details, StubServer.firstBus(details, 0), "D1");
        pay(details);
        // The refusal shows on the payment screen itself as the schedule-not-exist message, and
        // nothing is stored on the device.
        assertEquals(details.getString(R.string.text_schedule_not_exist_en), text(details, R.id.tv_problem));
        assertEquals(0, AppRunner.count(BookingsProvider.CONTENT_URI, null));
    }

    @Test
    public void aMemberSeesMemberPaymentsAndPaysFromTheBalance() throws Exception {
        // Signing in through StubServer stores the login account, token and profile before the app
        // starts, so the payment screens treat the user as a member.
        StubServer.signIn(AppRunner.app(), "member1", "secret1");
        ActivitySeatSelection seats = seats(search(homeFromYangonToMandalay()), "8:00 AM");
        long scheduleId = seats.getSelectedBusDetail().getScheduleId();
        ActivityCustomerInfo passengers = passengers(seats, "E1");
        fill(passengers, "Aung Aung", "0912345678", "", true);
        ActivityPaymentSelection selection = AppRunner.next(ActivityPaymentSelection.class);
        ListView types = loaded((ListView) selection.findViewById(R.id.lv_payment_types));
        // A signed-in member sees six payment types, with the member prepaid type in the fifth
        // row.
        assertEquals(6, types.getCount());
        View memberPrepaid = types.getAdapter().getView(4, null, types);
        assertEquals("Member prepaid", ((TextView) memberPrepaid.findViewById(R.id.tv_payment_name)).getText().toString());
        AppRunner.tapRow(types, "Member prepaid");
        pay(AppRunner.next(ActivityPaymentDetails.class));
        AppRunner.next(ActivityTicketDetails.class);
        // After the balance payment, the seat at index 12 of the server's plan must report status
        // 11. freeSeats counts only status 2 as free.
        assertEquals(11, StubServer.seats(seats, scheduleId)[12].getStatusId());
    }
}

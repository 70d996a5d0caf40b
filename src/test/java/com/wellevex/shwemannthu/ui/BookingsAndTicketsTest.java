/*
 * Drives the booking and ticket screens under Robolectric against a stub server, covering the
 * lists, booking details, cancel, delete, ticket download, swipe removal and the home screen's
 * alert menu items. Each test seeds a bus and bookings through StubServer helpers, then opens a
 * screen from the drawer and waits for its list to reach an expected row count before acting.
 * fromDrawer, loaded and details chain together: start home, click a drawer position, take the
 * next started activity, wait for the list, then open its first row. After each action the test
 * checks row counts in the local bookings provider or free seats on the stub.
 */
package com.wellevex.shwemannthu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.StubServer;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.io.model.EndUser_Schedule;
import com.wellevex.shwemannthu.provider.ShweMannThuData.BookingsProvider;
import com.wellevex.shwemannthu.service.CancelBookingService;
import com.wellevex.shwemannthu.util.BookingUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * My bookings, My tickets and the home screen's alerts, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingsAndTicketsTest {

    /**
     * The rule supplies a stub server for each test; the payment type test also writes a sync row
     * through its server field.
     */
    @Rule
    public StubServer stub = new StubServer();

    /**
     * Polls until the adapter count equals count, because the list fills asynchronously. It
     * returns the same list so calls can chain, and waiting for 0 after a cancel checks that the
     * list has emptied.
     */
    private static ListView loaded(final ListView list, final int count) {
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return list.getCount() == count;
            }
        });
        return list;
    }

    /** Opens a screen from the home screen's drawer. */
    private static <A extends Activity> A fromDrawer(int position, Class<A> screen) throws Exception {
        // Each call starts home again, so a test can call fromDrawer repeatedly to reopen a list
        // after changing data.
        ActivityMain home = AppRunner.startApp();
        ListView items = (ListView) home.findViewById(R.id.navdrawer_items);
        // In these tests drawer position 1 opens My tickets and position 2 opens My bookings; the
        // position is also passed as the item id.
        items.performItemClick(null, position, position);
        return AppRunner.next(screen);
    }

    /**
     * Waits for exactly one row and opens it, so a test must leave a single booking in the list
     * before each call.
     */
    private static ActivityBookingDetails details(ActivityBookings bookings) {
        ListView list = loaded((ListView) bookings.findViewById(R.id.lv_booking_view), 1);
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        return AppRunner.next(ActivityBookingDetails.class);
    }

    @Test
    public void myBookingsListsPendingBookingsAndCancelFreesTheirSeats() throws Exception {
        EndUser_Schedule bus = StubServer.firstBus(AppRunner.app(), 2);
        EndUser_BookingAndDetail booking = StubServer.book(AppRunner.app(), bus, "A1", 1, true);
        ActivityBookingDetails details = details(fromDrawer(2, ActivityBookings.class));
        assertEquals(booking.getEndUserBooking().getInvoiceNo(),
                ((TextView) details.findViewById(R.id.tv_reference_no)).getText().toString());
        // The booking holds one of the schedule's 30 seats, so 29 are free here; after the cancel
        // the count is back to 30.
        assertEquals(29, StubServer.freeSeats(details, bus.getScheduleId()));

        // Cancelling needs the confirm dialog accepted, after which the app returns to My
        // bookings.
        AppRunner.tap(details, R.id.ib_cancel_payment);
        AppRunner.confirm();
        AppRunner.waitForNextActivity();
        ActivityBookings bookings = AppRunner.next(ActivityBookings.class);
        loaded((ListView) bookings.findViewById(R.id.lv_booking_view), 0);
        // The cancel removes the local row rather than only marking it.
        assertEquals(0, AppRunner.count(BookingsProvider.CONTENT_URI, null));
        assertEquals(30, StubServer.freeSeats(details, bus.getScheduleId()));
    }

    @Test
    public void aBookingShowsWithoutItsPaymentTypeOrItsBankNote() throws Exception {
        EndUser_Schedule bus = StubServer.firstBus(AppRunner.app(), 2);
        // A bank deposit booked elsewhere carries no bank note.
        EndUser_BookingAndDetail deposit = StubServer.book(AppRunner.app(), bus, "A2", 3, true);
        ActivityBookingDetails details = details(fromDrawer(2, ActivityBookings.class));
        assertEquals("Bank deposit", ((TextView) details.findViewById(R.id.tv_payment_method)).getText().toString());
        // Deleting the deposit leaves the list empty again, so the next details() call can wait
        // for exactly one row.
        new BookingUtils().deleteBooking(details, deposit.getEndUserBooking().getBookingId());

        // The card payment type is withdrawn after the booking.
        StubServer.book(AppRunner.app(), bus, "A1", 1, true);
        JsonObject withdrawn = new JsonObject();
        withdrawn.addProperty("paymentTypeId", 1);
        withdrawn.addProperty("deleted", true);
        // Flags payment type 1 as deleted in the stub's sync data. The details screen must still
        // open and show the deadline.
        stub.server.putSyncRow("UserPaymentType", "paymentTypeId", withdrawn);
        details = details(fromDrawer(2, ActivityBookings.class));
        assertTrue(details.findViewById(R.id.tv_booking_deadline).isShown());
    }

    @Test
    public void checkStatusStoresTheServerStatusAndDeleteCallWork() throws Exception {
        EndUser_Schedule bus = StubServer.firstBus(AppRunner.app(), 3);
        EndUser_BookingAndDetail booking = StubServer.book(AppRunner.app(), bus, "B1", 1, true);
        // The booking is cancelled elsewhere: the cancel service of another device.
        Intent cancel = new Intent(AppRunner.app(), CancelBookingService.class)
                .putExtra("bookingId", booking.getEndUserBooking().getBookingId())
                .putExtra("pinNo", booking.getEndUserBooking().getPinNo())
                .putExtra("scheduleId", bus.getScheduleId())
                .putExtra("invoiceNo", booking.getEndUserBooking().getInvoiceNo())
                .putExtra("scheduleSeatIds", new long[] { booking.getEndUserBookingDetails()[0].getScheduleSeatId() });
        // runStartedServices runs the queued service in the test, so the seats are freed (back to
        // 30) before the screen opens.
        AppRunner.app().startService(cancel);
        AppRunner.runStartedServices();
        assertEquals(30, StubServer.freeSeats(AppRunner.app(), bus.getScheduleId()));

        ActivityBookingDetails details = details(fromDrawer(2, ActivityBookings.class));
        // The ticket button, once confirmed, leads to ticket details. Afterwards one local booking
        // has cancel=1, which shows the server's status was stored.
        AppRunner.tap(details, R.id.ib_ticket);
        AppRunner.confirm();
        AppRunner.waitForNextActivity();
        AppRunner.next(ActivityTicketDetails.class);
        assertEquals(1, AppRunner.count(BookingsProvider.CONTENT_URI, "cancel=1"));

        details = details(fromDrawer(2, ActivityBookings.class));
        // A cancelled booking: no cancel or status button, and no word without its button.
        assertFalse(details.findViewById(R.id.ib_cancel_payment).isShown());
        // For each of the four buttons, the label at child index 1 of the button's parent must
        // share the button's visibility.
        for (int button : new int[] { R.id.ib_cancel_payment, R.id.ib_call_support, R.id.ib_ticket, R.id.ib_delete }) {
            View word = ((ViewGroup) details.findViewById(button).getParent()).getChildAt(1);
            assertEquals(details.findViewById(button).isShown(), word.isShown());
        }
        AppRunner.tap(details, R.id.ib_call_support);
        // The shadow records the dial intent without launching anything, so its action and tel:
        // data can be read directly.
        Intent dial = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + details.getString(R.string.txtHelpLine), dial.getDataString());

        // Delete also asks for confirmation, returns to My bookings and leaves the provider empty.
        AppRunner.tap(details, R.id.ib_delete);
        AppRunner.confirm();
        AppRunner.next(ActivityBookings.class);
        assertEquals(0, AppRunner.count(BookingsProvider.CONTENT_URI, null));
    }

    @Test
    public void myTicketsShowPaidTicketsAndTheDownloadAddsOne() throws Exception {
        StubServer.signIn(AppRunner.app(), "member1", "secret1");
        EndUser_Schedule bus = StubServer.firstBus(AppRunner.app(), 4);
        EndUser_BookingAndDetail paid = StubServer.book(AppRunner.app(), bus, "C1", 201, true);
        // At first the list shows only the first booking (count 1); the second is added by the
        // download later, bringing the list to 2.
        EndUser_BookingAndDetail elsewhere = StubServer.book(AppRunner.app(), bus, "C2", 201, false);

        ActivityTickets tickets = fromDrawer(1, ActivityTickets.class);
        ListView list = loaded((ListView) tickets.findViewById(R.id.lv_ticket_view), 1);
        // Each value of the row stands beside its header word.
        View row = list.getAdapter().getView(0, null, list);
        // values lines up with pairs by index. In each pair the second id is the value view and
        // the first is its header; both must share a parent.
        String[] values = { bus.getDepartDate(), "22,000", "Yangon-Mandalay", paid.getEndUserBooking().getInvoiceNo() };
        int[][] pairs = { { R.id.tv_ticket_title_date, R.id.tv_booking_ticket_date }, { R.id.tv_ticket_title_name, R.id.tv_ticket_item_ticket_amount },
            { R.id.tv_ticket_list_title_name, R.id.tv_ticket_item_ticket_name }, { R.id.tv_ticket_title_time, R.id.tv_ticket_no } };
        for (int i = 0; i < pairs.length; i++) {
            assertEquals(values[i], ((TextView) row.findViewById(pairs[i][1])).getText().toString());
            assertSame(row.findViewById(pairs[i][0]).getParent(), row.findViewById(pairs[i][1]).getParent());
        }
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        ActivityTicketDetails ticket = AppRunner.next(ActivityTicketDetails.class);
        loaded((ListView) ticket.findViewById(R.id.lv_seat), 1);

        // Selects the download item through the shadow's options menu as the framework would.
        // Idling the looper lets the dialog fragment attach before its view is read.
        MenuItem download = shadowOf(tickets).getOptionsMenu().findItem(R.id.btn_ticket_download);
        tickets.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, download);
        ShadowLooper.idleMainLooper();
        View dialog = null;
        // Keeps the view of the ticket download dialog fragment found among the attached
        // fragments.
        for (Fragment f : tickets.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragmentTicketDownload) {
                dialog = ((DialogFragmentTicketDownload) f).getView();
            }
        }
        ((EditText) dialog.findViewById(R.id.et_download_code)).setText("SMT1");
        // An unknown code is rejected with the invalid reference message before the phone number
        // is checked.
        dialog.findViewById(R.id.iv_download).performClick();
        assertEquals(tickets.getString(R.string.invalid_reference_no_en), AppRunner.nextMessage());
        ((EditText) dialog.findViewById(R.id.et_download_code)).setText(elsewhere.getEndUserBooking().getInvoiceNo());
        ((EditText) dialog.findViewById(R.id.et_phone_number_download)).setText("0911");
        dialog.findViewById(R.id.iv_download).performClick();
        // A real invoice with the short number "0911" is rejected with the invalid contact
        // message. The ten-digit number that follows is accepted and the list grows to 2.
        assertEquals(tickets.getString(R.string.invalid_contactNumber_en), AppRunner.nextMessage());
        ((EditText) dialog.findViewById(R.id.et_phone_number_download)).setText("0911111111");
        dialog.findViewById(R.id.iv_download).performClick();
        loaded(list, 2);
    }

    @Test
    public void aTicketThatDepartedOverADayAgoIsSwipedAway() throws Exception {
        EndUser_Schedule bus = StubServer.firstBus(AppRunner.app(), 5);
        StubServer.signIn(AppRunner.app(), "member1", "secret1");
        EndUser_BookingAndDetail old = StubServer.book(AppRunner.app(), bus, "D1", 201, false);
        // Backdates the stored depart date and saves it locally again, so this ticket departed
        // over a day ago while D2 keeps the bus's date.
        old.setDepartDate("2026-01-01");
        new BookingUtils().saveBookingAndDetailToClientDB(AppRunner.app(), old);
        StubServer.book(AppRunner.app(), bus, "D2", 201, true);

        ActivityTickets tickets = fromDrawer(1, ActivityTickets.class);
        ListView list = loaded((ListView) tickets.findViewById(R.id.lv_ticket_view), 2);
        // Swipes row 1, then row 0, laying out again before each pass so child views match the
        // current rows. Only the old ticket is removed, leaving one row and one booking with the
        // bus's depart date.
        for (int row = 1; row >= 0; row--) {
            AppRunner.layout(tickets);
            swipe(list, list.getChildAt(row));
        }
        loaded(list, 1);
        assertEquals(1, AppRunner.count(BookingsProvider.CONTENT_URI, "departDate=?", bus.getDepartDate()));
    }

    /**
     * Drags across a row: down at x=5 in its vertical middle, then a move and an up at width-5,
     * all within 100 ms. For example, a row with top 0 and height 80 gives y=40. Idling the main
     * looper afterwards runs any work the swipe posted.
     */
    private static void swipe(ListView list, View row) {
        long now = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, list.getWidth() - 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theHomeScreenAlertsOpenMyBookingsAndMyTickets() throws Exception {
        StubServer.signIn(AppRunner.app(), "member1", "secret1");
        EndUser_Schedule bus = StubServer.bus(AppRunner.app(), 6, 0);
        StubServer.book(AppRunner.app(), bus, "E1", 1, true);
        // The ticket leaves on a later day at a clock time before the present one.
        EndUser_BookingAndDetail ticket = StubServer.book(AppRunner.app(), bus, "E2", 201, false);
        ticket.setDepartTime("00:05");
        new BookingUtils().saveBookingAndDetailToClientDB(AppRunner.app(), ticket);

        // Builds home directly rather than through startApp, so its menu is read from this
        // instance's shadow.
        final ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The alert items have ids 1 and 2. Each poll invalidates the menu and idles the looper,
        // and waiting stops once both items exist.
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                home.invalidateOptionsMenu();
                ShadowLooper.idleMainLooper();
                return shadowOf(home).getOptionsMenu().findItem(1) != null && shadowOf(home).getOptionsMenu().findItem(2) != null;
            }
        });
        // Item 1 opens My bookings and item 2 opens My tickets.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(home).getOptionsMenu().findItem(1));
        AppRunner.next(ActivityBookings.class);
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(home).getOptionsMenu().findItem(2));
        AppRunner.next(ActivityTickets.class);
    }
}

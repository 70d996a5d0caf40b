/*
 * Exercises the app's content provider through Robolectric's content resolver. Sync handlers parse
 * JSON and turn it into a batch of provider operations, and the booking helper writes, updates and
 * deletes a booking together with its seats. Plain resolver update and delete calls are checked to
 * touch only the rows their selection matches. Rows are counted through AppRunner.count, with a
 * selection and its arguments.
 */
package com.wellevex.shwemannthu.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.io.AccountHandler;
import com.wellevex.shwemannthu.io.CityHandler;
import com.wellevex.shwemannthu.io.JSONHandler;
import com.wellevex.shwemannthu.io.PaymentTypeHandler;
import com.wellevex.shwemannthu.io.model.Booking;
import com.wellevex.shwemannthu.io.model.BookingDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.provider.ShweMannThuData.AccountsProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.BookingDetailProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.BookingsProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.CitiesProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.PaymentTypesProvider;
import com.wellevex.shwemannthu.util.BookingUtils;
import com.wellevex.shwemannthu.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShweMannThuProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Applies a handler the way a sync does: parse the JSON, let the handler add its operations to
     * a new batch, then apply the whole batch to the app's authority in one call.
     * makeContentProviderOperations is called only after process has read the answer.
     */
    private void apply(JSONHandler handler, String json) throws Exception {
        handler.process(new ByteArrayInputStream(json.getBytes("UTF-8")));
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        handler.makeContentProviderOperations(batch);
        resolver.applyBatch(Constants.AUTHORITY, batch);
    }

    @Test
    public void syncedMasterDataIsStoredReplacedAndDeleted() throws Exception {
        // Loads two cities, one payment type and one account. Each handler reads its own top-level
        // key, and the account answer has no clientSyncState key at all.
        apply(new CityHandler(context), "{\"success\":true,\"clientSyncState\":5,\"cities\":["
                + "{\"cityId\":1,\"stateRegionId\":1,\"name\":\"Yangon\",\"myName\":\"Ygn\"},"
                + "{\"cityId\":2,\"stateRegionId\":2,\"name\":\"Mandalay\",\"myName\":\"Mdy\"}]}");
        apply(new PaymentTypeHandler(context), "{\"clientSyncState\":3,\"paymentTypes\":[{\"paymentTypeId\":1,"
                + "\"name\":\"MPU\",\"myName\":\"MPU\",\"description\":\"d\",\"myDescription\":\"d\","
                + "\"imageName\":\"ic_mpu\",\"paymentLink\":\"http://pay\",\"processper\":1.5,\"shortName\":\"MPU\"}]}");
        apply(new AccountHandler(context), "{\"accounts\":[{\"accountId\":7,\"bankName\":\"KBZ\",\"branchName\":\"kbz\"}]}");

        // Each count filters on a column that the JSON set, so a row stored under the wrong field
        // would not be found.
        assertEquals(1, AppRunner.count(CitiesProvider.CONTENT_URI, "name=?", "Mandalay"));
        assertEquals(1, AppRunner.count(PaymentTypesProvider.CONTENT_URI, "shortName=?", "MPU"));
        assertEquals(1, AppRunner.count(AccountsProvider.CONTENT_URI, null));

        // The same server id replaces the row; a deleted row goes.
        apply(new CityHandler(context), "{\"cities\":[{\"cityId\":1,\"stateRegionId\":1,\"name\":\"Yangon City\",\"myName\":\"Ygn\"},"
                + "{\"cityId\":2,\"deleted\":true}]}");
        // Only the name column is read back. With a single row left, moveToFirst lands on city 1,
        // whose name the second sync replaced instead of adding a second row beside it.
        Cursor c = resolver.query(CitiesProvider.CONTENT_URI, new String[]{"name"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Yangon City", c.getString(0));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void bookingsAreSavedUpdatedAndDeleted() {
        // Builds one booking with one seat in memory, linked to each other by booking id 42.
        Booking booking = new Booking();
        booking.setBookingId(42);
        booking.setOperatorId(3);
        booking.setBookingStatusId(Constants.BOOKED_STATUS_ONLINE);
        booking.setBookingDate("20261217101500");
        booking.setContactNo("0911111111");
        BookingDetail seat = new BookingDetail();
        seat.setBookingDetailId(1);
        seat.setBookingId(42);
        seat.setScheduleSeatId(9);
        seat.setOperatorId(3);
        seat.setSeatNo("A1");
        EndUser_BookingAndDetail bookingAndDetail = new EndUser_BookingAndDetail();
        bookingAndDetail.setEndUserBooking(booking);
        bookingAndDetail.setEndUserBookingDetails(new BookingDetail[]{seat});

        BookingUtils utils = new BookingUtils();
        // Saving writes both the booking row and its detail row. The counts check the stored
        // status and the detail's link back to booking 42 with seat A1.
        utils.saveBookingAndDetailToClientDB(context, bookingAndDetail);
        assertEquals(1, AppRunner.count(BookingsProvider.CONTENT_URI, "bookingStatusId=?", "101"));
        assertEquals(1, AppRunner.count(BookingDetailProvider.CONTENT_URI, "bookingId=? AND seatNo=?", "42", "A1"));

        // Only the status changes, on the same in-memory object, which is then handed to
        // updateBookingStatus. The stored row must be found from that object.
        booking.setBookingStatusId(Constants.PAID_STATUS_ONLINE);
        utils.updateBookingStatus(context, bookingAndDetail);
        assertEquals(1, AppRunner.count(BookingsProvider.CONTENT_URI, "bookingStatusId=?", "102"));

        // Deleting by booking id must remove the booking and its seat rows too, leaving both
        // tables empty.
        utils.deleteBooking(context, 42);
        assertEquals(0, AppRunner.count(BookingsProvider.CONTENT_URI, null));
        assertEquals(0, AppRunner.count(BookingDetailProvider.CONTENT_URI, null));
    }

    @Test
    public void updateAndDeleteReachOnlyTheSelectedRows() {
        // Inserts three cities whose stateRegionId is i % 2. Ids 1 and 3 get 1 and id 2 gets 0, so
        // an update on region 1 should change exactly two rows.
        for (int i = 1; i <= 3; i++) {
            ContentValues cv = new ContentValues();
            cv.put("cityId", i);
            cv.put("name", "City" + i);
            cv.put("myName", "C" + i);
            cv.put("stateRegionId", i % 2);
            resolver.insert(CitiesProvider.CONTENT_URI, cv);
        }
        ContentValues cv = new ContentValues();
        cv.put("myName", "odd");
        // update and delete return the number of rows they changed. The counts after each call
        // check that rows outside the selection kept their values.
        assertEquals(2, resolver.update(CitiesProvider.CONTENT_URI, cv, "stateRegionId=?", new String[]{"1"}));
        assertEquals(2, AppRunner.count(CitiesProvider.CONTENT_URI, "myName=?", "odd"));
        assertEquals(1, resolver.delete(CitiesProvider.CONTENT_URI, "cityId=?", new String[]{"2"}));
        assertEquals(2, AppRunner.count(CitiesProvider.CONTENT_URI, null));
    }
}

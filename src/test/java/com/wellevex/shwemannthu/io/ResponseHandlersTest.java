/*
 * Feeds hand-written JSON answers to four of the app's response handlers. Each handler fills its
 * result from the keys it knows and passes over keys it does not read, even when a key holds a
 * value of an unexpected shape. Every answer is handed over as a UTF-8 byte stream, and the result
 * is read back through the handler's own getters.
 */
package com.wellevex.shwemannthu.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wellevex.shwemannthu.io.model.EndUser_BusDetailSearchResult;
import com.wellevex.shwemannthu.io.model.EndUser_BusSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The server's answers as the app's own handlers read them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps a JSON literal in the UTF-8 byte stream that each handler's process method reads.
     */
    private static InputStream answer(String json) {
        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void keysAndValuesThatTheAppDoesNotReadAreSkipped() {
        // Here routes is an empty object and operators a plain string. The search must still
        // report success and leave routes null, so both keys are expected to be skipped rather
        // than mapped.
        EndUser_BusSearchResult search = new BusSearchHandler(context).process(answer(
                "{\"currency\":\"MMK\",\"routes\":{},\"operators\":\"none\",\"schedules\":[{\"scheduleId\":7}],\"success\":true}"));
        assertTrue(search.isSuccess());
        assertEquals(7, search.getSchedules()[0].getScheduleId());
        assertNull(search.getRoutes());

        EndUser_BusDetailSearchResult detail = new BusDetailSearchHandler(context).process(answer(
                "{\"points\":{},\"serverTime\":[1],\"seatPlan\":{\"seatPlanId\":3},\"success\":true}"));
        assertTrue(detail.isSuccess());
        assertEquals(3, detail.getSeatPlan().getSeatPlanId());

        // The booking and ticket handlers are not read through a value returned by process. The
        // parsed answer is fetched afterwards through a getter on the handler.
        BookingAndDetailHandler booking = new BookingAndDetailHandler(context);
        booking.process(answer("{\"success\":true,\"endUserBookingAndDetailResponse\":{\"bId\":5}}"));
        assertEquals(5, booking.getBookingAndDetailResponse().getbId());

        TicketHandler ticket = new TicketHandler(context);
        ticket.process(answer("{\"serverTime\":1,\"endUserBookingAndDetail\":{\"endUserBooking\":{\"bookingId\":9}}}"));
        assertEquals(9, ticket.getBookingAndDetail().getEndUserBooking().getBookingId());
    }
}

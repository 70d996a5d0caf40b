package com.wellevex.shwemannthu.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.StubServer;
import com.wellevex.shwemannthu.io.BookingAndDetailHandler;
import com.wellevex.shwemannthu.io.EndUserAppUserHandler;
import com.wellevex.shwemannthu.io.TicketHandler;
import com.wellevex.shwemannthu.io.model.AppUser;
import com.wellevex.shwemannthu.io.model.Booking;
import com.wellevex.shwemannthu.io.model.BookingDetail;
import com.wellevex.shwemannthu.io.model.EndUser_AppUser;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetailResponse;
import com.wellevex.shwemannthu.io.model.EndUser_BusDetailSearchResult;
import com.wellevex.shwemannthu.io.model.EndUser_BusSearchResult;
import com.wellevex.shwemannthu.io.model.EndUser_Fare;
import com.wellevex.shwemannthu.io.model.EndUser_Schedule;
import com.wellevex.shwemannthu.io.model.EndUser_ScheduleSeat;
import com.wellevex.shwemannthu.io.model.Member;
import com.wellevex.shwemannthu.provider.ShweMannThuData.AccountsProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.CitiesProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.PaymentTypesProvider;
import com.wellevex.shwemannthu.util.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's own server calls against the replacement server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    @Rule
    public StubServer stub = new StubServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final RemoteDataHandler remote = new RemoteDataHandler(context);

    private static String day(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, daysAhead);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Yangon (1) to Mandalay (2): the first bus of the day. */
    private EndUser_Schedule firstBus(EndUser_BusSearchResult result) {
        return result.getSchedules()[0];
    }

    private EndUser_BookingAndDetailResponse book(EndUser_Schedule bus, long scheduleSeatId, int paymentTypeId, long memberId) throws Exception {
        Booking booking = new Booking();
        booking.setScheduleId(bus.getScheduleId());
        booking.setRouteId(bus.getRouteId());
        booking.setOperatorId(bus.getOperatorId());
        booking.setBoardingPointId(1);
        booking.setDroppingPointId(2);
        booking.setPaymentTypeId(paymentTypeId);
        booking.setMemberId(memberId);
        booking.setTotalAmount(22000);
        booking.setContactNo("0911111111");
        booking.setBookingDate("20261217100000");
        booking.setNote("kbz");
        BookingDetail seat = new BookingDetail();
        seat.setScheduleSeatId(scheduleSeatId);
        seat.setSeatNo("A1");
        seat.setName("Mya Mya");
        EndUser_BookingAndDetail request = new EndUser_BookingAndDetail();
        request.setEndUserBooking(booking);
        request.setEndUserBookingDetails(new BookingDetail[] { seat });
        request.setDepartDate(day(3));
        BookingAndDetailHandler handler = new BookingAndDetailHandler(context);
        handler.setDirtyData(request);
        remote.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyBookingAndDetail(), handler);
        return handler.getBookingAndDetailResponse();
    }

    private EndUser_ScheduleSeat seat(EndUser_Schedule bus, String seatNo) throws Exception {
        EndUser_BusDetailSearchResult detail = remote.searchBusDetail(1, 2, bus.getScheduleId(), bus.getSeatPlanId(), false);
        for (EndUser_ScheduleSeat s : detail.getScheduleSeats()) {
            if (s.getSeatNo().equals(seatNo)) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void startUpSyncFillsMasterDataAndMarkersOnlyMoveWithChanges() throws Exception {
        remote.sendAndfetchAndApplyData(true);
        assertEquals(4, AppRunner.count(CitiesProvider.CONTENT_URI, null));
        assertEquals(1, AppRunner.count(PaymentTypesProvider.CONTENT_URI, "shortName=?", "ODD"));
        assertEquals(3, AppRunner.count(AccountsProvider.CONTENT_URI, null));
        long marker = PrefUtils.getSyncMarker(context, PrefUtils.GREEN_BUS_SYNC_STATE_CITY);
        assertTrue(marker > 0);

        assertEquals("", remote.fetchSyncState(true));

        JsonObject city = new JsonObject();
        city.addProperty("cityId", 5);
        city.addProperty("stateRegionId", 5);
        city.addProperty("name", "Taunggyi");
        city.addProperty("myName", "Tgi");
        stub.server.putSyncRow("UserCity", "cityId", city);
        assertEquals("UserCity", remote.fetchSyncState(true));
        remote.sendAndfetchAndApplyData(true);
        assertEquals(1, AppRunner.count(CitiesProvider.CONTENT_URI, "name=?", "Taunggyi"));
        assertTrue(PrefUtils.getSyncMarker(context, PrefUtils.GREEN_BUS_SYNC_STATE_CITY) > marker);
    }

    @Test
    public void searchFindsTheBusesOfADayWithFaresAndFreeSeats() throws Exception {
        EndUser_BusSearchResult result = remote.searchBuses("1", "2", day(3), false);
        assertTrue(result.isSuccess());
        assertEquals(3, result.getSchedules().length);
        assertEquals(2, result.getOperators().length);
        assertEquals(30, result.getAvailableSeats()[0].getAvailableSeats());
        boolean foreignerFare = false;
        for (EndUser_Fare fare : result.getFares()) {
            foreignerFare |= fare.getForeignerOneWay() == 30000;
        }
        assertTrue(foreignerFare);

        assertEquals(0, remote.searchBuses("1", "2", day(-1), false).getSchedules().length);
        assertEquals(0, remote.searchBuses("1", "2", day(61), false).getSchedules().length);
    }

    @Test
    public void bookingTakesSeatsAndCancelFreesThem() throws Exception {
        EndUser_Schedule bus = firstBus(remote.searchBuses("1", "2", day(3), false));
        EndUser_ScheduleSeat a1 = seat(bus, "A1");
        assertEquals(2, a1.getStatusId());

        EndUser_BookingAndDetailResponse booked = book(bus, a1.getScheduleSeatId(), 1, 0);
        assertTrue(booked.isSuccess());
        assertEquals(200, booked.getMyResponse());
        assertEquals(101, booked.getBookingStatusId());
        assertNotNull(booked.getInvNo());
        assertEquals(5, seat(bus, "A1").getStatusId());
        assertEquals(29, remote.searchBuses("1", "2", day(3), false).getAvailableSeats()[0].getAvailableSeats());

        EndUser_BookingAndDetailResponse again = book(bus, a1.getScheduleSeatId(), 1, 0);
        assertFalse(again.isSuccess());
        assertEquals(300, again.getMyResponse());

        Booking cancel = new Booking();
        cancel.setBookingId(booked.getbId());
        cancel.setPinNo(booked.getPinNo());
        cancel.setInvoiceNo(booked.getInvNo());
        cancel.setScheduleId(bus.getScheduleId());
        EndUser_BookingAndDetail request = new EndUser_BookingAndDetail();
        request.setEndUserBooking(cancel);
        request.setEndUserBookingDetails(new BookingDetail[0]);
        BookingAndDetailHandler handler = new BookingAndDetailHandler(context);
        handler.setDirtyData(request);
        remote.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyBookingAndDetailCancel(), handler);
        assertEquals(200, handler.getBookingAndDetailResponse().getMyResponse());
        assertEquals(booked.getbId(), handler.getBookingAndDetailResponse().getbId());
        assertEquals(2, seat(bus, "A1").getStatusId());
    }

    @Test
    public void memberPaymentsChargeTheBalanceOrCredit() throws Exception {
        EndUser_Schedule bus = firstBus(remote.searchBuses("1", "2", day(4), false));
        EndUser_BookingAndDetailResponse prepaid = book(bus, seat(bus, "A1").getScheduleSeatId(), 201, 1);
        assertEquals(200, prepaid.getMyResponse());
        assertEquals(102, prepaid.getBookingStatusId());
        assertEquals(11, seat(bus, "A1").getStatusId());
        // Member 2 has no balance: prepaid is refused, credit is allowed up to the limit.
        assertEquals(901, book(bus, seat(bus, "A2").getScheduleSeatId(), 201, 2).getMyResponse());
        assertEquals(200, book(bus, seat(bus, "A2").getScheduleSeatId(), 202, 2).getMyResponse());
        assertEquals(200, book(bus, seat(bus, "B1").getScheduleSeatId(), 202, 2).getMyResponse());
        assertEquals(902, book(bus, seat(bus, "B2").getScheduleSeatId(), 202, 2).getMyResponse());
        assertEquals(903, book(bus, seat(bus, "B2").getScheduleSeatId(), 202, 99).getMyResponse());
    }

    @Test
    public void statusCheckAndTicketDownloadFindTheBooking() throws Exception {
        EndUser_Schedule bus = firstBus(remote.searchBuses("1", "2", day(5), false));
        EndUser_BookingAndDetailResponse booked = book(bus, seat(bus, "C1").getScheduleSeatId(), 3, 0);
        assertEquals("KBZ Bank 0011 2233 4455", booked.getAccountNo());

        Booking asked = new Booking();
        asked.setBookingId(booked.getbId());
        asked.setContactNo("0911111111");
        EndUser_BookingAndDetail request = new EndUser_BookingAndDetail();
        request.setEndUserBooking(asked);
        TicketHandler status = new TicketHandler(context);
        status.setDirtyData(request);
        remote.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyUserTicket(), status);
        assertEquals(booked.getbId(), status.getBookingAndDetail().getEndUserBooking().getBookingId());
        assertEquals(101, status.getBookingAndDetail().getEndUserBooking().getBookingStatusId());

        Booking byInvoice = new Booking();
        byInvoice.setInvoiceNo(booked.getInvNo());
        byInvoice.setContactNo("0911111111");
        request.setEndUserBooking(byInvoice);
        TicketHandler download = new TicketHandler(context);
        download.setDirtyData(request);
        remote.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyUserTicketDownload(), download);
        assertEquals(booked.getbId(), download.getBookingAndDetail().getEndUserBooking().getBookingId());
        assertEquals(seat(bus, "C1").getScheduleSeatId(), download.getBookingAndDetail().getEndUserBookingDetails()[0].getScheduleSeatId());

        byInvoice.setContactNo("0900000000");
        TicketHandler wrongPhone = new TicketHandler(context);
        wrongPhone.setDirtyData(request);
        remote.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyUserTicketDownload(), wrongPhone);
        assertNull(wrongPhone.getBookingAndDetail().getEndUserBooking());
    }

    @Test
    public void signInRefreshAndUpdateTheProfile() throws Exception {
        assertNull(StubServer.login(context, "member1", "wrong"));
        assertFalse(StubServer.login(context, "member2", "secret2").getAppUser().isActive());
        EndUser_AppUser signedIn = StubServer.login(context, "member1", "secret1");
        assertTrue(signedIn.getAppUser().isActive());
        assertTrue(signedIn.getAppUser().getToken().length() > 0);
        assertEquals(100000, signedIn.getMember().getBalance());

        AppUser me = new AppUser();
        me.setMemberId(1);
        me.setLoginName("member1");
        me.setToken(signedIn.getAppUser().getToken());
        Member changes = new Member();
        changes.setAddress("Mandalay");
        changes.setBalance(999999);
        EndUser_AppUser request = new EndUser_AppUser();
        request.setAppUser(me);
        request.setMember(changes);
        EndUserAppUserHandler update = new EndUserAppUserHandler(context);
        update.setDirtyData(request);
        remote.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyEndUserAppuser(), update);
        assertEquals("Mandalay", update.getEndUserAppUserResponse().getMember().getAddress());
        assertEquals(100000, update.getEndUserAppUserResponse().getMember().getBalance());

        me.setToken("stale");
        request.setMember(null);
        EndUserAppUserHandler refresh = new EndUserAppUserHandler(context);
        refresh.setDirtyData(request);
        remote.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyEndUserAppuser(), refresh);
        assertNull(refresh.getEndUserAppUserResponse());
    }
}

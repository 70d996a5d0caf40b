package com.wellevex.shwemannthu;

import android.content.Context;

import com.google.gson.Gson;
import com.wellevex.shwemannthu.io.BookingAndDetailHandler;
import com.wellevex.shwemannthu.io.model.AppUser;
import com.wellevex.shwemannthu.io.model.Booking;
import com.wellevex.shwemannthu.io.model.BookingDetail;
import com.wellevex.shwemannthu.io.model.EndUser_AppUser;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetailResponse;
import com.wellevex.shwemannthu.io.model.EndUser_Schedule;
import com.wellevex.shwemannthu.io.model.EndUser_ScheduleSeat;
import com.wellevex.shwemannthu.io.model.json.EndUser_AppUsers;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.BookingUtils;
import com.wellevex.shwemannthu.util.NetworkUtilities;
import com.wellevex.shwemannthu.util.PrefUtils;

import org.junit.rules.ExternalResource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import stub.server.BookingServer;

/**
 * Runs the replacement booking server of stubs/ for one test, on the port that the build points
 * the app at, and makes the calls of another user of it through the app's own network code.
 */
public class StubServer extends ExternalResource {

    public BookingServer server;

    @Override
    protected void before() throws Throwable {
        server = BookingServer.start(Integer.getInteger("stub.port"));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The seats of a Yangon-Mandalay schedule as the server now reports them. */
    public static EndUser_ScheduleSeat[] seats(Context context, long scheduleId) throws Exception {
        return new RemoteDataHandler(context).searchBusDetail(1, 2, scheduleId, 1, false).getScheduleSeats();
    }

    public static int freeSeats(Context context, long scheduleId) throws Exception {
        int free = 0;
        for (EndUser_ScheduleSeat seat : seats(context, scheduleId)) {
            free += seat.getStatusId() == 2 ? 1 : 0;
        }
        return free;
    }

    /** Another traveller books this seat by card. */
    public static void takeSeat(Context context, EndUser_Schedule bus, String seatNo) throws Exception {
        book(context, bus, seatNo, 1, false);
    }

    /** The first Yangon-Mandalay bus of the day this many days ahead. */
    public static EndUser_Schedule firstBus(Context context, int daysAhead) throws Exception {
        return bus(context, daysAhead, 0);
    }

    /** A Yangon-Mandalay bus of the day this many days ahead: 0 leaves at 8:00, 1 at 20:30. */
    public static EndUser_Schedule bus(Context context, int daysAhead, int index) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysAhead);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        return new RemoteDataHandler(context).searchBuses("1", "2", date, false).getSchedules()[index];
    }

    /**
     * Books a seat of a schedule as the payment screen does, for the signed-in member if any,
     * and, where asked, keeps the booking on the device as that screen does; returns the booking.
     */
    public static EndUser_BookingAndDetail book(Context context, EndUser_Schedule bus, String seatNo, int paymentTypeId, boolean store) throws Exception {
        BookingDetail detail = new BookingDetail();
        for (EndUser_ScheduleSeat seat : seats(context, bus.getScheduleId())) {
            if (seat.getSeatNo().equals(seatNo)) {
                detail.setScheduleSeatId(seat.getScheduleSeatId());
                detail.setSeatNo(seatNo);
                detail.setName("Mya Mya");
                detail.setGender("F");
                detail.setOperatorId(1);
            }
        }
        Booking booking = new Booking();
        booking.setScheduleId(bus.getScheduleId());
        booking.setPaymentTypeId(paymentTypeId);
        booking.setOperatorId(1);
        booking.setRouteId(1);
        booking.setBoardingPointId(1);
        booking.setTotalAmount(22000);
        booking.setContactNo("0911111111");
        booking.setBookingDate(PrefUtils.SDF_YYYY_MM_DD_HH_MM_SS.format(new Date()));
        if (AccountUtils.getLoginMemberId(context) != null) {
            booking.setMemberId(Long.valueOf(AccountUtils.getLoginMemberId(context)));
        }
        EndUser_BookingAndDetail request = new EndUser_BookingAndDetail();
        request.setEndUserBooking(booking);
        request.setEndUserBookingDetails(new BookingDetail[] { detail });
        request.setDepartDate(bus.getDepartDate());
        request.setDepartTime(bus.getDepartTime());
        request.setProductDesc("Yangon-Mandalay");
        BookingAndDetailHandler handler = new BookingAndDetailHandler(context);
        handler.setDirtyData(request);
        new RemoteDataHandler(context).sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyBookingAndDetail(), handler);
        EndUser_BookingAndDetailResponse response = handler.getBookingAndDetailResponse();
        booking.setBookingId(response.getbId());
        booking.setInvoiceNo(response.getInvNo());
        booking.setPinNo(response.getPinNo());
        booking.setBookingStatusId(response.getBookingStatusId());
        if (store) {
            BusResultDetail booked = new BusResultDetail();
            booked.setBookingId(response.getbId());
            booked.setInvoiceNo(response.getInvNo());
            booked.setPinNo(response.getPinNo());
            booked.setTimeLimit(response.getTimeLimit());
            booked.setAccountNo(response.getAccountNo());
            request.setEndUserBookingDetails(response.getEndUserBookingDetails());
            new BookingUtils().saveBookingAndDetailToClientDB(context, request, booked);
        }
        return request;
    }

    /** The server's answer to a sign-in, through the sign-in screen's own call, or null. */
    public static EndUser_AppUser login(Context context, String loginName, String password) {
        AppUser appUser = new AppUser();
        appUser.setLoginName(loginName);
        appUser.setPassword(password);
        EndUser_AppUser request = new EndUser_AppUser();
        request.setAppUser(appUser);
        String answer = new NetworkUtilities(context).authenticateUser(new Gson().toJson(request));
        return answer == null ? null : new Gson().fromJson(answer, EndUser_AppUsers.class).endUser_AppUsers[0];
    }

    /** Signs a member in as the sign-in screen does: login account, token and profile. */
    public static void signIn(Context context, String loginName, String password) {
        EndUser_AppUser user = login(context, loginName, password);
        AccountUtils.setLoginAccount(context, loginName);
        AccountUtils.setAuthToken(context, user.getAppUser().getToken());
        AccountUtils.updateMyProfile(context, user);
    }
}

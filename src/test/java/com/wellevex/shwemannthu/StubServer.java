package com.wellevex.shwemannthu;

import android.content.Context;

import com.google.gson.Gson;
import com.wellevex.shwemannthu.io.BookingAndDetailHandler;
import com.wellevex.shwemannthu.io.model.AppUser;
import com.wellevex.shwemannthu.io.model.Booking;
import com.wellevex.shwemannthu.io.model.BookingDetail;
import com.wellevex.shwemannthu.io.model.EndUser_AppUser;
import com.wellevex.shwemannthu.io.model.EndUser_BookingAndDetail;
import com.wellevex.shwemannthu.io.model.EndUser_ScheduleSeat;
import com.wellevex.shwemannthu.io.model.json.EndUser_AppUsers;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.NetworkUtilities;

import org.junit.rules.ExternalResource;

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
    public static void takeSeat(Context context, long scheduleId, String seatNo) throws Exception {
        BookingDetail detail = new BookingDetail();
        for (EndUser_ScheduleSeat seat : seats(context, scheduleId)) {
            if (seat.getSeatNo().equals(seatNo)) {
                detail.setScheduleSeatId(seat.getScheduleSeatId());
            }
        }
        Booking booking = new Booking();
        booking.setScheduleId(scheduleId);
        booking.setPaymentTypeId(1);
        EndUser_BookingAndDetail request = new EndUser_BookingAndDetail();
        request.setEndUserBooking(booking);
        request.setEndUserBookingDetails(new BookingDetail[] { detail });
        BookingAndDetailHandler handler = new BookingAndDetailHandler(context);
        handler.setDirtyData(request);
        new RemoteDataHandler(context).sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyBookingAndDetail(), handler);
    }

    /** Signs a member in as the sign-in screen does: login account, token and profile. */
    public static void signIn(Context context, String loginName, String password) {
        AppUser appUser = new AppUser();
        appUser.setLoginName(loginName);
        appUser.setPassword(password);
        EndUser_AppUser request = new EndUser_AppUser();
        request.setAppUser(appUser);
        String answer = new NetworkUtilities(context).authenticateUser(new Gson().toJson(request));
        EndUser_AppUser user = new Gson().fromJson(answer, EndUser_AppUsers.class).endUser_AppUsers[0];
        AccountUtils.setLoginAccount(context, loginName);
        AccountUtils.setAuthToken(context, user.getAppUser().getToken());
        AccountUtils.updateMyProfile(context, user);
    }
}

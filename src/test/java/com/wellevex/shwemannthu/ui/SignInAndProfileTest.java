/*
 * Robolectric tests that drive the sign-in screen, the drawer's sign-in row and the member profile
 * against the booking server that the StubServer rule runs. Each test starts screens with
 * Robolectric or AppRunner, types into fields, and clicks buttons or triggers menu items. It then
 * waits with waitFor or waitUntilGone for the background reply before it checks views, toasts,
 * dialogs and what AccountUtils stored. The expected names, passwords and balances are those the
 * server holds for member1, so they change when its data does.
 */
package com.wellevex.shwemannthu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.StubServer;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.io.model.EndUser_AppUser;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.server.BookingServer;

/**
 * Sign in, sign out and the member profile, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAndProfileTest {

    /**
     * Public because the last test stops stub.server and assigns a new BookingServer to it.
     */
    @Rule
    public StubServer stub = new StubServer();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields, taps sign in and returns only once the progress view is gone, so callers
     * can read the message or the stored account right away.
     */
    private static void signInWith(ActivityAuthenticator screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        AppRunner.tap(screen, R.id.btn_sign_in);
        AppRunner.waitUntilGone(screen, R.id.register_progress);
    }

    @Test
    public void aMemberSignsInFromTheDrawerAndOnlyWithTheRightPassword() throws Exception {
        ActivityMain home = AppRunner.startApp();
        ListView items = (ListView) home.findViewById(R.id.navdrawer_items);
        // Clicks drawer row 6 with a null view. While signed out, this row opens
        // ActivityAuthenticator.
        items.performItemClick(null, 6, 6);
        ActivityAuthenticator screen = AppRunner.next(ActivityAuthenticator.class);

        // An empty password gets the login_activity_miss_text message. A wrong password gets
        // login_fail, and so does member2 with secret2. None of these attempts stores an account.
        signInWith(screen, "member1", "");
        assertEquals(screen.getString(R.string.login_activity_miss_text), text(screen, R.id.message));
        signInWith(screen, "member1", "wrong");
        assertEquals(screen.getString(R.string.login_fail), text(screen, R.id.message));
        signInWith(screen, "member2", "secret2");
        assertEquals(screen.getString(R.string.login_fail), text(screen, R.id.message));
        assertFalse(AccountUtils.hasLoginAccount(screen));

        // The right password stores the account name, the member's name and the balance of 100000,
        // then the screen goes home.
        signInWith(screen, "member1", "secret1");
        AppRunner.next(ActivityMain.class);
        assertEquals("member1", AccountUtils.getLoginAccountName(screen));
        assertEquals("Aung Aung", AccountUtils.getLoginName(screen));
        assertEquals(100000, (int) AccountUtils.getLoginBalance(screen));

        // Signed in, the sign-in screen sends the member home.
        Robolectric.buildActivity(ActivityAuthenticator.class).setup();
        AppRunner.next(ActivityMain.class);
    }

    @Test
    public void aSignInThatEndsAfterTheScreenWasLeftShowsNothing() throws Exception {
        AppRunner.grantManifestPermissions();
        // The controller is kept so that the screen can be paused, stopped and destroyed while its
        // sign-in request is still running.
        ActivityController<ActivityAuthenticator> controller = Robolectric.buildActivity(ActivityAuthenticator.class).setup();
        ActivityAuthenticator screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_login_name)).setText("member1");
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret1");
        screen.findViewById(R.id.btn_sign_in).performClick();
        controller.pause().stop().destroy();
        // Tasks run one after another: once this one is done, so is the sign-in.
        final AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        // AsyncTask.execute runs tasks one at a time in submission order, so this empty task
        // reaching FINISHED means the sign-in task ahead of it has ended too.
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return after.getStatus() == AsyncTask.Status.FINISHED;
            }
        });
        // The late sign-in result must start no activity on the destroyed screen, so nothing is
        // queued to start.
        assertNull(shadowOf(AppRunner.app()).peekNextStartedActivity());
    }

    @Test
    public void theProfileShowsRefreshesAndSavesTheMembersDetails() throws Exception {
        AppRunner.grantManifestPermissions();
        StubServer.signIn(AppRunner.app(), "member1", "secret1");
        final ActivityMyProfile profile = Robolectric.buildActivity(ActivityMyProfile.class).setup().get();
        assertEquals("Aung Aung", text(profile, R.id.et_name));
        // The stored balance of 100000 is shown with a thousands separator.
        assertEquals("100,000", text(profile, R.id.tv_balance));

        // The member pays 22,000 from the balance on another device; refresh shows what is left.
        StubServer.book(profile, StubServer.firstBus(profile, 1), "A1", 201, false);
        // The shadow's options menu holds the refresh, edit and done items. onMenuItemSelected
        // with FEATURE_OPTIONS_PANEL acts on them as if they were tapped.
        Menu menu = shadowOf(profile).getOptionsMenu();
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.ic_action_refresh));
        // Polls because the refresh reply arrives from a background task. The label reads 78,000
        // only after the reloaded balance is shown.
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return text(profile, R.id.tv_balance).equals("78,000");
            }
        });

        // Edit enables the detail fields, and done checks them before saving. With the address
        // "Bago", done is refused with please_enter_address. With a longer address but the email
        // "aung-at-example", it is refused with please_enter_email.
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.ic_action_edit));
        assertTrue(profile.findViewById(R.id.et_address).isEnabled());
        ((EditText) profile.findViewById(R.id.et_address)).setText("Bago");
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.ic_action_done));
        assertEquals(profile.getString(R.string.please_enter_address), AppRunner.nextMessage());
        ((EditText) profile.findViewById(R.id.et_email)).setText("aung-at-example");
        ((EditText) profile.findViewById(R.id.et_address)).setText("Bago, Shwe Taung Street");
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.ic_action_done));
        assertEquals(profile.getString(R.string.please_enter_email), AppRunner.nextMessage());
        ((EditText) profile.findViewById(R.id.et_email)).setText("aung@example.org");
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.ic_action_done));
        // The fields turn disabled again when the save reply is handled, which is the sign that
        // saving finished. The new address and email are then stored, and the balance is
        // unchanged.
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return !profile.findViewById(R.id.et_address).isEnabled();
            }
        });
        assertEquals("Bago, Shwe Taung Street", AccountUtils.getLoginAddress(profile));
        assertEquals("aung@example.org", AccountUtils.getLoginEmail(profile));
        assertEquals("78,000", text(profile, R.id.tv_balance));

        // The member's phone and email start the passenger info once the box is ticked.
        AppRunner.tap(profile, R.id.cb_use_phone_email);
        // A one-seat selection and an empty bus detail are stored so that ActivityCustomerInfo can
        // be built. With the box ticked, that screen fills phone and email from the member's
        // stored details.
        ArrayList<BookingDetailSeat> seats = new ArrayList<BookingDetailSeat>();
        seats.add(new BookingDetailSeat(1L, -1L, -1L, "A1", null, null, "M", false));
        PrefUtils.setSelectedSeats(profile, seats);
        PrefUtils.setSelectedBusDetail(profile, new BusResultDetail());
        ActivityCustomerInfo passengers = Robolectric.buildActivity(ActivityCustomerInfo.class).setup().get();
        assertEquals("0912345678", text(passengers, R.id.et_phone));
        assertEquals("aung@example.org", text(passengers, R.id.et_email));
    }

    @Test
    public void aMemberWithoutANameIsAskedForOne() throws Exception {
        AppRunner.grantManifestPermissions();
        // Takes the member record from a real login, clears its name and stores that as the
        // signed-in profile, so the profile opens with an empty name field.
        EndUser_AppUser nameless = StubServer.login(AppRunner.app(), "member1", "secret1");
        nameless.getMember().setName(null);
        AccountUtils.setLoginAccount(AppRunner.app(), "member1");
        AccountUtils.updateMyProfile(AppRunner.app(), nameless);
        ActivityMyProfile profile = Robolectric.buildActivity(ActivityMyProfile.class).setup().get();
        assertEquals("", text(profile, R.id.et_name));
        Menu menu = shadowOf(profile).getOptionsMenu();
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.ic_action_edit));
        // Pressing done right after edit, with no name typed, is refused with please_enter_name.
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.ic_action_done));
        assertEquals(profile.getString(R.string.please_enter_name), AppRunner.nextMessage());
    }

    /**
     * Triggers refresh and waits until the loading view is gone, which happens whether the reply
     * succeeded or failed.
     */
    private static void refresh(ActivityMyProfile profile) {
        profile.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(profile).getOptionsMenu().findItem(R.id.ic_action_refresh));
        AppRunner.waitUntilGone(profile, R.id.ll_progressloadingInMyProfile);
    }

    @Test
    public void aNetworkFailureKeepsTheSessionAndARefusedSessionOffersSignOut() throws Exception {
        AppRunner.grantManifestPermissions();
        StubServer.signIn(AppRunner.app(), "member1", "secret1");
        ActivityMyProfile profile = Robolectric.buildActivity(ActivityMyProfile.class).setup().get();
        // With the server stopped, the refresh fails at the network. The test expects only the
        // server-problem toast and no dialog.
        stub.server.stop();
        refresh(profile);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(profile.getString(R.string.text_message_server_problem_en), ShadowToast.getTextOfLatestToast());

        // A server that starts afresh knows no session.
        stub.server = BookingServer.start(Integer.getInteger("stub.port"));
        // The new server holds no token for member1, so the refresh gets an auth error. Confirming
        // the dialog that follows removes the stored account.
        refresh(profile);
        AppRunner.confirm();
        assertFalse(AccountUtils.hasLoginAccount(profile));
    }
}

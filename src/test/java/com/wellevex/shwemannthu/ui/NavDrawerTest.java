/*
 * Robolectric tests of the navigation drawer list. Each test builds the home screen, clicks a
 * drawer row by its position and uses AppRunner.next to check which screen the click started.
 * Position 0 is home and position 6 is the sign-in row.
 */
package com.wellevex.shwemannthu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavDrawerTest {

    /**
     * Indexed by drawer row position, since the test expects row n to start SCREENS[n]; if the
     * drawer's rows are reordered, this array must be reordered to match.
     */
    private static final Class<?>[] SCREENS = new Class<?>[] {
        ActivityMain.class, ActivityTickets.class, ActivityBookings.class, ActivityCallUs.class,
        ActivityTermsAndConditions.class, ActivityAboutUs.class, ActivityAuthenticator.class,
        ActivityMyProfile.class };

    /**
     * Clicks the row at this position in the screen's drawer list, passing the position as both
     * the position and the id argument.
     */
    private static void pick(Activity screen, int position) {
        ListView items = (ListView) screen.findViewById(R.id.navdrawer_items);
        items.performItemClick(items.getChildAt(position), position, position);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDrawerOpensEachOfItsScreens() {
        AppRunner.grantManifestPermissions();
        // Starts at 1 because row 0 is home. Each pass builds a fresh home screen, opens one
        // screen, then clicks row 0 there and expects home to start again.
        for (int position = 1; position < SCREENS.length; position++) {
            Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
            pick(home, position);
            Activity screen = AppRunner.next((Class<Activity>) SCREENS[position]);
            pick(screen, 0);
            AppRunner.next(ActivityMain.class);
        }
    }

    @Test
    public void theSignInItemReadsSignOutWhileSignedIn() {
        AppRunner.grantManifestPermissions();
        AccountUtils.setLoginAccount(AppRunner.app(), "member1");
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ListView items = (ListView) home.findViewById(R.id.navdrawer_items);
        // Row 6 opens ActivityAuthenticator while signed out. With an account stored, the same row
        // reads sign out, and clicking it clears the account and returns home.
        assertEquals(home.getString(R.string.navdrawer_item_sign_out), items.getItemAtPosition(6));
        pick(home, 6);
        AppRunner.next(ActivityMain.class);
        assertFalse(AccountUtils.hasLoginAccount(AppRunner.app()));
    }
}

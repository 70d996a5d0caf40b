/*
 * Exercises the information screens under Robolectric: call us, terms and about us reached through
 * the drawer, the language menu, and the message screen. Screens are chained by clicking a drawer
 * position on the current screen and taking the next started activity, so each screen reached
 * becomes the starting point for the next step. Language is switched on home with menu items 3 and
 * 4, and texts are checked by their opening words or against string resources.
 */
package com.wellevex.shwemannthu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Call us, terms, about us, the message screen, the language choice and the operator filter.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Casts the view to TextView, so the id must belong to one.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the drawer on the screen it is given, not on a fresh home. Here position 0 is home, 3
     * call us, 4 terms and 5 about us.
     */
    private static <A extends Activity> A fromDrawer(Activity screen, int position, Class<A> target) {
        ((ListView) screen.findViewById(R.id.navdrawer_items)).performItemClick(null, position, position);
        return AppRunner.next(target);
    }

    @Test
    public void callUsTermsAndAboutUsShowTheirTextsInTheChosenLanguage() {
        // Permissions are granted before home is built, as in the language test.
        AppRunner.grantManifestPermissions();
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();

        ActivityCallUs callUs = fromDrawer(home, 3, ActivityCallUs.class);
        TextView callText = (TextView) callUs.findViewById(R.id.tv_call_us);
        assertTrue(callText.getText().toString().startsWith("Call us"));
        // Collects the link spans in the call text; the first must be a tel: URI.
        URLSpan[] links = ((Spanned) callText.getText()).getSpans(0, callText.length(), URLSpan.class);
        assertEquals("tel:0900000000", links[0].getURL());

        ActivityTermsAndConditions terms = fromDrawer(callUs, 4, ActivityTermsAndConditions.class);
        assertTrue(text(terms, R.id.tv_terms).startsWith("Terms and conditions"));

        ActivityAboutUs about = fromDrawer(terms, 5, ActivityAboutUs.class);
        assertTrue(text(about, R.id.tv_about_us).startsWith("About us"));

        // In Myanmar the screens show the Myanmar texts.
        home = fromDrawer(about, 0, ActivityMain.class);
        // Item 4 switches to Myanmar, and each screen opened from home afterwards must start with
        // its Myanmar text.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(home).getOptionsMenu().findItem(4));
        assertTrue(text(fromDrawer(home, 5, ActivityAboutUs.class), R.id.tv_about_us).startsWith("ကျွန်ုပ်တို့အကြောင်း"));
        assertTrue(text(fromDrawer(home, 3, ActivityCallUs.class), R.id.tv_call_us).startsWith("ဆက်သွယ်ရန်"));
        assertTrue(text(fromDrawer(home, 4, ActivityTermsAndConditions.class), R.id.tv_terms).startsWith("စည်းကမ်းချက်များ"));
    }

    @Test
    public void theLanguageMenuSwitchesTheHomeScreenAtOnce() {
        AppRunner.grantManifestPermissions();
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(home.getString(R.string.search_en), text(home, R.id.btn_search));
        // The switch is checked on the same home instance, so it must apply without recreating the
        // activity; item 3 switches back.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(home).getOptionsMenu().findItem(4));
        assertEquals(home.getString(R.string.search_mm), text(home, R.id.btn_search));
        assertEquals(home.getString(R.string.departure_mm), text(home, R.id.tv_departure_label));
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(home).getOptionsMenu().findItem(3));
        assertEquals(home.getString(R.string.search_en), text(home, R.id.btn_search));
    }

    @Test
    public void theMessageScreenShowsItsMessageAndClosesOnATap() {
        // The screen reads its text from the "myMessage" extra.
        Intent intent = new Intent(AppRunner.app(), ActivityDisplayMessage.class).putExtra("myMessage", "Please select a seat.");
        ActivityDisplayMessage message = Robolectric.buildActivity(ActivityDisplayMessage.class, intent).setup().get();
        assertEquals("Please select a seat.", text(message, R.id.txt_message));
        // A tap on the overlay finishes the screen.
        AppRunner.tap(message, R.id.overlay_container);
        assertTrue(message.isFinishing());
    }
}

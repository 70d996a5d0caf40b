package com.wellevex.shwemannthu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.AccountUtils;

/**
 * Base of the screens that the navigation drawer joins. The drawer opens from the toolbar's menu
 * button and lists the screens by their drawer index; a screen reports its own index through
 * getSelfNavDrawerItem, and -1 for a screen outside the drawer.
 */
public class ActivityNavDrawer extends ActivityBase {

    protected static final int NAVDRAWER_ITEM_INVALID = -1;
    protected static final int NAVDRAWER_ITEM_SIGN_IN = 7;

    /**
     * The drawer indexes in the order shown, with each one's screen and label.
     */
    private static final int[] NAVDRAWER_ITEMS = new int[] { 0, 1, 2, 3, 4, 5, 7, 8 };
    private static final Class<?>[] NAVDRAWER_ACTIVITIES = new Class<?>[] {
        ActivityMain.class, ActivityTickets.class, ActivityBookings.class, ActivityCallUs.class,
        ActivityTermsAndConditions.class, ActivityAboutUs.class, ActivityAuthenticator.class,
        ActivityMyProfile.class };
    private static final int[] NAVDRAWER_TITLES = new int[] {
        R.string.navdrawer_item_book, R.string.navdrawer_item_my_ticket,
        R.string.navdrawer_item_my_booking, R.string.navdrawer_item_call_support,
        R.string.navdrawer_item_terms_conditions, R.string.navdrawer_item_about_us,
        R.string.navdrawer_item_sign_in, R.string.navdrawer_item_my_profile };

    private DrawerLayout mDrawerLayout;

    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        String[] titles = new String[NAVDRAWER_ITEMS.length];
        for (int i = 0; i < titles.length; i++) {
            boolean signOut = NAVDRAWER_ITEMS[i] == NAVDRAWER_ITEM_SIGN_IN && AccountUtils.hasLoginAccount(this);
            titles[i] = getString(signOut ? R.string.navdrawer_item_sign_out : NAVDRAWER_TITLES[i]);
        }
        ListView items = (ListView) findViewById(R.id.navdrawer_items);
        items.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToNavDrawerItem(position);
            }
        });
        View menuButton = findViewById(R.id.navdrawer_button);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Opens the screen at this position of the drawer; the sign-in item signs a signed-in member
     * out and goes home.
     */
    private void goToNavDrawerItem(int position) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        int item = NAVDRAWER_ITEMS[position];
        if (item == getSelfNavDrawerItem()) {
            return;
        }
        Class<?> target = NAVDRAWER_ACTIVITIES[position];
        if (item == NAVDRAWER_ITEM_SIGN_IN && AccountUtils.hasLoginAccount(this)) {
            AccountUtils.removeLoginAccount(this);
            target = ActivityMain.class;
        }
        startActivity(new Intent(this, target));
        finish();
    }
}

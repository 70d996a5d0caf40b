/*
 * Shows the details of one booking. onCreate stores the booking id from the "targetBookingId"
 * intent extra in a field, then swaps FragmentBookingDetails into the container, and the fragment
 * can read the id through getBookingId. The toolbar title becomes the order-number label. Back
 * returns to the bookings list in ActivityBookings instead of the main screen.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;

public class ActivityBookingDetails extends ActivityNavDrawer {

    private static final long INTERVAL_TO_REDRAW_UI = DateUtils.MINUTE_IN_MILLIS;
    private static final String SCREEN_LABEL = "AgentDepositItemClick";
    private Context mContext;
    View mButterBar;

    /**
     * Null until onCreate reads the extra, and stays null if the intent lacks it; setBookingId can
     * replace it later.
     */
    private String bookingId = null;

    public String getBookingId() {
        return bookingId;
    }

    @Override
    protected int getSelfNavDrawerItem() {
        // Reports no drawer item as this screen's own.
        return NAVDRAWER_ITEM_INVALID;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the bookings list, not to ActivityMain as the drawer screens do.
        Intent intent = new Intent(this, ActivityBookings.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = this;

        final Intent intent = getIntent();
        // Read before the fragment transaction is committed, so the id is in place when the
        // fragment asks for it.
        bookingId = intent.getStringExtra("targetBookingId");

        setContentView(R.layout.activity_navigation);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new FragmentBookingDetails())
                .commit();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar actionBarToolbar = getActionBarToolbar();
        if (actionBarToolbar != null) {
            TextView actionBarTitle = (TextView) actionBarToolbar
                    .findViewById(R.id.toolbar_title);
            actionBarTitle.setText(R.string.activity_title_order_no);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

}

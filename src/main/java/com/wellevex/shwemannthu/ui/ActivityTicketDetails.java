/*
 * Shows FragmentTicketDetails for the booking id passed in the "targetBookingId" extra, which is
 * exposed through getBookingId and setBookingId. The "callerName" extra picks where back goes.
 * "bookingDetails" reopens ActivityBookingDetails on the current booking id, and any other value,
 * or none, opens ActivityTickets.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;

public class ActivityTicketDetails extends ActivityNavDrawer {

    private static final String SCREEN_LABEL = "AgentDepositItemClick";
    private static final long INTERVAL_TO_REDRAW_UI = 60000L;

    private Context mContext;
    View mButterBar;
    private String bookingId = null;
    private String callerName = null;

    @Override
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so either field may be null;
        // onBackPressed handles a null caller.
        bookingId = intent.getStringExtra("targetBookingId");
        callerName = intent.getStringExtra("callerName");

        setContentView(R.layout.activity_content);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentTicketDetails()).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar actionBar = getActionBarToolbar();
        if (actionBar != null)
            ((TextView) actionBar.findViewById(R.id.toolbar_textview_title)).setText(R.string.ticket_details);
    }

    @Override
    public void onBackPressed() {
        // For example, callerName "bookingDetails" builds fresh extras with the current id, so a
        // prior setBookingId call changes which booking ActivityBookingDetails opens. A null or
        // different caller opens ActivityTickets with no extras.
        if( callerName != null && callerName.compareTo("bookingDetails")==0 ){
            Intent i = new Intent(this, ActivityBookingDetails.class);
            Bundle b = new Bundle();
            b.putString("targetBookingId", getBookingId());
            i.putExtras(b);
            startActivity(i);
            finish();
        }
        else{
            Intent i = new Intent(this, ActivityTickets.class);
            startActivity(i);
            finish();
        }
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

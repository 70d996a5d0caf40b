/*
 * Hosts FragmentTickets as nav-drawer item 1, sets the toolbar title, and makes back open
 * ActivityMain.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;

public class ActivityTickets extends ActivityNavDrawer {

    @Override
    protected int getSelfNavDrawerItem() {
        return 1;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentTickets()).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar actionBar = getActionBarToolbar();
        if (actionBar != null)
            ((TextView) actionBar.findViewById(R.id.toolbar_textview_title)).setText(R.string.list_item_my_tickets);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed(){
        // Back starts a new ActivityMain and finishes this screen rather than popping to whatever
        // launched it.
        Intent i = new Intent(this, ActivityMain.class);
        startActivity(i);
        finish();
    }
}

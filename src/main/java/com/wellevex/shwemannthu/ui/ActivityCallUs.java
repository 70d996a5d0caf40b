/*
 * Call-us screen: its own activity_call_us layout receives FragmentCallUs in the fragment
 * container, and the toolbar title is replaced with the call-us string once the superclass
 * onPostCreate has finished. Back always restarts ActivityMain and finishes this activity.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;

public class ActivityCallUs extends ActivityNavDrawer {

    @Override
    protected int getSelfNavDrawerItem() {
        // Drawer position 3 is reported as this screen's item.
        return 3;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This layout must provide R.id.fragment_container and the toolbar views used in
        // onPostCreate.
        setContentView(R.layout.activity_call_us);
        
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.fragment_container,
                                            new FragmentCallUs())
                                   .commit();

    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar actionBarToolbar = getActionBarToolbar();
        if (actionBarToolbar != null) {
            TextView actionBarTitle = (TextView) actionBarToolbar.findViewById(R.id.toolbar_title);
            actionBarTitle.setText(R.string.nav_call_us);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

/*
 * Hosts the about-us screen: onCreate inflates its own layout and swaps a FragmentAboutUs into the
 * fragment container, onPostCreate replaces the toolbar title with a fixed string, and Back always
 * goes to ActivityMain.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;

public class ActivityAboutUs extends ActivityNavDrawer {

    @Override
    protected int getSelfNavDrawerItem() {
        // Drawer position 5 is what this screen reports to ActivityNavDrawer as its own item.
        return 5;
    }

    @Override
    public void onBackPressed() {
        // Starts ActivityMain and finishes, so Back never falls through to whatever screen opened
        // this one.
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.fragment_container,
                                            new FragmentAboutUs())
                                   .commit();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar actionBarToolbar = getActionBarToolbar();
        if (actionBarToolbar != null) {
            // Runs after the superclass onPostCreate, so this text overrides any title set there.
            TextView actionBarTitle = (TextView) actionBarToolbar.findViewById(R.id.toolbar_title);
            actionBarTitle.setText(R.string.nav_about_us);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

/*
 * Sign-in screen reached from the drawer. If AccountUtils already reports a login account, it
 * starts ActivityMain and finishes; the layout and FragmentSignIn are set up either way.
 * onPostCreate makes the same login check to pick the toolbar title, and Back always returns to
 * ActivityMain.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.AccountUtils;

public class ActivityAuthenticator extends ActivityNavDrawer {

    /**
     * Application context saved in onCreate and reused by the login check in onPostCreate, which
     * runs later.
     */
    Context mContext;
    
    @Override
    protected int getSelfNavDrawerItem() {
        // The title below shows sign out or sign in, depending on login state.
        return NAVDRAWER_ITEM_SIGN_IN;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = getApplicationContext();
        // A logged-in user is sent straight to ActivityMain; finish() only schedules closing, so
        // the layout and fragment below are still set up during this call.
        if(AccountUtils.hasLoginAccount(mContext)) {
            Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
            finish();
        }
        
        setContentView(R.layout.activity_navigation);

        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.fragment_container,
                                            new FragmentSignIn())
                                   .commit();
    
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar actionBarToolbar = getActionBarToolbar();
        if (actionBarToolbar != null) {
            TextView actionBarTitle = (TextView) actionBarToolbar.findViewById(R.id.toolbar_title);
            // Repeats the onCreate check with the context stored there.
            if(AccountUtils.hasLoginAccount(mContext)) {
                actionBarTitle.setText(R.string.nav_sign_out);
            } else {
                actionBarTitle.setText(R.string.nav_sign_in);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

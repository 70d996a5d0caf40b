/*
 * Home screen: each creation resets shared preferences through PrefUtils and shows
 * FragmentSearchRoute. When there is no active account, it stores the device id as the account,
 * and the line number as the phone, or the subscriber id when the line number is null. The toolbar
 * title picks the English or Myanmar home string from the language preference.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

public class ActivityMain extends ActivityNavDrawer {

    Context mContext;
    
    @Override
    protected int getSelfNavDrawerItem() {
        // Drawer position 0 is reported as this screen's item.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        // Runs on every creation, and the other screens return here by starting a new
        // ActivityMain, so this reset happens again each time they come back.
        PrefUtils.resetMySharedPreferences(this);
        
        setContentView(R.layout.activity_navigation);

        mContext = this;
        
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FragmentSearchRoute()).commit();
        // Without an active account, the device id and phone number become the account
        if(!AccountUtils.hasActiveAccount(this)) {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String idd = telephonyManager.getDeviceId();
            // getDeviceId can return null; then no active account is set and this whole block runs
            // again on the next creation.
            if(idd != null) {
                AccountUtils.setActiveAccount(mContext, idd);
            }
            
            String phoneNumber = telephonyManager.getLine1Number();
            String countryId = telephonyManager.getSubscriberId();
            // The line number is preferred; when it is null the subscriber id is stored in its
            // place, and that value can itself be null.
            if(phoneNumber != null) {
                AccountUtils.setAccountPhone(mContext, phoneNumber);
            } else {
                AccountUtils.setAccountPhone(mContext, countryId);
            }
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar actionBarToolbar = getActionBarToolbar();
        if (actionBarToolbar != null) {
            TextView actionBarTitle = (TextView) actionBarToolbar.findViewById(R.id.toolbar_title);
            // The title depends on the language preference, unlike the fixed titles on the other
            // screens.
            if(PrefUtils.isUsingLanguageEnglish(mContext)){
                actionBarTitle.setText(R.string.nav_home);
            }else{
                actionBarTitle.setText(R.string.nav_home_mya);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
}

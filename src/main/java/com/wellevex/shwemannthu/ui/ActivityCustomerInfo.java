/*
 * Shows FragmentCustomerInfo inside the shared navigation layout with no drawer item of its own,
 * leaving Back handling and the toolbar title to the superclass.
 */
package com.wellevex.shwemannthu.ui;

import android.os.Bundle;

import com.wellevex.shwemannthu.R;

public class ActivityCustomerInfo extends ActivityNavDrawer {

    @Override
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new FragmentCustomerInfo())
                .commit();

    }
}

/*
 * Shows FragmentPaymentSelection in the navigation layout's fragment container, beneath the drawer
 * that ActivityNavDrawer wires up in onPostCreate.
 */
package com.wellevex.shwemannthu.ui;

import android.os.Bundle;

import com.wellevex.shwemannthu.R;

/**
 * Hosts the payment type list of a booking; reports drawer index -1.
 */
public class ActivityPaymentSelection extends ActivityNavDrawer {

    @Override
    protected int getSelfNavDrawerItem() {
        // No drawer index is -1, so every drawer tap here starts that item's screen and finishes
        // this one.
        return NAVDRAWER_ITEM_INVALID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new FragmentPaymentSelection())
                .commit();
    }
}

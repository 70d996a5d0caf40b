/*
 * Copies the chosen payment type's id, short name, description, link, processing percent and
 * processing amount from the starting intent into fields, then shows FragmentPaymentDetails in the
 * navigation layout. The public getters expose those fields to anything holding this activity,
 * such as a fragment through getActivity(). The fields are filled before the fragment transaction
 * is committed, so they are set before the fragment is attached.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Intent;
import android.os.Bundle;

import com.wellevex.shwemannthu.R;

/**
 * Hosts the payment details of a booking, for the payment type that the payment selection screen
 * hands over in its extras; reports drawer index -1.
 */
public class ActivityPaymentDetails extends ActivityNavDrawer {

    private int selectedPaymentType;
    private String selectedPaymentShortName, paymentDescription, paymentLink;
    private float processper;
    private int processam;

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public int getProcessam() {
        return processam;
    }

    public float getProcessper() {
        return processper;
    }

    public int getSelectedPaymentType() {
        return selectedPaymentType;
    }

    public String getSelectedPaymentShortName() {
        return selectedPaymentShortName;
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras fall back to 0 for the numbers and null for the strings, so a caller that
        // leaves one out gets payment type 0 or a null text rather than an error.
        selectedPaymentType = intent.getIntExtra("selectedPaymentType", 0);
        selectedPaymentShortName = intent.getStringExtra("paymentShortName");
        paymentDescription = intent.getStringExtra("paymentDescription");
        paymentLink = intent.getStringExtra("paymentLink");
        processper = intent.getFloatExtra("processper", 0);
        processam = intent.getIntExtra("processam", 0);

        // activity_navigation must hold the drawer layout, its item list and its menu button,
        // because ActivityNavDrawer.onPostCreate looks them up after onCreate and uses them
        // without null checks.
        setContentView(R.layout.activity_navigation);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new FragmentPaymentDetails())
                .commit();
    }
}

/*
 * Shows a FragmentOperatorList in the filter layout's container.
 */
package com.wellevex.shwemannthu.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.wellevex.shwemannthu.R;

/**
 * Hosts the operator list that the filter's operator row opens.
 */
public class ActivityOperatorList extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, since the transaction puts the fragment into
        // R.id.filter_container, which must then be in the view hierarchy.
        setContentView(R.layout.activity_filter);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.filter_container, new FragmentOperatorList())
                .commit();
    }
}

/*
 * Hosts FragmentSeatSelection in the content container under the nav drawer, reporting
 * NAVDRAWER_ITEM_INVALID as its item.
 */
package com.wellevex.shwemannthu.ui;

import android.os.Bundle;

import com.wellevex.shwemannthu.R;

public class ActivitySeatSelection extends ActivityNavDrawer {

    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // A new fragment replaces the container's contents on each onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentSeatSelection()).commit();
    }
}

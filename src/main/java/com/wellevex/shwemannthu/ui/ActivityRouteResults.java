/*
 * Hosts FragmentRouteResults in the shared content container and returns NAVDRAWER_ITEM_INVALID as
 * its drawer item.
 */
package com.wellevex.shwemannthu.ui;

import android.os.Bundle;

import com.wellevex.shwemannthu.R;

public class ActivityRouteResults extends ActivityNavDrawer {

    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // replace leaves only this fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentRouteResults()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

/*
 * Forwards toolbar navigation clicks to the given activity's onBackPressed, so the arrow follows
 * each activity's own Back override.
 */
package com.wellevex.shwemannthu.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActivityBase activity;
    
    BackClickListener(ActivityBase activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

/*
 * Shows FragmentTermsAndConditions under the nav drawer as item 4 and sets the toolbar title. Back
 * opens ActivityMain instead of returning to the previous screen.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;

public class ActivityTermsAndConditions extends ActivityNavDrawer {

    @Override
    protected int getSelfNavDrawerItem() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentTermsAndConditions()).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity makes this activity's own result RESULT_OK, whatever the request
        // code, result code or data.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        // Starting ActivityMain and finishing replaces the default back behaviour.
        Intent i = new Intent(this, ActivityMain.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar actionBar = getActionBarToolbar();
        if (actionBar != null)
            ((TextView) actionBar.findViewById(R.id.toolbar_textview_title)).setText(R.string.terms_and_conditions);
    }
}

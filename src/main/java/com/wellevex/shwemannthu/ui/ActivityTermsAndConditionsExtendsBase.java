/*
 * Shows the same terms text as ActivityTermsAndConditions through
 * FragmentTermsAndConditionsExtendsBase, on ActivityBase without the nav drawer, and keeps the
 * default back behaviour.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;

public class ActivityTermsAndConditionsExtendsBase extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentTermsAndConditionsExtendsBase())
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sets RESULT_OK whenever any started activity returns, ignoring its codes and data.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar actionBar = getActionBarToolbar();
        // The title view is found inside the toolbar, so nothing is set when getActionBarToolbar
        // returns null.
        if (actionBar != null)
            ((TextView) actionBar.findViewById(R.id.toolbar_textview_title)).setText(R.string.terms_and_conditions);
    }
}

/*
 * Plain FragmentActivity with no toolbar or drawer: it inflates activity_filter and places a new
 * FragmentFilter in its filter container in one committed transaction.
 */
package com.wellevex.shwemannthu.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellevex.shwemannthu.R;

public class ActivityFilter extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       setContentView(R.layout.activity_filter);
       
       FragmentFilter mFragmentFilter = new FragmentFilter();
       
       FragmentManager mFragmentManager = getSupportFragmentManager();
       FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
       // replace removes any fragment already in filter_container before adding this one.
       mTransaction.replace(R.id.filter_container, mFragmentFilter);
       mTransaction.commit();
    }
}

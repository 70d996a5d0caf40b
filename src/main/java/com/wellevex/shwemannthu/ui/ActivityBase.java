/*
 * Base activity that keeps booking-flow state in shared preferences through PrefUtils: the route
 * cities, depart date, foreigner flag, selected bus and selected seats are read and written for
 * this activity, so any screen can see them. The one exception is the selected bus result detail,
 * held only in a field of this instance. onCreate loads the Zawgyi typeface and the theme colour.
 * onPostCreate finds the toolbar, installs it as the support action bar, styles its title with
 * that typeface and the stored title, and wires the navigation icon to onBackPressed through
 * BackClickListener.
 */
package com.wellevex.shwemannthu.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.util.ArrayList;
import java.util.Date;

public class ActivityBase extends AppCompatActivity {

    protected Toolbar mActionBarToolbar;
    /**
     * Starts equal to the themed colour in onCreate; protected, so subclasses can change it.
     */
    protected int mNormalStatusBarColor;
    
    /**
     * Held in memory only, unlike the PrefUtils-backed getSelectedBusDetail, so it is not shared
     * with other activities and is lost when this instance is recreated.
     */
    private BusResultDetail selectedBusResultDetail = new BusResultDetail();
    
    FontUtils fontUtils;
    /**
     * Cached typeface, filled in onCreate or lazily by getZawGyiTypeFace if still null.
     */
    Typeface tf_zawGyi;
    
    private int mThemedStatusBarColor;
            
    /**
     * Looks up R.id.toolbar once a layout with it is set and installs it as the support action
     * bar; while no toolbar is found, the lookup repeats on each call and null is returned.
     */
    protected Toolbar getActionBarToolbar() {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }
    
    public Date getDepartDate() {
        return PrefUtils.getDepartDate(this);
    }

    public String getDepartDateString() {
        return PrefUtils.getDepartDateString(this);
    }

    public String getFromCityEngName() {
        return PrefUtils.getFromCityEngName(this);
    }
    
    public String getFromCityId() {
        return PrefUtils.getFromCityId(this);
    }
    
    public String getFromCityMyName() {
        return PrefUtils.getFromCityMyName(this);
    }
    
    /**
     * Stored copy from preferences, separate from the in-memory getSelectedBusResultDetail.
     */
    public BusResultDetail getSelectedBusDetail() {
        return PrefUtils.getSelectedBusDetail(this);
    }
    
    public BusResultDetail getSelectedBusResultDetail() {
        return selectedBusResultDetail;
    }

    public ArrayList<BookingDetailSeat> getSelectedSeats() {
        return PrefUtils.getSelectedSeats(this);
    }

    public int getThemedStatusBarColor() {
        return mThemedStatusBarColor;
    }
    
    public String getToCityEngName() {
        return PrefUtils.getToCityEngName(this);
    }
    
    public String getToCityId() {
        return PrefUtils.getToCityId(this);
    }
    
    public String getToCityMyName() {
        return PrefUtils.getToCityMyName(this);
    }

    /**
     * Lazy fallback for calls made before onCreate has loaded the font; later calls return the
     * cached instance.
     */
    public Typeface getZawGyiTypeFace(){
        if(tf_zawGyi == null){
            fontUtils = new FontUtils(this);
            tf_zawGyi = fontUtils.getZawgyiTypeFace();
        }
        return tf_zawGyi;
    }

    public boolean isForeigner() {
        return PrefUtils.getIsForeigner(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fontUtils = new FontUtils(this);
        tf_zawGyi = fontUtils.getZawgyiTypeFace();
        mThemedStatusBarColor = getResources().getColor(R.color.theme_primary);
        // Both colours start as the theme primary colour.
        mNormalStatusBarColor = mThemedStatusBarColor;
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    
        // Captured for the listener below, whose call to onBackPressed runs the concrete
        // subclass's override, such as the redirects to fixed screens.
        ActivityBase activity = this;
        
        Toolbar actionBarToolbar = getActionBarToolbar();
        if (actionBarToolbar != null) {
            // Expects the toolbar layout to contain R.id.toolbar_title; subclasses replace this
            // text in their own onPostCreate after calling super.
            TextView toolbar_title = (TextView) actionBarToolbar.findViewById(R.id.toolbar_title);
            toolbar_title.setTypeface(getZawGyiTypeFace());
            String title = PrefUtils.getActionBarTitle(this);
            toolbar_title.setText(title);
            
            // Every screen with a toolbar gets the back arrow, and a tap is handled like the Back
            // key.
            actionBarToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            actionBarToolbar.setNavigationOnClickListener(new BackClickListener(activity));
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    /**
     * Persisted through PrefUtils so later screens read the same date through getDepartDate.
     */
    public void setDepartDate(Date date_MMMDDYYYY) {
        PrefUtils.setDepartDate(this, date_MMMDDYYYY);
    }

    public void setForeigner(boolean boo) {
        PrefUtils.setIsForeigner(this, boo);
    }

    public void setFromCityEngName(String name) {
        PrefUtils.setFromCityEngName(this, name);
    }
    
    public void setFromCityId(String id) {
        PrefUtils.setFromCityId(this, id);
    }
    
    public void setFromCityMyName(String name) {
        PrefUtils.setFromCityMyName(this, name);
    }
    
    public void setSelectedBusDetail(BusResultDetail busResultDetail){
        PrefUtils.setSelectedBusDetail(this , busResultDetail);
    }
    
    public void setSelectedBusResultDetail(BusResultDetail selectedBusResultDetail) {
        
        // Only replaces the in-memory reference; nothing is written to preferences.
        this.selectedBusResultDetail = selectedBusResultDetail;
    }
    
    public void setSelectedSeats(ArrayList<BookingDetailSeat> bookingDetailSeats) {
        PrefUtils.setSelectedSeats(this, bookingDetailSeats);
    }
    
    public void setToCityEngName(String name) {
        PrefUtils.setToCityEngName(this, name);
    }
    
    public void setToCityId(String id) {
        PrefUtils.setToCityId(this, id);
    }
    
    public void setToCityMyName(String name) {
        PrefUtils.setToCityMyName(this, name);
    }

}

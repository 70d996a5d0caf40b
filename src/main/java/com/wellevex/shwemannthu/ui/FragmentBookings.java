/*
 * Shows the user's current bookings in a list and opens a details screen when a row is tapped.
 * onCreate starts a CursorLoader for bookings in any of three booked statuses, newest id first,
 * and registers a ContentObserver on the bookings URI. When that URI changes, the observer makes
 * the loader reload. Each finished load is handed to BookingCursorAdapter, which builds one row
 * per booking. The adapter reads shared fonts, formatters and BookingUtils through its reference
 * to this fragment. The observer is registered in onCreate and removed in onDetach, so those two
 * calls must stay paired.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.provider.ShweMannThuData;
import com.wellevex.shwemannthu.util.BookingUtils;
import com.wellevex.shwemannthu.util.Constants;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.UIUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentBookings extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor> {
    
    /**
     * Loader ids that onCreateLoader and onLoadFinished switch on, so they must stay distinct;
     * only BOOKING_LOADER is started.
     */
    final int BOOKING_LOADER = 0;
    final int BOOKING_DETAIL_LOADER = 1;
    
    Context mContext;
    Typeface tfZawgyi;
    ListView lv_booking_view;
    Cursor bookingCursor;
    BookingCursorAdapter bookingCursorAdapter;
    SimpleDateFormat sdf_ddMMyy_hhmm,sdf_hhmm_ampm,sdf_yyyyMMddHHmmss;
    NumberFormat numberFormat;
    BookingUtils bookingUtils;
    FontUtils fontUtils;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View rootView = getView();

        // Runs after onCreate, so bookingCursorAdapter already exists when it is attached to the
        // list here.
        lv_booking_view = (ListView) rootView.findViewById(R.id.lv_booking_view);
        // The empty view stays visible while the adapter has zero rows, which includes the time
        // before the first load finishes.
        lv_booking_view.setEmptyView(rootView.findViewById(android.R.id.empty));
        lv_booking_view.setAdapter(bookingCursorAdapter);
        
        lv_booking_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // CursorAdapter.getItem moves the shared cursor to the tapped position, so the
                // column read below belongs to that row.
                Cursor c = (Cursor)parent.getAdapter().getItem(position);
                // The extra key "targetBookingId" is what this screen hands to the details
                // activity.
                String targetBookingId = c.getString(BookingQuery.BOOKING_ID);
                
                Intent in = new Intent(getActivity(),ActivityBookingDetails.class);
                Bundle extras = new Bundle();
                extras.putString("targetBookingId", targetBookingId);
                in.putExtras(extras);
                startActivity(in);
            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity context is used by the loader and the adapter, and onDetach uses it again
        // to unregister the observer.
        mContext = getActivity();
        
        fontUtils = new FontUtils(mContext);
        tfZawgyi = fontUtils.getZawgyiTypeFace();
        numberFormat = NumberFormat.getInstance();
        
        sdf_hhmm_ampm = new SimpleDateFormat("hh:mm aa");
        // Two spaces separate the date from the 12-hour time, for example "yyyy-MM-dd  02:30 PM"
        // in an English locale; bindView uses this pattern for the expiry time.
        sdf_ddMMyy_hhmm = new SimpleDateFormat(
                "yyyy-MM-dd  hh:mm aa");
        sdf_yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
        
        bookingUtils = new BookingUtils();
        
        getLoaderManager().initLoader(BOOKING_LOADER, null, this);
        // Passing true also reports changes on URIs below the bookings URI, not just the URI
        // itself.
        getActivity().getContentResolver().registerContentObserver(
                ShweMannThuData.BookingsProvider.CONTENT_URI, true,
                bookingObserver);

        // bookingCursor still holds null here, so the adapter starts empty and gets rows only when
        // onLoadFinished passes in the loaded cursor.
        bookingCursorAdapter = new BookingCursorAdapter(FragmentBookings.this, mContext, bookingCursor);
        
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for BOOKING_DETAIL_LOADER and any other id, because only the bookings query
        // is built here.
        CursorLoader cursorLoader = null;

        switch (id) {
        case BOOKING_LOADER:
            // The three placeholders take the booked status ids; their order does not matter for
            // IN. Adding a status means adding both a "?" and a value.
            cursorLoader = new CursorLoader(mContext,
                    BookingQuery.URI,
                    BookingQuery.PROJECTION, "Booking.bookingStatusId in (?,?,?)", new String[] {String.valueOf(Constants.BOOKED_STATUS_ONLINE),String.valueOf(Constants.BOOKED_STATUS_AGENT),String.valueOf(Constants.BOOKED_STATUS_OPERATOR)}, "Booking.bookingId desc");
            break;
        case BOOKING_DETAIL_LOADER:
        default:
        }
        return cursorLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_bookings, container, false);
        
        return rootView;
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        mContext.getContentResolver().unregisterContentObserver(
                bookingObserver);
    }
    
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only results from the bookings loader reach the list; results from any other id are
        // ignored.
        switch (loader.getId()) {
        case BOOKING_LOADER:
            bookingCursorAdapter.changeCursor(cursor);
            bookingCursorAdapter.notifyDataSetChanged();
            break;
        default:
        }
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader closes its cursor; the list lets go of it.
        bookingCursorAdapter.swapCursor(null);
    }
    
    /**
     * The Handler is created when the fragment is constructed, so onChange is delivered on that
     * thread's looper.
     */
    private final ContentObserver bookingObserver = new ContentObserver(
            new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // onContentChanged makes the CursorLoader load again, and the new cursor comes back
            // through onLoadFinished.
            getLoaderManager().getLoader(BOOKING_LOADER).onContentChanged();
        }
    };
    
    /**
     * The adapter is a static nested class, so it reaches the fragment's shared state only through
     * the explicit bookings reference.
     */
    static class BookingCursorAdapter extends CursorAdapter {
        final FragmentBookings bookings;
        private LayoutInflater lay_in;
        
        public BookingCursorAdapter(FragmentBookings bookings,Context context, Cursor c) {
            // The true flag turns on the adapter's own auto-requery as well as the loader-driven
            // updates.
            super(context, c, true);
            this.bookings = bookings;
            
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {

            ImageView isInActive_icon = (ImageView) v.findViewById(R.id.isInActive_icon);
            ImageView isActive_icon = (ImageView) v.findViewById(R.id.isActive_icon);
            
            TextView booking_expiry_date_label = (TextView) v.findViewById(R.id.booking_expiry_date_label);
            TextView actionStatus_label = (TextView) v.findViewById(R.id.actionStatus_label);
            TextView description_label = (TextView) v.findViewById(R.id.description_label);
            TextView booking_amount_label = (TextView) v.findViewById(R.id.booking_amount_label);
            
            TextView booking_expiry_date_value = (TextView) v.findViewById(R.id.booking_expiry_date_value);
            TextView booking_expiry_date = (TextView) v.findViewById(R.id.booking_expiry_date);
            TextView booking_expiry_time = (TextView) v.findViewById(R.id.booking_expiry_time);
            
            TextView description_value = (TextView) v.findViewById(R.id.description_value);
            TextView booking_amount_value = (TextView) v.findViewById(R.id.booking_amount_value);
            
            booking_expiry_date_label.setTypeface(bookings.tfZawgyi);
            booking_expiry_date_value.setTypeface(bookings.tfZawgyi);
            
            actionStatus_label.setTypeface(bookings.tfZawgyi);
            description_label.setTypeface(bookings.tfZawgyi);
            booking_amount_label.setTypeface(bookings.tfZawgyi);
            
            description_value.setTypeface(bookings.tfZawgyi);
            
            // The language preference is read again on every bind, so rows that are rebound pick
            // up a changed setting.
            if(PrefUtils.isUsingLanguageEnglish(mContext)) {
                actionStatus_label.setText(R.string.label_bookings_status);
                booking_expiry_date_label.setText(R.string.label_booking_expiry_date);
                description_label.setText(R.string.label_booking_customer_name_title);
                booking_amount_label.setText(R.string.label_booking_amount);
            } else {
                actionStatus_label.setText(R.string.label_bookings_status_uni);
                booking_expiry_date_label.setText(R.string.label_booking_expiry_date_uni);
                
                description_label.setText(R.string.label_booking_customer_name_title_uni);
                booking_amount_label.setText(R.string.label_booking_amount_uni);
            }
            
            int bookingExpire = cursor.getInt(BookingQuery.BOOKING_EXPIRE);
            int cancel = cursor.getInt(BookingQuery.CANCEL);
            int deleted = cursor.getInt(BookingQuery.DELETED);
            
            // A row is inactive if any one of the three flags equals 1. Both branches set the icon
            // and label visibility explicitly so a recycled row view does not keep the previous
            // row's state.
            if(bookingExpire == 1 || cancel == 1 || deleted == 1) {
                isActive_icon.setVisibility(View.GONE);
                isInActive_icon.setVisibility(View.VISIBLE);   
                booking_expiry_date_label.setVisibility(View.GONE);
                if(PrefUtils.isUsingLanguageEnglish(mContext)) {
                    booking_expiry_date_value.setText(R.string.status_inactive);
                } else {
                    booking_expiry_date_value.setText(R.string.status_inactive_uni);
                }
            } else {
                // The value is treated as milliseconds since the epoch: it is compared with
                // System.currentTimeMillis and wrapped in a Date.
                Long expiryDate = cursor.getLong(BookingQuery.BOOKING_EXPIRY_TIME);
                
                // The test is strictly greater, so a booking whose expiry equals the current
                // millisecond still shows as active.
                if(System.currentTimeMillis() > expiryDate) {
                    
                    // The booking has passed its expiry time, so mark it as expired
                    Long bookingMasterId = cursor.getLong(BookingQuery.BOOKING_ID);
                    // This runs while the row is being bound, so simply scrolling an expired
                    // booking into view triggers the call. The row is drawn inactive right away
                    // rather than waiting for the stored flags.
                    bookings.bookingUtils.updateBookingExpire(mContext, bookingMasterId);
                    
                    isActive_icon.setVisibility(View.GONE);
                    isInActive_icon.setVisibility(View.VISIBLE);   
                    booking_expiry_date_label.setVisibility(View.GONE);
                    if(PrefUtils.isUsingLanguageEnglish(mContext)) {
                        booking_expiry_date_value.setText(R.string.status_inactive);
                    } else {
                        booking_expiry_date_value.setText(R.string.status_inactive_uni);
                    }
                } else {
                    isActive_icon.setVisibility(View.VISIBLE);
                    isInActive_icon.setVisibility(View.GONE); 
                    booking_expiry_date_label.setVisibility(View.VISIBLE);
                    
                    Date date = new Date(expiryDate);
                    // Only active bookings show a formatted expiry, and the label beside it is
                    // visible only in this branch.
                    booking_expiry_date_value.setText(bookings.sdf_ddMMyy_hhmm.format(date));
                }
                
            }
            
            // Depart time may be null; the 12-hour conversion is then skipped, and TextView shows
            // null as empty text.
            String bookingTime = cursor.getString(BookingQuery.DEPART_TIME);
            String bookingTimeDisplay = null;
            if(bookingTime != null) {
                bookingTimeDisplay = UIUtils.convert24to12(bookingTime);
            }
            
            booking_expiry_date.setText(cursor.getString(BookingQuery.DEPART_DATE));
            booking_expiry_time.setText(bookingTimeDisplay);
            
            description_value.setText(cursor.getString(BookingQuery.PRODUCT_DESC));
            // The amount is formatted with the default locale's grouping; for example, 150000 shows
            // as "150,000" in an English locale.
            booking_amount_value.setText(bookings.numberFormat.format(cursor.getLong(BookingQuery.TOTAL_AMOUNT)));
            
        }

        @Override
        public View newView(Context context, Cursor c, ViewGroup vg) {
            lay_in = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new inflater is fetched each time a row view is created; recycled views skip this
            // and go straight to bindView.
            final View root = lay_in.inflate(R.layout.listview_booking_cursor_row, null);
            return root;
        }
        
    }

}

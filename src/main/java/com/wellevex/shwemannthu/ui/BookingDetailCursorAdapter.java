/*
 * Binds each booking-detail row of a cursor to one seat list item: newView inflates the item
 * layout, and bindView fills in the seat number, name and identity number and picks a gender icon.
 * Text uses the typeface held by the owning FragmentTicketDetails, which must be loaded before any
 * row is bound.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;

class BookingDetailCursorAdapter extends CursorAdapter{
	
	private LayoutInflater lay_in;
	final FragmentTicketDetails fragment;
	
	/**
	 * Passing true asks CursorAdapter to requery when the cursor's content changes. The cursor may
	 * be null here and be swapped in later through changeCursor.
	 */
	public BookingDetailCursorAdapter(FragmentTicketDetails fragmentTicketDetails, Context context, Cursor c){
		super(context,c,true);
		fragment = fragmentTicketDetails;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		TextView tv_seat_no = (TextView)view.findViewById(R.id.tv_seat_no);
		TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
		TextView tv_detail = (TextView)view.findViewById(R.id.tv_detail);  
		ImageView iv_gender = (ImageView)view.findViewById(R.id.iv_gender);
		
		tv_name.setTypeface(fragment.tfZawgyi);
		tv_detail.setTypeface(fragment.tfZawgyi);
		
		tv_seat_no.setText(cursor.getString(BookingDetailQuery.SEAT_NO));
		tv_name.setText(cursor.getString(BookingDetailQuery.NAME));
		tv_detail.setText(cursor.getString(BookingDetailQuery.IDENTITY_NO));
		String gender = cursor.getString(BookingDetailQuery.GENDER);
		// "F" and "M" choose the woman and man icons. Any other gender value leaves the
		// ImageView's image as it was.
		if(gender.compareTo("F") == 0)
			iv_gender.setImageResource(R.drawable.gender_05_woman);
		else if(gender.compareTo("M") == 0)
			iv_gender.setImageResource(R.drawable.gender_04_man);
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		lay_in = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The item is inflated without a parent, so it is not attached here; the list adds it when
		// it places the row.
		View view = lay_in.inflate(R.layout.listitem_booking_detail_seat, null);
		return view;
	}
}

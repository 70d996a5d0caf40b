/*
 * Shows already saved passengers as read-only rows, reusing the passenger-info row layout. For
 * each seat record it fills the name and ID fields, disables them, and picks the gender image from
 * the record. No seat number is written and no click handler is attached, so the gender image here
 * cannot be toggled.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;

import java.util.ArrayList;

public class AdapterPassengerInfoDisplay  extends ArrayAdapter<BookingDetailSeat> {
	private final Context mContext;
	private ArrayList<BookingDetailSeat> bookingDetailArrList;
	Drawable drawable_man, drawable_woman;
	ActivityBase activityBase;
	
    public AdapterPassengerInfoDisplay(Context context, ActivityBase activityBase, ArrayList<BookingDetailSeat> values) {
        super(context, R.layout.listview_passenger_info, values);
        this.mContext = context;
        this.bookingDetailArrList = values;
		this.activityBase = activityBase;
		drawable_man = ContextCompat.getDrawable(this.mContext, R.drawable.gender_04_man);
		drawable_woman = ContextCompat.getDrawable(this.mContext, R.drawable.gender_05_woman);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
      if (view == null) {
        LayoutInflater inflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.listview_passenger_info, null);
      }

		EditText name = (EditText) view.findViewById(R.id.etName);
		EditText nrc = (EditText) view.findViewById(R.id.etNRC);
		ImageView gender = (ImageView) view.findViewById(R.id.ivGender);
		
		name.setTypeface(activityBase.getZawGyiTypeFace());
		nrc.setTypeface(activityBase.getZawGyiTypeFace());
		// Disabling the fields keeps them read-only, and this runs on every bind, so recycled
		// views stay disabled too.
		name.setEnabled(false);
		nrc.setEnabled(false);
		
		BookingDetailSeat bookingDetailSeat = bookingDetailArrList.get(position);
		
		// A null gender or any value other than exactly "F" shows the man image, and no tag is set
		// in this adapter.
		if(bookingDetailSeat.getGender() != null && bookingDetailSeat.getGender().compareTo("F") == 0){
			gender.setBackground(drawable_woman);
		}else{
			gender.setBackground(drawable_man);
		}
		// Name and ID are written on every bind, even when they are null, so a recycled row never
		// keeps another passenger's text.
		name.setText(bookingDetailSeat.getName());
		nrc.setText(bookingDetailSeat.getIdentityNo());
		
      return view;
    }
    
    
}

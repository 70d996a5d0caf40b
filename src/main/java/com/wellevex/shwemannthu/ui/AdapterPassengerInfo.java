/*
 * Builds the editable passenger rows of a booking form, one per booked seat, each with the seat
 * number, a name field, an ID field and a gender image. Row 0 is prefilled from the login account
 * when one exists and its reuse flag is on, or from saved contact preferences when no account
 * exists, while every later row has its text cleared. Gender lives in two places, the image
 * background and a tag of "F" or "M". The click handler flips between the two drawables built once
 * in the constructor, comparing by reference.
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
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.util.ArrayList;

public class AdapterPassengerInfo  extends ArrayAdapter<BookingDetailSeat> {
	private final Context mContext;
	private ArrayList<BookingDetailSeat> bookingDetailArrList;
	/**
	 * Every row shares these two instances, because the click handler detects the current gender
	 * with ==. A background drawn from any other drawable object would always read as "not man"
	 * and flip to man.
	 */
	Drawable drawable_man, drawable_woman;
	ActivityBase activityBase;
	
    public AdapterPassengerInfo(Context context, ActivityBase activityBase, ArrayList<BookingDetailSeat> values) {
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

		// The views are looked up on every bind with no holder, so a recycled view gets each field
		// set again below.
		TextView seat_no = (TextView) view.findViewById(R.id.tvSeatNo);
		EditText name = (EditText) view.findViewById(R.id.etName);
		EditText nrc = (EditText) view.findViewById(R.id.etNRC);
		ImageView gender = (ImageView) view.findViewById(R.id.ivGender);
		
		name.setTypeface(activityBase.getZawGyiTypeFace());
		nrc.setTypeface(activityBase.getZawGyiTypeFace());
		
		// Only becomes false when row 0 gets a stored gender. Every other row then takes the
		// woman/"F" default further down, which also clears a gender left over from a recycled
		// row.
		boolean genderEmpty = true;
		// Row 0 reuses the logged-in user's details only when the account exists and the reuse
		// setting is on.
		if(position == 0 && AccountUtils.hasLoginAccount(mContext) && AccountUtils.getUseLoginPhoneAndEmail(mContext)){
			if(AccountUtils.getLoginName(mContext)!=null)
				name.setText(AccountUtils.getLoginName(mContext));
			if(AccountUtils.getLoginNRC(mContext)!=null)
				nrc.setText(AccountUtils.getLoginNRC(mContext));
			if(AccountUtils.getLoginGender(mContext)!=null){
				// Only an exact "F" selects woman, and any other non-null value, for example "f"
				// or "", selects man.
				if(AccountUtils.getLoginGender(mContext).compareTo("F") == 0){
					gender.setBackground(drawable_woman);
					gender.setTag("F");
				}else{
					gender.setBackground(drawable_man);
					gender.setTag("M");
				}
				genderEmpty = false;
			}
		}else if(position == 0 && !AccountUtils.hasLoginAccount(mContext)){
			if(PrefUtils.getContactName(mContext)!=null)
				name.setText(PrefUtils.getContactName(mContext));
			if(PrefUtils.getContactNRC(mContext)!=null)
				nrc.setText(PrefUtils.getContactNRC(mContext));
			if(PrefUtils.getContactGender(mContext)!=null){
				if(PrefUtils.getContactGender(mContext).compareTo("F") == 0){
					gender.setBackground(drawable_woman);
					gender.setTag("F");
				}else{
					gender.setBackground(drawable_man);
					gender.setTag("M");
				}
				genderEmpty = false;
			}
		}else if(position != 0){
			// A recycled row may still show another row's name and ID.
			name.setText("");
			nrc.setText("");
		}
		// Row 0 gets the contact-name hint and other rows get the passenger-name hint, each in
		// English or the other language according to the preference.
		if(PrefUtils.isUsingLanguageEnglish(mContext)){
			if(position == 0)
				name.setHint(R.string.hint_contact_name);
			else
				name.setHint(R.string.hint_passenger_name);
		}else{
			if(position == 0)
				name.setHint(R.string.hint_contact_mmr_name);
			else
				name.setHint(R.string.hint_passenger_mmr_name);
		}
		if(PrefUtils.isUsingLanguageEnglish(mContext))
			nrc.setHint(R.string.hint_nrc_passport);
		else
			nrc.setHint(R.string.hint_nrc_passport_mmr);
		// Example: row 2 never sets genderEmpty to false, so it always starts as woman with tag
		// "F" until tapped.
		if(genderEmpty){
			gender.setBackground(drawable_woman);
			gender.setTag("F");
		}
        // The seat label comes from the backing list at this position, so the list must hold at
        // least position + 1 items.
        seat_no.setText(bookingDetailArrList.get(position).getSeatNo());
        
      	// The listener is replaced on each bind. Each tap toggles: the man drawable becomes
      	// woman/"F", and anything else becomes man/"M".
      	gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           		if(v.getBackground() == drawable_man){
           			v.setBackground(drawable_woman);
           			v.setTag("F");
           		}else{
           			v.setBackground(drawable_man);
           			v.setTag("M");
           		}
            }
        });
	      
      return view;
    }
}

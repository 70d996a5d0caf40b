/*
 * Fills each payment type row with a name, description and icon from the cursor, taking the
 * English or the other-language columns according to the saved language preference. The typeface
 * comes from the owning fragment's host activity, so rows can only be bound after that fragment's
 * onCreate has run.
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
import com.wellevex.shwemannthu.util.PrefUtils;

/**
 * Adapter to bind a payment type cursor to a list.
 */
class PaymentTypeCursorAdapter extends CursorAdapter {
	
	private final Context mContext;
	final FragmentPaymentSelection fragment;
	
	public PaymentTypeCursorAdapter(FragmentPaymentSelection fragmentPaymentSelection, Context context, Cursor c) {
		super(context, c, true /* auto-requery */);
		fragment=fragmentPaymentSelection;
		mContext = context;
		
	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final TextView nameView = (TextView) view.findViewById(R.id.tv_payment_name);
		final TextView desView = (TextView) view.findViewById(R.id.tv_payment_description);
		final ImageView imgView = (ImageView) view.findViewById(R.id.iv_payment_icon);
		desView.setTypeface(fragment.activityPaymentSelection.getZawGyiTypeFace());
		nameView.setTypeface(fragment.activityPaymentSelection.getZawGyiTypeFace());
		if (PrefUtils.isUsingLanguageEnglish(context)){
			nameView.setText(cursor.getString(PaymentTypeQuery.NAME));
			desView.setText(cursor.getString(PaymentTypeQuery.DESCRIPTION));
		}else{
			nameView.setText(cursor.getString(PaymentTypeQuery.MY_NAME));
			desView.setText(cursor.getString(PaymentTypeQuery.MY_DESCRIPTION));
		}
		// The image name is a drawable name. A null name, or one that matches no resource
		// (getIdentifier returns 0), leaves no icon.
		String imageName = cursor.getString(PaymentTypeQuery.IMAGE_NAME);
		// Rows are recycled, so the old icon is cleared first; otherwise a row with no matching
		// image would keep the previous row's icon.
		imgView.setImageDrawable(null);
		
		if (imageName !=null){
			// The full "package:drawable/name" string names the resource on its own, so the lookup
			// does not rely on the type and package arguments.
			int imageId = fragment.getResources().getIdentifier(
					context.getPackageName()+":drawable/" + imageName, "id", null);
			if (imageId > 0) {
				imgView.setImageResource(imageId);
			} 
		}
		
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the item root's layout parameters are not applied.
		return inflater.inflate(R.layout.list_payment_select_item, null);
	}

}

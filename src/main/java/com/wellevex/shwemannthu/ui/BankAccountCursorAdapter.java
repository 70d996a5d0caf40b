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

/**
 * Rows for the bank account list in FragmentPaymentDetails. It starts with no cursor until
 * onLoadFinished supplies one.
 */
class BankAccountCursorAdapter extends CursorAdapter {

	private final Context mContext;
	final FragmentPaymentDetails fragment;

	public BankAccountCursorAdapter(FragmentPaymentDetails paymentDetails, Context context, Cursor c) {
		// The third argument turns on auto-requery.
		super(context, c, true);
		fragment = paymentDetails;
		mContext = context;
	}

	/**
	 * Binds data from the Cursor to the provided view.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// Gets handles to individual view resources
		TextView bankTextView = (TextView) view.findViewById(R.id.tv_bankName);
		ImageView bankImageView = (ImageView)view.findViewById(R.id.iv_bankIcon);
		bankTextView.setTypeface(fragment.activityPaymentDetails.getZawGyiTypeFace());
		
		bankTextView.setText(cursor.getString(BankAccountQuery.BANK_NAME));//bank name
		String iconName = null;
		// The icon is the drawable named ic_ plus the branch name. When no such drawable exists,
		// getIdentifier yields 0 and the row shows no icon.
		iconName = "ic_" + cursor.getString(BankAccountQuery.BRANCH_NAME);//branch name as bank name
		bankImageView.setImageDrawable(null);
		if(iconName != null) {			
			int resourceId = fragment.getResources().getIdentifier(context.getPackageName()+":drawable/"+iconName, "id", null);
			if(resourceId > 0) {
				bankImageView.setImageResource(resourceId);
			}
		}
	}

	/**
	 * Overridden newView() method to inflate the list item views.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// Inflates the list item layout.
		View listItemLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.listitem_account, null);

		return listItemLayout;
	}

}

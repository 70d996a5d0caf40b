/*
 * Shows a date dialog limited to the range from now to 60 days ahead, then reports the chosen date
 * to the fragment that opened it. The target fragment must be set and implement
 * DialogClickListener, and the target request code is sent back so the receiver can tell which
 * field the date is for.
 */
package com.wellevex.shwemannthu.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.wellevex.shwemannthu.util.PrefUtils;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	private DialogClickListener callback;
	private int reqCode = 0;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Both values come from setTargetFragment. The cast throws if the target does not
		// implement the listener.
		reqCode = getTargetRequestCode();
		callback = (DialogClickListener) getTargetFragment();

		final Calendar c = Calendar.getInstance();
		
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
	
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
				this, year, month, day);
		// The minimum is the current moment, so past days are greyed out.
		datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
		// Allow picking up to 60 days ahead
		c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH) + 60);

		// Overflowing DAY_OF_MONTH is rolled forward by the lenient Calendar. For example, March
		// 20 plus 60 days becomes May 19.
		datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
		return datePickerDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Only the date fields are replaced, and the month arrives zero-based from DatePicker,
		// just as Calendar expects.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		
			String date = PrefUtils.SDF_YYYY_MM_DD.format(c.getTime());
			// The same formatted string is passed as both date arguments.
			callback.onSelected(reqCode, date, date);
	}
}

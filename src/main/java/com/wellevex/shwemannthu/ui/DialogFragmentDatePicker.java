/*
 * Date picker dialog that opens on today's date, shows only the calendar view, and takes its title
 * from the language preference.
 */
package com.wellevex.shwemannthu.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.util.Calendar;

public class DialogFragmentDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener{
	
	/**
	 * Calendar.MONTH counts from 0, the same as DatePickerDialog, so the value is passed on
	 * unchanged.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		DatePickerDialog dp=new DatePickerDialog(getActivity(), this, year, month, day);
		dp.getDatePicker().setCalendarViewShown(true);
		dp.getDatePicker().setSpinnersShown(false);
		if(PrefUtils.isUsingLanguageEnglish(getActivity()))
			dp.setTitle(R.string.title_date_picker);
		else
			dp.setTitle(R.string.title_date_picker_my);
		return dp;
	}
	
	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {

	}
}

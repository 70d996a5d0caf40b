/*
 * Shows the terms and conditions in a TextView. readFile loads the English or Myanmar raw
 * resource, depending on the language preference. onActivityCreated renders it as HTML in the host
 * activity's Zawgyi typeface. The host activity is taken in onCreate, and onStart and onStop
 * report the screen to EasyTracker.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FragmentTermsAndConditions extends Fragment {

	Context mContext;
	private ActivityTermsAndConditions activityTermsAndConditions;
	TextView tv_terms;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_terms_and_conditions,
				container, false);
	}

	/**
	 * Copies the stream byte by byte into a buffer and decodes it with the platform default
	 * charset; after an IOException the bytes read so far are still returned.
	 */
	private String readFile() {
		final InputStream inputStream;
		if (PrefUtils.isUsingLanguageEnglish(mContext)) {
			inputStream = getResources().openRawResource(R.raw.terms_conditions);
		} else {
			inputStream = getResources().openRawResource(
					R.raw.terms_conditions_myanmar);
		}

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		if (inputStream != null) {
			try {
				i = inputStream.read();
				while (i != -1) {
					byteArrayOutputStream.write(i);
					i = inputStream.read();
				}
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return byteArrayOutputStream.toString();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final View v = getView();
		tv_terms = (TextView) v.findViewById(R.id.tv_terms);
		tv_terms.setTypeface(activityTermsAndConditions.getZawGyiTypeFace());
		// Html.fromHtml turns the file's markup into styled text.
		tv_terms.setText(Html.fromHtml(readFile()));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an ActivityTermsAndConditions, or this cast throws.
		activityTermsAndConditions = (ActivityTermsAndConditions) getActivity();
		mContext = activityTermsAndConditions;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker records when the screen is visible.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}

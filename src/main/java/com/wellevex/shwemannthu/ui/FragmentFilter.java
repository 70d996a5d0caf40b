/*
 * Shows the filter panel. When the operator row is tapped, it opens the operator list screen with
 * every extra from the host activity's launch intent copied onto it, so whatever the host was
 * started with reaches that screen.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellevex.shwemannthu.R;

public class FragmentFilter extends Fragment implements View.OnClickListener {
	
	Context mContext;
	
	LinearLayout ll_operator;
	
	String fromCity, toCity, fromCityId, toCityId, departDate;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View rootView = getView();
		
		ll_operator = (LinearLayout)rootView.findViewById(R.id.ll_operator);
		
		ll_operator.setOnClickListener(this);
		
	}
		
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ll_operator:
				Intent intent = new Intent(getActivity(), ActivityOperatorList.class);
				// putExtras(Intent) copies the host intent's extras bundle, so the operator list
				// sees exactly what the host was launched with.
				intent.putExtras(getActivity().getIntent());
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_filter, container, false);
	}

	
	
}

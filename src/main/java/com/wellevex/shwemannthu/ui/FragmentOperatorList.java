/*
 * Shows the operators passed in the host activity's intent under the "operators" extra as a list.
 * onCreate keys them by operator id in a LongSparseArray and flattens that into a list for the
 * adapter. onActivityCreated then attaches the adapter once the views exist.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.EndUser_Operator;
import com.wellevex.shwemannthu.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentOperatorList extends Fragment {
	
	private static final String TAG = LogUtils.makeLogTag(FragmentOperatorList.class);
	
	/**
	 * Keys stay sorted in ascending order, so the list shows operators by increasing id, and a
	 * repeated id replaces the operator stored earlier.
	 */
	private LongSparseArray<EndUser_Operator> operatorSparseArr = new LongSparseArray<EndUser_Operator>();
	
	private List<EndUser_Operator> arrayList = null;

	ListView lv_operator;
	
	AdapterOperatorList adapter; 
	
	Context mContext;
	
	/**
	 * Builds a new list, presized with size(), holding operatorSparseArray.valueAt(i) for each index i
	 * from 0 up to size(), in index order.
	 */
	public static List<EndUser_Operator> list(LongSparseArray<EndUser_Operator> operatorSparseArray) {
	    List<EndUser_Operator> arrayList = new ArrayList<EndUser_Operator>(operatorSparseArray.size());
	    for (int i = 0; i < operatorSparseArray.size(); i++)
	        arrayList.add(operatorSparseArray.valueAt(i));
	    return arrayList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View rootView = getView();
		
		lv_operator = (ListView)rootView.findViewById(R.id.lv_operator);
		
		lv_operator.setAdapter(adapter);
		
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The cast is unchecked, so the extra must hold a serialized List of EndUser_Operator.
		List<EndUser_Operator> operators = (List<EndUser_Operator>) getActivity().getIntent().getSerializableExtra("operators");
		// A missing extra skips the loop and leaves the adapter with an empty list.
		for (int i = 0; operators != null && i < operators.size(); i++) {
			operatorSparseArr.put(operators.get(i).getOperatorId(), operators.get(i));
		}
		// Built here so the adapter already exists when onActivityCreated attaches it. It receives
		// the list that operatorSparseArr holds at this point.
		adapter = new AdapterOperatorList(mContext, list(operatorSparseArr));				
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_operator_list, container, false);
	}
}

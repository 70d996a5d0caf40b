/*
 * Shows each EndUser_Operator's name in an operator_list_item row. The constructor points
 * arrayList at the same list passed to ArrayAdapter, so getView's positions match the adapter's
 * items. The static list helper copies a LongSparseArray's values, in ascending key order, into a
 * new ArrayList.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.EndUser_Operator;

import java.util.ArrayList;
import java.util.List;

public class AdapterOperatorList extends ArrayAdapter<EndUser_Operator> {

	private final Context mContext;
	private LongSparseArray<EndUser_Operator> operatorSparseArr = new LongSparseArray<EndUser_Operator>();
	/**
	 * Built from the still-empty operatorSparseArr at field initialisation, so it starts empty
	 * until the constructor replaces it with the caller's list.
	 */
	private List<EndUser_Operator> arrayList = list(operatorSparseArr);  

	public AdapterOperatorList(Context context, List<EndUser_Operator> objects) {
		super(context, R.layout.operator_list_item, objects);
		mContext = context;
		arrayList = objects;
	}

	public static List<EndUser_Operator> list(LongSparseArray<EndUser_Operator> map) {
		List<EndUser_Operator> list = new ArrayList<EndUser_Operator>(map.size());
		for (int i = 0; i < map.size(); i++) {
			list.add(map.valueAt(i));
		}
		return list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflate the views from XML
			rowView = inflater.inflate(R.layout.operator_list_item, null);
		}
		// The name is read fresh on each call, so a recycled row shows the operator at the current
		// position.
		TextView tv_operatorname = (TextView) rowView.findViewById(R.id.tv_operatorname);
		tv_operatorname.setText(arrayList.get(position).getName());
		return rowView;
	}
}

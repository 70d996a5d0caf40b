/*
 * Binds each BusResultDetail to a bus_search_result_list_item row, reusing convertView when one is
 * given. Labels and currency text depend on PrefUtils.isUsingLanguageEnglish, and the typeface
 * comes from the ActivityRouteResults passed in. Times go through UIUtils.convert24to12 with the
 * raw value as fallback. The seat count picks the fare badge colour, and a promotion line appears
 * only when a promotion id is set and some text results.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AdapterBusSearchResult extends ArrayAdapter<BusResultDetail> {
	
	private final Context mContext;
	private ArrayList<BusResultDetail> busResultDetailList;
	ActivityRouteResults activityRouteResults;
	SimpleDateFormat sdf_ampm = new SimpleDateFormat("hh:mm a");

	public AdapterBusSearchResult(Context context, ActivityRouteResults ac, ArrayList<BusResultDetail> objects) {
		super(context, R.layout.bus_search_result_list_item, objects);
		mContext = context;
		busResultDetailList = objects;
		activityRouteResults = ac;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		// Rows are inflated only when no recycled view is offered; recycled rows keep earlier
		// state, so each field below is set on every call, including empty text and GONE
		// visibility.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflate the views from XML
			rowView = inflater.inflate(R.layout.bus_search_result_list_item, null);
		}
		LinearLayout ll_promotext = (LinearLayout) rowView.findViewById(R.id.ll_promotext);
		TextView tv_promotext = (TextView) rowView.findViewById(R.id.tv_promotext);
		TextView tv_busoperatorname = (TextView) rowView.findViewById(R.id.tv_busoperatorname);
		
		TextView tv_busclass = (TextView) rowView.findViewById(R.id.tv_busclass);
		TextView tv_routenote = (TextView) rowView.findViewById(R.id.tv_routenote);
		
		TextView tv_departtimevalue = (TextView) rowView.findViewById(R.id.tv_departtimevalue);
		TextView tv_arrivaltimevalue = (TextView) rowView.findViewById(R.id.tv_arrivaltimevalue);
		TextView tv_availableseat = (TextView) rowView.findViewById(R.id.tv_availableseat);
		TextView tv_faretxt = (TextView) rowView.findViewById(R.id.tv_faretxt);
		TextView tv_departtime = (TextView) rowView.findViewById(R.id.tv_departtime);
		TextView tv_arrivaltime = (TextView) rowView.findViewById(R.id.tv_arrivaltime);
		
		tv_busoperatorname.setTypeface(activityRouteResults.getZawGyiTypeFace());
		tv_busclass.setTypeface(activityRouteResults.getZawGyiTypeFace());
		tv_routenote.setTypeface(activityRouteResults.getZawGyiTypeFace());
		tv_availableseat.setTypeface(activityRouteResults.getZawGyiTypeFace());
		tv_promotext.setTypeface(activityRouteResults.getZawGyiTypeFace());
		
		String headerseat;
		String headerdollar;
		
		// The depart and arrival headers are set only in the non-English branch; in English they
		// keep the layout's text.
		if(!PrefUtils.isUsingLanguageEnglish(mContext)){
			tv_departtime.setText(R.string.header_departtime);
			tv_arrivaltime.setText(R.string.header_arrivaltime);
			headerseat = mContext.getString(R.string.header_bustickettxt_headerseat);
			headerdollar = mContext.getString(R.string.strMMKyat);
		}
		else{
			headerseat = mContext.getString(R.string.strAvailableSeats);
			headerdollar = mContext.getString(R.string.strCurrency);
		}
		
		BusResultDetail tmpData = busResultDetailList.get(position);
		
		tv_busoperatorname.setText(tmpData.getOperatorName());
		if( tmpData.getBusClassName() != null){
			tv_busclass.setText(tmpData.getBusClassName());
		}else{
			tv_busclass.setText("");
		}
		// A null note clears the text so a recycled row does not keep an earlier note.
		if(tmpData.getRouteNote()!=null){
			tv_routenote.setTextColor(Color.RED);
			tv_routenote.setText(tmpData.getRouteNote());
		}else{
			tv_routenote.setText("");
		}
		
		// When convert24to12 returns null the raw depart time is shown unchanged.
		String dt_value = UIUtils.convert24to12(tmpData.getDepartTime());
		if(dt_value!=null)
			tv_departtimevalue.setText(dt_value);
		else{
			tv_departtimevalue.setText(tmpData.getDepartTime());			
		}
		
		// A null arrival time shows a dash; otherwise it is converted like the depart time, with
		// the same raw fallback.
		String at_value = tmpData.getArrivalTime();
		if( at_value != null){
			at_value = UIUtils.convert24to12(tmpData.getArrivalTime());
			if(at_value!=null)
				tv_arrivaltimevalue.setText(at_value);
			else{
				tv_arrivaltimevalue.setText(tmpData.getArrivalTime());
			}
		}
		else{
			tv_arrivaltimevalue.setText(R.string.strDashSymbol);
		}
		
		int availableseat = tmpData.getAvailableSeat();
		// Example: 5 seats shows "5" plus the seat header and the selected colour behind the fare;
		// 0 or below shows the no-seat text on gray.
		if(availableseat > 0){		
			tv_availableseat.setText(String.valueOf(availableseat) + " " + headerseat);
			tv_faretxt.setBackgroundColor(mContext.getResources().getColor(R.color.navdrawer_text_color_selected));
		}
		else{
			tv_availableseat.setText(mContext.getString(R.string.strNoSeatAvailable));
			tv_faretxt.setBackgroundColor(Color.GRAY);
		}
		
		tv_faretxt.setText(String.valueOf(tmpData.getFare()));
		// Text is the optional name, then either the amount with the currency label or, only when
		// there is no amount, the percentage. For example, a null name, amount 0 and percent 10
		// give "10% OFF"; a name with neither amount nor percent still shows the name plus a
		// space. An empty result hides the row.
		if( tmpData.getPromotionId()>0 ){								
			StringBuffer sb = new StringBuffer();
			if( tmpData.getProName()!=null){
				sb.append(tmpData.getProName() + " ");
			}
			if( tmpData.getProAmt() > 0 ){
				sb.append(tmpData.getProAmt() + headerdollar + " OFF");
			}else if( tmpData.getProPer() > 0 ){
				sb.append(tmpData.getProPer() + "% OFF");
			}
			if(sb.length()>0){
				ll_promotext.setVisibility(View.VISIBLE);
				tv_promotext.setText(sb.toString());
			}
			else{
				ll_promotext.setVisibility(View.GONE);
			}
		}
		else{
			ll_promotext.setVisibility(View.GONE);
		}
				
		return rowView;
	}
}

/*
 * Shows the seat map for the bus chosen on the host ActivitySeatSelection, lets the user pick
 * seats, and passes the picks and total fare on to the customer-info screen. onCreate caches the
 * host activity and the language flag. onActivityCreated then binds the views, reads the selected
 * bus, attaches an adapter over seatGridArray and starts SearchDetailAsyncTask. That task calls
 * onRequestBusDetailSearch on a worker thread and drawSeatLayout on the UI thread. Taps toggle
 * seats through seatSelected and seatDeselcted, which keep seatGridArray and
 * bookingDetailSeatHashMap in step, and displaySelectedSeat recomputes the seat list and fare.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.BookingDetailSeat;
import com.wellevex.shwemannthu.io.model.BookingSeat;
import com.wellevex.shwemannthu.io.model.BusResultDetail;
import com.wellevex.shwemannthu.io.model.EndUser_BusDetailSearchResult;
import com.wellevex.shwemannthu.io.model.EndUser_Point;
import com.wellevex.shwemannthu.io.model.EndUser_ScheduleSeat;
import com.wellevex.shwemannthu.io.model.EndUser_SeatPlan;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.Constants;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.UIUtils;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentSeatSelection extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener  {
	private static final String TAG = LogUtils.makeLogTag(FragmentSeatSelection.class);
	
	/**
	 * Set to the host activity in onCreate, so it must not be used before then.
	 */
	Context mContext;
	ActivitySeatSelection activitySeatSelection;
	/**
	 * Read once in onCreate and used by changeLanguageDisplay. onClick reads the preference again
	 * instead.
	 */
	boolean isUsingEnglish = true;
	
	TextView tv_selectSeat_label,tv_selected_label,tv_available_label,tv_unavailable_label,tv_selected_seats_label;
	TextView tv_currency_label,tv_operator,tv_bus_class,tv_travelDate,tv_seatNo,tv_total_fare,tv_boarding_point;
	TextView tv_dropping_point;
	TextView tv_connection_problem;
	Button bt_passenger_info,btn_passenger_info;
	LinearLayout ll_progressloading;
	LinearLayout llBookingLowerDeck;
	LinearLayout ll_rectangles;
	
	BusResultDetail selectedBus;
	
	EndUser_BusDetailSearchResult busDetailSearchResult = null;
	
	Drawable  seatNormal,seatBooked,seatBlank,seatSelect,seatHold;
	
	ExpandableHeightGridView  seatGridView;
	/**
	 * Backs the grid adapter with one entry per grid cell, row by row, so a cell's position is row
	 * * totalCols + col.
	 */
	ArrayList<BookingSeat> seatGridArray = new ArrayList<BookingSeat>();
	
	/**
	 * Null until the first drawSeatLayout, which creates it and then clears and refills it on each
	 * redraw. Its keys have the form floor:column:row.
	 */
	HashMap<String, BookingSeat> scheduleSeatsHashMap = null;
	/**
	 * The user's current picks, keyed by seat number, so picking the same seat number again
	 * replaces the entry instead of adding a second one.
	 */
	HashMap<String, BookingDetailSeat> bookingDetailSeatHashMap = new HashMap<String, BookingDetailSeat>();
	BookingSeatGridViewAdapter bookingSeatGridViewAdapter;
	
	/**
	 * Per-seat fare from the selected bus. totalFare is this times the number of picked seats.
	 */
	int selectedFare = 0;
	int totalFare = 0;

	public FragmentSeatSelection() {
		// Required empty public constructor
	}

	
	/**
	 * Runs on the AsyncTask worker thread. It stores the server result in busDetailSearchResult
	 * and returns true, or returns false on IOException and leaves the field unchanged.
	 * drawSeatLayout checks that field for null afterwards.
	 */
	final boolean onRequestBusDetailSearch(){
		RemoteDataHandler remoteDataHandler = new RemoteDataHandler(mContext);
		try {
			boolean isForeigner = activitySeatSelection.isForeigner();
			busDetailSearchResult = remoteDataHandler.searchBusDetail(selectedBus.getStartPointId(), 
					selectedBus.getEndPointId(), 
					selectedBus.getScheduleId(), 
					selectedBus.getSeatPlanId(),
					isForeigner
					);
			
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View mainView = getView();
		
		tv_selectSeat_label = (TextView) mainView.findViewById(R.id.tv_selectSeat_label);
		tv_available_label = (TextView) mainView.findViewById(R.id.tv_available_label);
		tv_selected_label = (TextView) mainView.findViewById(R.id.tv_selected_label);
		tv_unavailable_label = (TextView) mainView.findViewById(R.id.tv_unavailable_label);
		tv_selected_seats_label = (TextView) mainView.findViewById(R.id.tv_selected_seats_label);
		
		tv_currency_label = (TextView) mainView.findViewById(R.id.tv_currency_label);
		tv_travelDate = (TextView) mainView.findViewById(R.id.tv_travelDate);
		tv_operator = (TextView) mainView.findViewById(R.id.tv_operator);
		tv_bus_class = (TextView) mainView.findViewById(R.id.tv_bus_class);
		tv_seatNo  = (TextView) mainView.findViewById(R.id.tv_seatNo);
		tv_total_fare = (TextView) mainView.findViewById(R.id.tv_total_fare);
		
		tv_boarding_point = (TextView) mainView.findViewById(R.id.tv_boarding_point);
		tv_dropping_point = (TextView) mainView.findViewById(R.id.tv_dropping_point);
		tv_connection_problem = (TextView) mainView.findViewById(R.id.tv_connection_problem);
		
		// Looks up the same view id as btn_passenger_info further down, so both fields point to
		// one button. This field gets the text and typeface, and the other gets the click
		// listener.
		bt_passenger_info = (Button) mainView.findViewById(R.id.btn_passenger_info);
		
		tv_selected_label.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		tv_available_label.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		tv_unavailable_label.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		tv_selectSeat_label.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		tv_currency_label.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		tv_selected_seats_label.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		tv_operator.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		tv_bus_class.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		tv_boarding_point.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		tv_dropping_point.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		bt_passenger_info.setTypeface(activitySeatSelection.getZawGyiTypeFace());
		
		ll_progressloading =  (LinearLayout) mainView.findViewById(R.id.ll_progressloading);
		
		llBookingLowerDeck = (LinearLayout) mainView.findViewById(R.id.llBookingLowerDeck);
		ll_rectangles =  (LinearLayout) mainView.findViewById(R.id.ll_rectangles);
		
		seatGridView = (ExpandableHeightGridView) mainView.findViewById(R.id.gv_seats);
		seatGridView.setExpanded(true);
		seatGridView.setStretchMode(GridView.NO_STRETCH);
		seatGridView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		btn_passenger_info = (Button) mainView.findViewById(R.id.btn_passenger_info);
		btn_passenger_info.setOnClickListener(this);
		
		// Must come after the views are bound, because it sets text on them.
		changeLanguageDisplay();
		
		
		selectedBus = activitySeatSelection.getSelectedBusDetail();
		
		// With no bus, the activity is finished and the seat fetch below never starts.
		if (selectedBus == null) {
			// No bus to show seats for; close the screen
			activitySeatSelection.finish();
		} else {
			tv_operator.setText(selectedBus.getOperatorName());
			tv_bus_class.setText(selectedBus.getBusClassName());
			tv_travelDate.setText(activitySeatSelection.getDepartDateString() + " ,  "
					+ UIUtils.convert24to12(selectedBus.getDepartTime()));
			selectedFare = selectedBus.getFare();
			
			
			seatSelect = ContextCompat.getDrawable(mContext, R.drawable.seat_select);
			seatNormal = ContextCompat.getDrawable(mContext, R.drawable.seat_normal);
			seatBooked = ContextCompat.getDrawable(mContext, R.drawable.seat_booked);
			// Blank cells have a null shape, and onItemClick ignores taps on a null shape.
			seatBlank =  null;
			
			// The adapter holds seatGridArray itself, so later changes to that list appear after
			// notifyDataSetChanged.
			bookingSeatGridViewAdapter = new BookingSeatGridViewAdapter(mContext,
					R.layout.grid_item_seat,
					seatGridArray);

			seatGridView.setAdapter(bookingSeatGridViewAdapter);
			seatGridView.setOnItemClickListener(this);
			
			// The task holds a reference to this fragment and uses its views in onPreExecute and
			// onPostExecute.
			new SearchDetailAsyncTask(this).execute();
			
		}
	}

		@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.btn_passenger_info:
			
		      // With at least one seat picked, the picks are handed to the host activity and the
		      // customer-info screen opens. Otherwise a message screen explains that no seat is
		      // picked yet.
		      if (bookingDetailSeatHashMap.size() > 0) {
		            
		    	  // Copies the boarding point name shown on screen onto the bus object before it
		    	  // goes back to the activity.
		    	  selectedBus.setStartPointName(tv_boarding_point.getText().toString().trim());
		          // HashMap values have no defined order, so the seat order in this list is
		          // unspecified.
		          ArrayList<BookingDetailSeat> playListArray = new ArrayList<BookingDetailSeat>(bookingDetailSeatHashMap.values());
		          activitySeatSelection.setSelectedSeats(playListArray);
		          activitySeatSelection.setSelectedBusDetail(selectedBus);
		        
		          startActivity(new Intent(activitySeatSelection, ActivityCustomerInfo.class));
		                       
		      } else { //No booked seat yet. Here are dialog message
		          Intent intent = new Intent(activitySeatSelection,ActivityDisplayMessage.class);
		          // The language preference is read again here, so the message text follows the
		          // current setting.
		          if (PrefUtils.isUsingLanguageEnglish(mContext)) {
		              intent.putExtra("myMessage", getString(R.string.toast_msg_no_booked_seat));
		          } else {
		              intent.putExtra("myMessage", getString(R.string.toast_msg_no_booked_seat_mm));
		          }
		          startActivity(intent);
		      }
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activitySeatSelection = (ActivitySeatSelection) getActivity();
		mContext = activitySeatSelection;
		isUsingEnglish = PrefUtils.isUsingLanguageEnglish(mContext);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_seat_selection, container,
				false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long rowId) {

		// Decides by comparing drawable references, not by state. Selected and free seats share
		// the seatSelect and seatNormal instances, so identity works. Booked seats match neither
		// branch, so tapping them does nothing.
		Drawable selected_seat = seatGridArray.get(position)
					.getSeatShape();
		if (selected_seat == null) {
			return;
		} else if (selected_seat == seatNormal) {
			seatSelected(position);
		} else if (selected_seat == seatSelect) {
			seatDeselcted(position);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop follow this fragment's onStart and onStop but are reported
		// against the host activity.
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.activityStop(getActivity());
	}
	public void changeLanguageDisplay(){
		if (isUsingEnglish) {
			
			tv_selectSeat_label.setText(R.string.tv_text_selectseat);
			tv_selected_label.setText(R.string.tv_text_seat_selected);
			tv_available_label.setText(R.string.tv_text_seat_available);
			tv_unavailable_label.setText(R.string.tv_text_seat_unavailable);
			tv_currency_label.setText(R.string.currency);
			tv_selected_seats_label.setText(R.string.currency_selected_seats);
			
			bt_passenger_info.setText(R.string.tv_text_passengers_info);
		} else {
			
			tv_selectSeat_label.setText(R.string.tv_text_selectseat_mm);
			tv_selected_label.setText(R.string.tv_text_seat_selected_mm);
			tv_available_label.setText(R.string.tv_text_seat_available_mm);
			tv_unavailable_label.setText(R.string.tv_text_seat_unavailable_mm);
			tv_currency_label.setText(R.string.currency_mm);
			tv_selected_seats_label.setText(R.string.currency_selected_seats_mm);
			
			bt_passenger_info.setText(R.string.tv_text_passengers_info_mm);
		}
	
	}
	
	public void seatSelected(int position){
		BookingSeat bookingSeat = seatGridArray.get(position);

		// Adds the seat to the picks under its seat number, using the seat's schedule seat id and
		// number.
		BookingDetailSeat bookingDetailSeat = new BookingDetailSeat(
				bookingSeat.getScheduleSeatId(),
				-1L,
				-1L,
				bookingSeat.getSeatNo(),
				null,
				null,
				"M",
				false);
		bookingDetailSeatHashMap.put(bookingSeat.getSeatNo(), bookingDetailSeat);

		// Replaces the grid entry with a new BookingSeat that carries the seatSelect instance, so
		// the next tap on this cell goes to seatDeselcted.
		seatGridArray.remove(position);
		BookingSeat s = new BookingSeat(seatSelect,
				bookingSeat.getSeatNo(),
				bookingSeat.getScheduleSeatId());
		seatGridArray.add(position,s);
		bookingSeatGridViewAdapter.notifyDataSetChanged();

		displaySelectedSeat();

	}
	public void seatDeselcted(int position){
		BookingSeat bookingSeat = seatGridArray.get(position);

		bookingDetailSeatHashMap.remove(bookingSeat.getSeatNo());

		// Puts back a seatNormal entry at the same position, so the cell can be picked again.
		seatGridArray.remove(position);
		BookingSeat s = new BookingSeat(seatNormal,
				bookingSeat.getSeatNo(),
				bookingSeat.getScheduleSeatId());
		seatGridArray.add(position,s);
		bookingSeatGridViewAdapter.notifyDataSetChanged();

		displaySelectedSeat();

	}
	public void displaySelectedSeat(){
		// Builds a text such as " : A1, B2", with a colon before the first seat and commas after.
		// With no picks the text is empty and the total is 0.
		if(bookingDetailSeatHashMap!=null){
			StringBuffer stringBuffer = new StringBuffer();
			for (String seatNo : bookingDetailSeatHashMap.keySet()) {
					if(stringBuffer.length()>0)
						stringBuffer.append(", ");
					else
						stringBuffer.append(" : ");
					stringBuffer.append(seatNo);
			}
			tv_seatNo.setText(stringBuffer.toString());
			// Example: a fare of 15000 with 3 seats gives 45000. The default-locale NumberFormat
			// then adds grouping, so an English locale shows "45,000". The total is also stored on
			// selectedBus for later screens.
			totalFare = selectedFare * bookingDetailSeatHashMap.size();
			 NumberFormat numberFormat = NumberFormat.getInstance();
			tv_total_fare.setText(numberFormat.format(totalFare));
			selectedBus.setTotalFare(totalFare);
		}
	}
	void drawSeatLayout(){
		// A failed fetch leaves the result null, and an incomplete result also fails this check.
		// Both show the connection-problem text instead of a grid. At least two points are needed,
		// for boarding and dropping.
		if ((busDetailSearchResult == null) || 
			(busDetailSearchResult.getPoints() == null) ||
			busDetailSearchResult.getScheduleSeats() == null ||
			busDetailSearchResult.getSeatPlan() == null ||
			busDetailSearchResult.getPoints().length < 2) {
			tv_connection_problem.setVisibility(View.VISIBLE);
			return;
		}
		
		tv_connection_problem.setVisibility(View.GONE);
		
		EndUser_Point[] points = busDetailSearchResult.getPoints();
		for (EndUser_Point point : points) {
			// Fills the boarding and dropping names from the point whose id matches. Because of
			// else-if, a point matching both ids only sets boarding.
			if (point.getPointId() == selectedBus.getStartPointId()) {
				tv_boarding_point.setText(point.getPointName());
			} else if (point.getPointId() == selectedBus.getEndPointId()) {
				tv_dropping_point.setText(point.getPointName());
			}
		}
		// Empties the old grid before rebuilding, so repeated draws do not add cells twice.
		if (seatGridArray.size() > 0) {
			seatGridArray.clear();
		}
		bookingSeatGridViewAdapter.clear();
		bookingSeatGridViewAdapter.notifyDataSetChanged();
		seatGridView.removeAllViewsInLayout();
		
		EndUser_SeatPlan seatPlan = busDetailSearchResult.getSeatPlan();
		int totalRows = seatPlan.getLowerTotalRows();
		int totalCols = seatPlan.getLowerTotalCols();
		seatPlan.getLowerTotalSeats();
		
		if (totalRows < 1 || totalCols < 1) {
			tv_connection_problem.setVisibility(View.VISIBLE);
			return;
		}
		tv_connection_problem.setVisibility(View.GONE);
		
		if (scheduleSeatsHashMap != null) {
			scheduleSeatsHashMap.clear();
		} else {
			scheduleSeatsHashMap = new HashMap<String, BookingSeat>();
		}
		
		EndUser_ScheduleSeat[] scheduleSeats = busDetailSearchResult.getScheduleSeats();
		for (int x = 0; x < scheduleSeats.length; x++) {
			int floor = scheduleSeats[x].getFloor();
			int columnNo = scheduleSeats[x].getColumnNo();
			int rowNo = scheduleSeats[x].getRowNo();
			BookingSeat bookingSeat = new BookingSeat();
			bookingSeat.setColumnNo(columnNo);
			bookingSeat.setRowNo(rowNo);
			bookingSeat.setFloor(floor);
			bookingSeat.setSeatId(scheduleSeats[x].getSeatId());
			bookingSeat.setSeatNo(scheduleSeats[x].getSeatNo());
			bookingSeat.setScheduleSeatId(scheduleSeats[x].getScheduleSeatId());
			bookingSeat.setStatusId(scheduleSeats[x].getStatusId());
			
			// Example: floor 1, column 2, row 0 gives key "1:2:0".
			String key = floor + ":" + columnNo + ":" + rowNo;
			scheduleSeatsHashMap.put(key, bookingSeat);
		}
		
		if(totalRows > 0 && totalCols > 0) {
			seatGridView.setNumColumns(totalCols);
			WindowManager wm = (WindowManager) activitySeatSelection
					.getWindowManager();
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;

			// Centers the grid by splitting the leftover width equally. Example: a 1080-pixel
			// screen with 5 columns of 120 pixels leaves 480, so each side gets 240.
			int paddingValue = (screenWidth - (totalCols * seatGridView
					.getRequestedColumnWidth())) / 2;
			seatGridView.setPadding(paddingValue, 10, paddingValue, 10);
			llBookingLowerDeck.setVisibility(View.VISIBLE);
			ll_rectangles.setVisibility(View.VISIBLE);
			 for (int row = 0; row < totalRows; row++) {
			   for (int col = 0; col < totalCols; col++) {

				   BookingSeat bookingSeat = null;
			        if (scheduleSeatsHashMap != null) {
			        	// Only floor 1 is looked up, so seats on other floors are not placed in
			        	// this grid.
			        	String key = 1 + ":" + col + ":" + row;
			        	bookingSeat = scheduleSeatsHashMap.get(key);
			        }
			        
					// A cell with no seat at that position becomes a blank entry with a null shape
					// and no seat number.
					if(bookingSeat == null) {
					 //Add Blank
						seatGridArray.add(new BookingSeat(seatBlank, null, -1L));
					} else {
						// Seats already in bookingDetailSeatHashMap stay marked as selected when
						// the grid is redrawn. Any status other than available is drawn as booked.
						if(bookingSeat.getStatusId() == Constants.SEAT_STATUS_AVAILABLE_ONLINE) {
							if(bookingDetailSeatHashMap!=null && (bookingDetailSeatHashMap
									.get(bookingSeat.getSeatNo()))!= null) {
								seatGridArray.add(new BookingSeat(seatSelect,
										bookingSeat.getSeatNo(),
										bookingSeat.getScheduleSeatId()));
							} else {
								seatGridArray.add(new BookingSeat(seatNormal,
										bookingSeat.getSeatNo(),
										bookingSeat.getScheduleSeatId()));
							}
						} else { //status: booked or hold
							seatGridArray.add(new BookingSeat(seatBooked,
									bookingSeat.getSeatNo(),
									bookingSeat.getScheduleSeatId()));
						}
					}
				
		        }
		    } 
			 // One notification after the whole grid is built, instead of one per cell.
			 bookingSeatGridViewAdapter.notifyDataSetChanged();
		} else {
	        llBookingLowerDeck.setVisibility(View.GONE);
	    }
	}

	/**
	 * A static nested class that holds the fragment through an explicit field. onPreExecute shows
	 * the loading overlay, the fetch runs off the UI thread, and onPostExecute hides the overlay
	 * and draws the seats.
	 */
	static class SearchDetailAsyncTask extends AsyncTask<Void, Integer, Boolean> {
		final FragmentSeatSelection fragment;

		SearchDetailAsyncTask(final FragmentSeatSelection fragment) {
			this.fragment = fragment;
		}
	
		@Override
		protected void onPreExecute() {
			fragment.ll_progressloading.setVisibility(View.VISIBLE);
			//bringToFront should be invoked if not the main view will hide this ProgressBar.
			fragment.ll_progressloading.bringToFront();
		}
	
		@Override
		protected Boolean doInBackground(Void... params) {
			return fragment.onRequestBusDetailSearch();
		}
	
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The success flag is ignored here. drawSeatLayout shows the connection-problem text
			// itself when the result is missing.
			fragment.ll_progressloading.setVisibility(View.GONE);
			fragment.drawSeatLayout();
		}
	
	}
}

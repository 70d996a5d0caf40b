/*
 * Lets the user choose a departure city, an arrival city, a depart date and a foreigner flag, then
 * opens the route results screen. The chosen route is not held here: city ids, English and Burmese
 * names, depart date and foreigner flag are read from and written to the host ActivityMain. City
 * and date dialogs report back through onSelected, keyed by the request code the fragment set as
 * their target. Three cursor loaders run side by side: the city list fills in default cities, and
 * two booking queries set the flags that decide which notification icons onPrepareOptionsMenu
 * adds. Content observers registered in onCreate and removed in onDetach make those loaders reload
 * when the providers change.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.provider.ShweMannThuData.BookingsProvider;
import com.wellevex.shwemannthu.provider.ShweMannThuData.CitiesProvider;
import com.wellevex.shwemannthu.util.Constants;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentSearchRoute extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		DialogClickListener {

	private static final String TAG = LogUtils.makeLogTag(FragmentSearchRoute.class);
	
	/**
	 * Request codes given to each dialog through setTargetFragment; onSelected compares against
	 * them to decide whether the result fills the departure city, the arrival city or the depart
	 * date.
	 */
	static final int START_CITY_DIALOG_REQUEST_CODE = 1;
	static final int END_CITY_DIALOG_REQUEST_CODE = 2;
	static final int DEPART_DATE_DIALOG_REQUEST_CODE = 3;
	
	/**
	 * Loader ids shared by initLoader, onCreateLoader, onLoadFinished and the three observers'
	 * getLoader calls, so each value must stay distinct.
	 */
	final int CITY_LOADER = 0;
	final int BOOKING_LOADER = 1;
	final int TICKET_LOADER = 2;
	
	Context mContext;
	FragmentManager fManager;
	ActivityMain activityMain;
	/**
	 * Set in onLoadFinished from the booking and ticket row counts and read only when the options
	 * menu is prepared.
	 */
	boolean displayBookingNotification = false;
	boolean displayTicketNotification = false;
	
	Button btn_search;
	CheckBox cb_foreigner;
	LinearLayout ll_depature, ll_arrival, ll_depatureDate;
	ImageButton ib_swap_arrow;
	TextView tv_arrival_label, tv_depature_label, tv_departDate_label, tv_fromCity, tv_toCity, tv_dayOfMonth, tv_monthAndYear, tv_dayOfWeek, tv_foreigner;
	
	/**
	 * Item ids added in onPrepareOptionsMenu and matched in onOptionsItemSelected.
	 */
	private static final int MENU_BOOKING = 1;
	private static final int MENU_TICKET = 2;
	private static final int MENU_EN = 3;
	private static final int MENU_MM = 4;
	
	/**
	 * Formatters for the date panel, using the device default locale: a full weekday name, a
	 * two-digit day and a full month name with year.
	 */
	SimpleDateFormat sdf_dayOfWeek = new SimpleDateFormat("EEEE");// Thursday
	SimpleDateFormat sdf_dayOfMonth = new SimpleDateFormat("dd");// 12
	SimpleDateFormat sdf_monthAndSYear = new SimpleDateFormat("MMMM yyyy");
	
	/**
	 * Used only by the ticket query to turn the current instant into date and time strings for
	 * comparison with booking columns.
	 */
	SimpleDateFormat sdf_yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf_hhmm = new SimpleDateFormat("HH:mm");
	
	public FragmentSearchRoute() {
		
	}
	
	private void showDatePicker() {
		// Create and show the dialog.
		DialogFragment newFragment = new DatePickerFragment();
		// Setting the target fragment routes the picked date back into onSelected with request
		// code 3.
		newFragment.setTargetFragment(this, DEPART_DATE_DIALOG_REQUEST_CODE);
		newFragment.show(fManager, getString(R.string.select_date));

	}
	
	public void changeLanguageDisplay() {
		// The language preference is read again on every call, so a menu switch takes effect as
		// soon as this runs; the city views are refreshed through setFromCityToCityNames in either
		// branch.
		if (PrefUtils.isUsingLanguageEnglish(getActivity())) {
			tv_depature_label.setText(R.string.departure_en);
			tv_arrival_label.setText(R.string.arrival_en);
			tv_departDate_label.setText(R.string.depature_date_en);
			btn_search.setText(R.string.search_en);
			tv_foreigner.setText(R.string.foreigner_en);
			setFromCityToCityNames();
		} else {
			tv_depature_label.setText(R.string.departure_mm);
			tv_arrival_label.setText(R.string.arrival_mm);
			tv_departDate_label.setText(R.string.depature_date_mm);
			btn_search.setText(R.string.search_mm);
			tv_foreigner.setText(R.string.foreigner_mm);
			setFromCityToCityNames();
		}
	}

	/**
	 * Display depart date on UI, if null is passed, default current date will be displayed.
	 * Also, save the depart date to ActivityMain
	 */
	void displayDepartDate(String ymd) {
		// A string that does not match the PrefUtils pattern throws ParseException; the trace is
		// printed and neither the stored date nor the views change.
		try {
			Date dDate = null;
			if (ymd != null)
				dDate = PrefUtils.SDF_YYYY_MM_DD.parse(ymd);
			else
				dDate = new Date();// if no depart date is passed, take current date
			
			// Stored before the views are filled, so the value a later search uses is the one
			// shown.
			activityMain.setDepartDate(dDate);// Save the date to activityMain
			
			String dayOfMonth = sdf_dayOfMonth.format(dDate);
			String dayOfWeek = sdf_dayOfWeek.format(dDate);
			String monthAndYear = sdf_monthAndSYear.format(dDate);
			tv_dayOfMonth.setText(dayOfMonth);
			tv_dayOfWeek.setText(dayOfWeek);
			tv_monthAndYear.setText(monthAndYear);
		} catch (ParseException exc) {
			exc.printStackTrace();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up here rather than in onCreateView; activityMain was already set in
		// onCreate, which the lifecycle runs before this method.
		View rootView = getView();
		btn_search = (Button) rootView.findViewById(R.id.btn_search);
		ll_depature = (LinearLayout) rootView.findViewById(R.id.ll_depature);
		ll_arrival = (LinearLayout) rootView.findViewById(R.id.ll_arrival);
		ll_depatureDate = (LinearLayout) rootView.findViewById(R.id.ll_depatureDate);
		ib_swap_arrow = (ImageButton) rootView.findViewById(R.id.ib_route_swap);
		cb_foreigner = (CheckBox) rootView.findViewById(R.id.cb_foreigner);
		tv_fromCity = (TextView) rootView.findViewById(R.id.tv_depart_fromCity);
		tv_toCity = (TextView) rootView.findViewById(R.id.tv_depart_toCity);
		tv_dayOfMonth = (TextView) rootView.findViewById(R.id.tv_dayOfMonth);
		tv_monthAndYear = (TextView) rootView.findViewById(R.id.tv_monthAndYear);
		tv_dayOfWeek = (TextView) rootView.findViewById(R.id.tv_dayOfWeek);
		tv_foreigner = (TextView) rootView.findViewById(R.id.tv_foreigner);
		tv_departDate_label = (TextView) rootView.findViewById(R.id.tv_departDate_label);
		tv_depature_label = (TextView) rootView.findViewById(R.id.tv_departure_label);
		tv_arrival_label = (TextView) rootView.findViewById(R.id.tv_arrival_label);
		
		// The activity's support fragment manager, used to show every dialog this fragment opens.
		fManager = activityMain.getSupportFragmentManager();
		// The same typeface is applied to each text that can show Burmese labels or city names.
		tv_fromCity.setTypeface(activityMain.getZawGyiTypeFace());
		tv_toCity.setTypeface(activityMain.getZawGyiTypeFace());
		tv_depature_label.setTypeface(activityMain.getZawGyiTypeFace());
		tv_arrival_label.setTypeface(activityMain.getZawGyiTypeFace());
		tv_departDate_label.setTypeface(activityMain.getZawGyiTypeFace());
		tv_foreigner.setTypeface(activityMain.getZawGyiTypeFace());
		btn_search.setTypeface(activityMain.getZawGyiTypeFace());
		
		// set onClickListener
		ll_depature.setOnClickListener(this);
		ll_arrival.setOnClickListener(this);
		ll_depatureDate.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		ib_swap_arrow.setOnClickListener(this);
		
		// Must come after the view lookups above because it writes into the label views.
		changeLanguageDisplay();// Display english or mm language
		
		// reset shared preferences
		PrefUtils.resetMySharedPreferences(mContext);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Without this the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_depature:
			selectDepartureCity();
			break;
		case R.id.ll_arrival:
			selectArrivalCity();
			break;
		case R.id.ib_route_swap:
			// Swap from city and to city.
			// Make sure that both are not empty.
			if (activityMain.getFromCityId() != null && activityMain.getToCityId() != null) {
				String tmpFromCityID = activityMain.getFromCityId();
				activityMain.setFromCityId(activityMain.getToCityId());
				activityMain.setToCityId(tmpFromCityID);
				
				String tmpFromCityEngName = activityMain.getFromCityEngName();
				String tmpFromCityMyName = activityMain.getFromCityMyName();
				activityMain.setFromCityEngName(activityMain.getToCityEngName());
				activityMain.setFromCityMyName(activityMain.getToCityMyName());
				activityMain.setToCityEngName(tmpFromCityEngName);
				activityMain.setToCityMyName(tmpFromCityMyName);

				setFromCityToCityNames();
			}
			break;
		case R.id.ll_depatureDate:
			showDatePicker();
			break;
		case R.id.btn_search:
			// An empty city text means no city has been shown yet, so the picker opens instead of
			// searching; the departure city is checked before the arrival city.
			if (tv_fromCity.getText().toString().length() < 1) {
				selectDepartureCity();
				break;
			}

			if (tv_toCity.getText().toString().length() < 1) {
				selectArrivalCity();
				break;
			}
			// The flag is stored on the activity before the results screen starts, so all search
			// inputs are in place first.
			if (cb_foreigner.isChecked())
				activityMain.setForeigner(true);
			else
				activityMain.setForeigner(false);
			
			Intent i = new Intent(activityMain, ActivityRouteResults.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast requires the host to be ActivityMain and throws ClassCastException otherwise;
		// mContext is the same object.
		activityMain = (ActivityMain) getActivity();
		mContext = activityMain;
		
		// initLoader reuses a loader that already exists with the same id, so returning to this
		// fragment does not restart the queries.
		getLoaderManager().initLoader(CITY_LOADER, null, this);// city loader
		getLoaderManager().initLoader(BOOKING_LOADER, null, this);// Booking loader
		getLoaderManager().initLoader(TICKET_LOADER, null, this);// Ticket loader
		// The booking and ticket observers both watch the bookings URI because both loaders query
		// it; passing true also covers changes to descendant URIs.
		getActivity().getContentResolver().registerContentObserver(CitiesProvider.CONTENT_URI, true, cityObserver);
		getActivity().getContentResolver().registerContentObserver(BookingsProvider.CONTENT_URI, true, bookingObserver);
		getActivity().getContentResolver().registerContentObserver(BookingsProvider.CONTENT_URI, true, ticketObserver);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		CursorLoader cursorLoader = null;
		if (loaderId == CITY_LOADER) {
			String sortingOrder = null;
			// The sort column is fixed when the loader is created, which decides which rows
			// onLoadFinished takes as default cities.
			if (PrefUtils.isUsingLanguageEnglish(mContext))
				sortingOrder = CityQuery.SORTING_ORDER_EN;
			else
				sortingOrder = CityQuery.SORTING_ORDER_MM;
			
			cursorLoader = new CursorLoader(mContext, CityQuery.URI,
					CityQuery.PROJECTION, null, null, sortingOrder);
		} else if (loaderId == BOOKING_LOADER) {
			
			// Matches bookings whose status is the online-booked constant and whose expire column
			// is 0, newest booking id first.
			String bookingSelection = "Booking.bookingStatusId =? AND Booking.bookingExpire =0";
			String[] bookingSelectionArgs = new String[] { String.valueOf(Constants.BOOKED_STATUS_ONLINE) };
			final String sortOrder = "Booking.bookingId desc";
			cursorLoader = new CursorLoader(
					mContext, 
					BookingQuery.URI, 
					BookingQuery.PROJECTION, 
					bookingSelection,
					bookingSelectionArgs,
					sortOrder);
		} else if (loaderId == TICKET_LOADER) {
			
			// booking status = ticketing
			// and departs after now: a later date, or today at the current time or later
			long currentTime = System.currentTimeMillis();
			// Date and time come from one instant so they cannot disagree; if the time is 09:30, a
			// booking today at 09:45 matches through the time test, one today at 09:00 does not,
			// and any later date matches through departDate>. This holds only while the stored
			// values use the same yyyy-MM-dd and HH:mm text forms.
			Date curDate = new Date(currentTime);
			String currentDate = sdf_yyyymmdd.format(curDate);
			String currentLocalTime = sdf_hhmm.format(curDate);
			
			// The placeholders are filled in order: status, then a yyyy-MM-dd date string twice, then
			// a 24-hour HH:mm time string, all taken from the same current instant.
			String bookingSelection = "Booking.bookingStatusId =? AND (departDate>? OR (departDate=? AND departTime>=?))";
			String[] bookingSelectionArgs = new String[] { String.valueOf(Constants.PAID_STATUS_ONLINE) , currentDate, currentDate, currentLocalTime};
			final String sortOrder = "Booking.bookingId desc";
			cursorLoader = new CursorLoader(
					mContext, 
					BookingQuery.URI, 
					BookingQuery.PROJECTION, 
					bookingSelection,
					bookingSelectionArgs,
					sortOrder);
			
		}
		// Stays null for any id other than the three loaders.
		return cursorLoader;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Items are not added here; onPrepareOptionsMenu rebuilds them each time the menu is
		// prepared.
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_search_route, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the registrations in onCreate; without it the observers would keep reloading
		// loaders after the fragment leaves its activity.
		mContext.getContentResolver().unregisterContentObserver(cityObserver);
		mContext.getContentResolver().unregisterContentObserver(bookingObserver);
		mContext.getContentResolver().unregisterContentObserver(ticketObserver);
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (cursor != null) {
			if (loader.getId() == CITY_LOADER) {
	
				// Defaults are written only when either city id is empty, so a user's choice is
				// never overwritten by a reload. The first sorted row becomes the departure city
				// and, with more than one row, the last row becomes the arrival city; with five
				// cities sorted by name, the first and fifth names are used.
				if (TextUtils.isEmpty(activityMain.getFromCityId()) || TextUtils.isEmpty(activityMain.getToCityId())) {
					if (cursor.moveToFirst()) {
						activityMain.setFromCityEngName(cursor.getString(CityQuery.NAME));
						activityMain.setFromCityMyName(cursor.getString(CityQuery.MY_NAME));
						activityMain.setFromCityId(cursor.getString(CityQuery.CITY_ID));
	
						if (cursor.getCount() > 1) {
							cursor.moveToLast();
							activityMain.setToCityEngName(cursor.getString(CityQuery.NAME));
							activityMain.setToCityMyName(cursor.getString(CityQuery.MY_NAME));
							activityMain.setToCityId(cursor.getString(CityQuery.CITY_ID));
						}
	
					}
				}
	
				// With a single city only the departure names are set, so this call leaves both
				// views unchanged because it needs all four names.
				setFromCityToCityNames();
			
			} else if (loader.getId() == BOOKING_LOADER) { // BOOKING_LOADER
				// Only the flag changes here; the icon appears or disappears the next time the
				// options menu is prepared.
				if (cursor.getCount()>0)
					displayBookingNotification=true;
				else
					displayBookingNotification=false;
			} else if (loader.getId() == TICKET_LOADER) { // TICKET_LOADER
				if (cursor.getCount()>0)
					displayTicketNotification=true;
				else
					displayTicketNotification=false;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_BOOKING:
			
			// Both notification items open their screen and finish ActivityMain, so this screen is
			// not left on the back stack.
			Intent bookingIntent = new Intent(activityMain, ActivityBookings.class);
			startActivity(bookingIntent);
			activityMain.finish();
			break;
		case MENU_TICKET:
			
			Intent ticketIntent = new Intent(activityMain, ActivityTickets.class);
			startActivity(ticketIntent);
			activityMain.finish();
			break;
		case MENU_EN:
			PrefUtils.setUsingLanguageEnglish(getActivity() , true);
			changeLanguageDisplay();
			break;
		case MENU_MM:
			PrefUtils.setUsingLanguageEnglish(getActivity(), false);
			changeLanguageDisplay();
			break;
			
		}

		// The super result is returned even for handled items, so the handled items do not return
		// true.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps icons from piling up across repeated prepares; the booking and
		// ticket icons follow their flags while the two language icons are always added.
		menu.clear();
		if (displayBookingNotification)
			menu.add(0, MENU_BOOKING, 0,"booking").setIcon(R.drawable.notification_booking).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		if (displayTicketNotification)
			menu.add(0, MENU_TICKET, 0,"ticket").setIcon(R.drawable.notification_ticket).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, MENU_EN, 0,"en").setIcon(R.drawable.icon_en).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, MENU_MM, 0,"mm").setIcon(R.drawable.icon_mm).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// get-number of booking and ticket
		activityMain.invalidateOptionsMenu();
		
		// Each resume shows and stores the current date, replacing any date picked before the
		// fragment paused.
		displayDepartDate(null);
	}

	/**
	 * Callback when the DialogFragment is selected an item.
	 * Either depature city, arrival city or depature date is selected. 
	 * requestCode is based on from where(which Fragment) the DialogFragment is called.<br/>
	 * For instance, startCity has requestCode 1, endCity has requestCode 2, depart date has requestCode 3<br/>
	 * For the value of splitted, position 0 is englishName and position 1 for burmeseName
	 */
	@Override
	public void onSelected(int requestCode, String cityID,
			String splitted) {
		// City results carry "englishName:burmeseName"; "A:B" splits into two parts and updates
		// the names, while "A:B:C" or a null string leaves the names untouched although the city
		// id is still stored.
		String[] splits = null ;
		if (splitted != null)
			splits = splitted.split(":");
		
		if (requestCode == START_CITY_DIALOG_REQUEST_CODE) {
			/*------- text for English and Burmese -------*/
			if (splits != null && splits.length == 2) {
				String englishCityName = splits[0];
				String burmeseCityName = splits[1];
				activityMain.setFromCityEngName(englishCityName);
				activityMain.setFromCityMyName(burmeseCityName);
				if (PrefUtils.isUsingLanguageEnglish(mContext)) {
					tv_fromCity.setText(englishCityName);
				}
				else
					tv_fromCity.setText(burmeseCityName);
			}
			/*------- text for English and Burmese -------*/
			activityMain.setFromCityId(cityID);// set from city id
			
		} else if (requestCode == END_CITY_DIALOG_REQUEST_CODE) {
			
			/*------- text for English and Burmese -------*/
			if (splits != null && splits.length == 2) {
				String englishCityName = splits[0];
				String burmeseCityName = splits[1];
				
				activityMain.setToCityEngName(englishCityName);
				activityMain.setToCityMyName(burmeseCityName);
				
				if (PrefUtils.isUsingLanguageEnglish(mContext))
					tv_toCity.setText(englishCityName);
				else
					tv_toCity.setText(burmeseCityName);
			}
			/*------- text for English and Burmese -------*/
			
			activityMain.setToCityId(cityID);// set to city id
			
		} else if (requestCode == DEPART_DATE_DIALOG_REQUEST_CODE) {
			// For the date dialog the whole string is passed on as a yyyy-MM-dd value rather than
			// split.
			displayDepartDate(splitted);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts here and stops in onStop, both reported against the host
		// activity.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
	void selectArrivalCity() {
		// Create and show the dialog.
		
		/* Exclude the selected *fromCity* from the list */
		DialogFragmentCityListView newFragment = new DialogFragmentCityListView();
		Bundle bundle = new Bundle();
		// Sent even when no departure city is set yet, in which case the stored value is null.
		bundle.putString("selectedCity", activityMain.getFromCityId());// selected city id is passed to further exclude 
		newFragment.setArguments(bundle);
		// The chosen city returns through onSelected with request code 2.
		newFragment.setTargetFragment(this, END_CITY_DIALOG_REQUEST_CODE);
		newFragment.show(fManager, getString(R.string.select_you_deparature_city));
	}

	void selectDepartureCity() {
		// Create and show the dialog.
		
		/* Not to exclude *fromCity* and *toCity* */
		DialogFragmentCityListView newFragment = new DialogFragmentCityListView();
		// No arguments are passed, and the result returns through onSelected with request code 1.
		newFragment.setTargetFragment(this, START_CITY_DIALOG_REQUEST_CODE);
		newFragment.show(fManager, getString(R.string.select_date));
	
	}
	
	public void setFromCityToCityNames(){
		// Views are updated only when all four names are set; otherwise they keep their current
		// text.
		if (activityMain.getFromCityEngName() != null
				&& activityMain.getFromCityMyName() != null
				&& activityMain.getToCityEngName() != null
				&& activityMain.getToCityMyName() != null) {
			if (PrefUtils.isUsingLanguageEnglish(mContext)) {
				tv_fromCity.setText(activityMain.getFromCityEngName());
				tv_toCity.setText(activityMain.getToCityEngName());
			} 
			else {
				tv_fromCity.setText(activityMain.getFromCityMyName());
				tv_toCity.setText(activityMain.getToCityMyName());
			}
		}
	}
	
	/**
	 * The index constants are the column positions in PROJECTION, so the array and the indexes
	 * must change together.
	 */
	interface CityQuery {
	    String[] PROJECTION = {
	    		"City._id",
	    		"City.cityId",
	    		"City.name", 
	    		"City.myName",} ;

	    int _ID = 0 ;
	    int CITY_ID = 1 ;
	    int NAME = 2 ;
	    int MY_NAME = 3 ;
	    String SORTING_ORDER_EN = "City.name";
	    String SORTING_ORDER_MM = "City.myName";
	    Uri URI = CitiesProvider.CONTENT_URI ;
	}
	
	/**
	 * The Handler is created when the fragment object is built, so onChange runs on that thread;
	 * the null check covers a loader that has not been created yet.
	 */
	private final ContentObserver bookingObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			final Loader<Cursor> loader = getLoaderManager().getLoader(BOOKING_LOADER);
			if (loader != null)
				loader.onContentChanged();
		}
	};
	
	/**
	 * Same pattern as the booking observer, but reloads the ticket query, which reads the same
	 * bookings data.
	 */
	private final ContentObserver ticketObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			final Loader<Cursor> loader = getLoaderManager().getLoader(TICKET_LOADER);
			if (loader != null)
				loader.onContentChanged();
		}
	};
	
	/**
	 * Reloads the city list; with ids already set, a reload only refreshes the displayed names.
	 */
	private final ContentObserver cityObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			final Loader<Cursor> loader = getLoaderManager().getLoader(CITY_LOADER);
			if (loader != null)
				loader.onContentChanged();
		}
	};
	
}

/*
 * Shows the user's paid bus ticket bookings in a list and keeps that list in step with the
 * bookings provider. A CursorLoader queries paid bookings, and its cursor is handed to the inner
 * adapter, which binds one row per booking. A ContentObserver registered in onCreate and
 * unregistered in onDetach tells the loader to reload whenever booking data changes. Tapping a row
 * opens its details, swiping deletes it only if it departed over a day ago, and the menu opens a
 * download dialog.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.provider.ShweMannThuData.BookingsProvider;
import com.wellevex.shwemannthu.util.BookingUtils;
import com.wellevex.shwemannthu.util.Config;
import com.wellevex.shwemannthu.util.Constants;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.PrefUtils;
import com.wellevex.shwemannthu.util.SwipeDismissListViewTouchListener;
import com.wellevex.shwemannthu.util.UIUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Must be hosted by ActivityTickets, because onCreate casts its activity to that type.
 */
public class FragmentTickets extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	ListView lv_ticket_view;

	static final int DOWNLOAD_TICKET_DIALOG_REQUEST_CODE = 1;

	/**
	 * Created in onCreate with no cursor; it gets one only when onLoadFinished runs.
	 */
	BookingCursorAdapter bookingCursorAdapter;

	final int BOOKING_LOADER = 0;

	/**
	 * Never assigned here, so the adapter starts empty.
	 */
	Cursor bookingCursor;

	Context mContext;

	FragmentManager fManager;

	Typeface tfZawgyi;

	NumberFormat numberFormat;

	BookingUtils bookingUtils;

	ActivityTickets activityTickets;

	FontUtils fontUtils;

	/**
	 * Parses the date and the 24-hour time columns joined with no separator, so the pattern has no
	 * gap between "dd" and "HH".
	 */
	SimpleDateFormat sdf_yyyymmddhhmm = new SimpleDateFormat(
			"yyyy-MM-ddHH:mm");

	/**
	 * Runs after onCreate, so bookingCursorAdapter already exists when it is set on the list.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View v = getView();
		lv_ticket_view = (ListView) v.findViewById(R.id.lv_ticket_view);
		lv_ticket_view.setEmptyView(v.findViewById(android.R.id.empty));
		lv_ticket_view.setAdapter(bookingCursorAdapter);

		lv_ticket_view
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter returns its cursor moved to the tapped position, so columns
						// are read for that row.
						ListAdapter adapter = (ListAdapter) parent.getAdapter();
						Cursor ticketCursor = (Cursor) adapter.getItem(position);
						String targetBookingId = ticketCursor
								.getString(BookingQuery.BOOKING_ID);
						Intent intent = new Intent(getActivity(),
								ActivityTicketDetails.class);
						Bundle bundle = new Bundle();
						// ActivityTicketDetails reads the booking id back as a String under this
						// key.
						bundle.putString("targetBookingId", targetBookingId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(
				lv_ticket_view, new SwipeDismissListViewTouchListener.DismissCallbacks() {
					@Override
					public boolean canDismiss(int position) {
						// Every row may be swiped; the age check happens in onDismiss instead.
						return true;
					}
					@Override
					public void onDismiss(ListView listView, int[] reverseSortedPositions) {
						for (int position : reverseSortedPositions) {
							// Positions arrive highest first, so each lookup still matches the
							// list as it was before any delete.
							Cursor bookingCursor1 = (Cursor) bookingCursorAdapter.getItem(position);
							long lTime = System.currentTimeMillis();
							// The cutoff is now minus one day.
							lTime -= Config.DAY_MILLIS;
							Date currentTime = new Date(lTime);
							long bookingid = bookingCursor1
									.getLong(BookingQuery.BOOKING_ID);
							String bookingDate = bookingCursor1
									.getString(BookingQuery.DEPART_DATE);
							String bookingTime = bookingCursor1
									.getString(BookingQuery.DEPART_TIME);
							try {
								// The date and time strings are joined with no separator to match
								// the pattern; for example, a departure 30 hours ago is before the
								// cutoff and is deleted, while one 20 hours ago is kept.
								Date bookingDateTime = sdf_yyyymmddhhmm
										.parse(bookingDate + bookingTime);
								// only bookings older than one day are removed
								if (bookingDateTime.before(currentTime)) {
									bookingUtils.deleteBooking(mContext,
											bookingid);
								}

							} catch (ParseException e) {
								// A date or time that does not parse leaves the booking in place.
								e.printStackTrace();
							}

						}
						// Deletes reach the list through the content observer and reloader; this
						// only redraws the current cursor.
						bookingCursorAdapter.notifyDataSetChanged();
					}
				});

		// The listener needs both touch and scroll events, so scrolling can cancel a swipe in
		// progress.
		lv_ticket_view.setOnTouchListener(touchListener);
		lv_ticket_view.setOnScrollListener(touchListener.makeScrollListener());

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are never called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityTickets = (ActivityTickets) getActivity();
		mContext = activityTickets;
		bookingUtils = new BookingUtils();
		fontUtils = new FontUtils(mContext);
		tfZawgyi = fontUtils.getZawgyiTypeFace();
		numberFormat = NumberFormat.getInstance();
		fManager = activityTickets.getSupportFragmentManager();
		// Loader id 0 is matched again in onLoadFinished and by the observer.
		getLoaderManager().initLoader(BOOKING_LOADER, null, this);
		getActivity()
				.getContentResolver()
				.registerContentObserver(BookingsProvider.CONTENT_URI, true,
						bookingObserver);
		bookingCursorAdapter = new BookingCursorAdapter(mContext, bookingCursor);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == BOOKING_LOADER) {
			// Selects bookings whose status is one of the three paid statuses, with the highest
			// booking id first.
			return new CursorLoader(mContext, BookingQuery.URI,
					BookingQuery.PROJECTION,
					"Booking.bookingStatusId in (?,?,?)", new String[] {
							String.valueOf(Constants.PAID_STATUS_AGENT),
							String.valueOf(Constants.PAID_STATUS_OPERATOR),
							String.valueOf(Constants.PAID_STATUS_ONLINE),
					},
					"Booking.bookingId desc");

		}
		// Any other loader id gets no loader.
		return null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_tickets, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragement_tickets, container, false);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the registration in onCreate, so the observer does not outlive the fragment.
		mContext.getContentResolver()
				.unregisterContentObserver(bookingObserver);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId() == BOOKING_LOADER) {
			// changeCursor closes the previous cursor, if any.
			bookingCursorAdapter.changeCursor(data);
			bookingCursorAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The Handler is made when the fragment is constructed, so onChange runs on that thread's
	 * looper.
	 */
	private final ContentObserver bookingObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Marks the loader's data stale so it queries again and calls onLoadFinished with a
			// fresh cursor.
			getLoaderManager().getLoader(BOOKING_LOADER).onContentChanged();
		}

	};

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The loader closes its cursor; the list lets go of it.
		bookingCursorAdapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.btn_ticket_download:
			DialogFragmentTicketDownload dftd = new DialogFragmentTicketDownload();
			// The dialog can send its result back to this fragment with request code 1.
			dftd.setTargetFragment(FragmentTickets.this,
					DOWNLOAD_TICKET_DIALOG_REQUEST_CODE);
			// The user cannot dismiss the dialog with back or an outside tap.
			dftd.setCancelable(false);
			dftd.show(fManager, getString(R.string.download_ticket));
			break;
		default:
			break;
		}
		// The result of super is returned even when the download item was handled.
		return super.onOptionsItemSelected(item);
	}

	class BookingCursorAdapter extends
			android.support.v4.widget.CursorAdapter {

		private LayoutInflater lay_in;

		public BookingCursorAdapter(Context context, Cursor c) {
			// The true flag asks the adapter to requery its cursor when the underlying data
			// changes.
			super(context, c, true);
		}

		@Override
		public void bindView(View row, Context ctx, Cursor cur) {
			TextView tvBookingDate, tvBookingTime, tvTicketName, tvTicketAmount, tvTicketNo, tvTitleDate, tvTitleName, tvTitleName2, tvTitleTime;
			tvBookingDate = (TextView) row
					.findViewById(R.id.tv_booking_ticket_date);
			tvBookingTime = (TextView) row
					.findViewById(R.id.tv_booking_ticket_time);
			tvTicketName = (TextView) row
					.findViewById(R.id.tv_ticket_item_ticket_name);
			tvTicketAmount = (TextView) row
					.findViewById(R.id.tv_ticket_item_ticket_amount);
			tvTicketNo = (TextView) row.findViewById(R.id.tv_ticket_no);

			tvTitleDate = (TextView) row.findViewById(R.id.tv_ticket_title_date);
			tvTitleName = (TextView) row.findViewById(R.id.tv_ticket_title_name);
			tvTitleName2 = (TextView) row
					.findViewById(R.id.tv_ticket_list_title_name);
			tvTitleTime = (TextView) row.findViewById(R.id.tv_ticket_title_time);

			tvTicketName.setTypeface(tfZawgyi);
			tvTicketNo.setTypeface(tfZawgyi);

			tvTitleDate.setTypeface(tfZawgyi);
			tvTitleName.setTypeface(tfZawgyi);
			tvTitleName2.setTypeface(tfZawgyi);
			tvTitleTime.setTypeface(tfZawgyi);
			// Header labels are set again on every bind, so a language change shows once rows are
			// rebound.
			if (PrefUtils.isUsingLanguageEnglish(mContext)) {
				tvTitleDate.setText(R.string.date_english);
				tvTitleName.setText(R.string.ticket_amount_english);
				tvTitleTime.setText(R.string.headticketno_english);
				tvTitleName2.setText(R.string.ticket_name_english);
			} else {
				tvTitleDate.setText(R.string.date);
				tvTitleName.setText(R.string.ticket_amount);
				tvTitleTime.setText(R.string.headticketno);
				tvTitleName2.setText(R.string.ticket_name);
			}
			tvBookingDate.setText(cur.getString(BookingQuery.DEPART_DATE));
			String txtTime = cur.getString(BookingQuery.DEPART_TIME);
			// A null time is shown as empty instead of being passed to the 12-hour converter.
			if (txtTime != null) {
				txtTime = UIUtils.convert24to12(txtTime);
			}
			tvBookingTime.setText(txtTime);
			tvTicketName.setText(cur.getString(BookingQuery.PRODUCT_DESC));
			long amount = cur.getLong(BookingQuery.TOTAL_AMOUNT);
			// Formatted with the default locale's grouping; for example, 25000 shows as "25,000"
			// in an English locale.
			tvTicketAmount.setText(numberFormat.format(amount));
			tvTicketNo.setText(cur.getString(BookingQuery.INVOICE_NO));
		}

		@Override
		public View newView(Context ctx, Cursor curs, ViewGroup parent) {
			lay_in = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// No parent is passed, so the item layout's root layout parameters are not applied.
			View v = lay_in.inflate(R.layout.ticket_booking_list_item, null);

			return v;
		}

	}
}

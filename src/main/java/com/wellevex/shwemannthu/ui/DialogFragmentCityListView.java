/*
 * Shows a searchable list of cities read from the cities content provider and hands the tapped
 * city back to the target fragment, then dismisses itself. onCreate reads the target fragment and
 * request code, reads the departure city to leave out when the code is 2, and starts the city
 * loader. onLoadFinished puts the loader's cursor into the adapter, and the content observer makes
 * the loader reload when provider data changes. While the user types, the text watcher runs its
 * own queries and swaps the adapter's cursor. All of these paths share reqCode, selectedCity and
 * cityAdapter, which onCreate must set first.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.provider.ShweMannThuData.CitiesProvider;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

public class DialogFragmentCityListView extends DialogFragment 
												implements OnClickListener,LoaderCallbacks<Cursor>{
	
	/**
	 * Loader id passed to initLoader. onCreateLoader, onLoadFinished and the observer's loader
	 * lookup all check against it.
	 */
	final int	CITY_LOADER=0;
	EditText et_city_search;
	ImageButton ib_city_search;
	TextView tv_title;
	ListView lv_city;
	CityCursorAdapter cityAdapter;
	Cursor cityCursor;
	/**
	 * Cast from the target fragment in onCreate. It receives the tapped city through onSelected.
	 */
	DialogClickListener callback;
	Typeface tfZawgyi;
	FontUtils fontUtils;
	Context mContext;
	private int callerId=0;
	
	/**
	 * 1 selects the departure title and hint, and 2 selects the arrival title and leaves
	 * selectedCity out of the list. Any other value keeps the layout's own texts.
	 */
	int reqCode=0;
	/**
	 * Set only when reqCode is 2. When it is non-null, every city query adds "cityId != ?" with
	 * this value.
	 */
	String selectedCity=null;
	
	public DialogFragmentCityListView(){
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View fView=DialogFragmentCityListView.this.getView();
		et_city_search=(EditText) fView.findViewById(R.id.et_search_city_text);
		ib_city_search=(ImageButton) fView.findViewById(R.id.ib_search_city);
		tv_title=(TextView) fView.findViewById(R.id.tv_dialog_title);
		tv_title.setTypeface(tfZawgyi);
		et_city_search.setTypeface(tfZawgyi);
		ib_city_search.setOnClickListener(this);
		et_city_search.addTextChangedListener(new GenericTextWatcher(et_city_search));
		// Title and hint follow both the request code and the language preference read at this
		// moment.
		if(reqCode==1){
			if(PrefUtils.isUsingLanguageEnglish(mContext)){
				tv_title.setText(R.string.tv_title_departure_city);
				et_city_search.setHint(R.string.et_hint_search_dept_text_en);
			}else{
				tv_title.setText(R.string.tv_title_departure_city_mm);
				et_city_search.setHint(R.string.et_hint_search_dept_text_mm);
			}
		}else if(reqCode==2){
			if(PrefUtils.isUsingLanguageEnglish(mContext)){
				tv_title.setText(R.string.tv_title_arrival_city);
				et_city_search.setHint(R.string.et_hint_search_dept_text_en);
			}else{
				tv_title.setText(R.string.tv_title_arrival_city_mm);
				et_city_search.setHint(R.string.et_hint_search_dept_text_mm);
			}
		}
		
		lv_city=(ListView) fView.findViewById(R.id.lv_search_city);
		lv_city.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Adapter items are cursors moved to the tapped row.
				cityCursor=(Cursor)parent.getAdapter().getItem(position);
				// Joins both names with a colon, so a name of "A" and a myName of "B" give "A:B".
				String selectedItem= cityCursor.getString(CityQuery.NAME)+":"+cityCursor.getString(CityQuery.MY_NAME);
				String selectedCityId=cityCursor.getString(CityQuery.CITY_ID);
				// Passing reqCode back lets one target fragment tell a departure pick from an
				// arrival pick.
				callback.onSelected(reqCode,selectedCityId,selectedItem);
				dismiss();
			}
			
		});
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.ib_search_city:
				// Clearing the text fires afterTextChanged with an empty string, which reloads the
				// full list and hides this button.
				et_city_search.setText("");
				break;
			default:
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for later preference reads, queries and unregistering the observer in onDetach.
		mContext=getActivity();
		fontUtils=new FontUtils(mContext);
		this.tfZawgyi=fontUtils.getZawgyiTypeFace();
		setStyle(DialogFragment.STYLE_NO_TITLE,0);
		// The caller must set a target fragment that implements DialogClickListener. Otherwise
		// this cast or the getId call below fails.
		callback=(DialogClickListener)getTargetFragment();
		
		//for city adapter . if target request code is 2 then remove selected dept city
		callerId=getTargetFragment().getId();
		reqCode=getTargetRequestCode();
		
		// In arrival mode the arguments must carry "selectedCity". It is read before initLoader so
		// the first query already leaves that city out.
		if(reqCode==2){
			Bundle bundle = getArguments();
			selectedCity = bundle.getString("selectedCity");					
		}
		
		// The adapter created just below starts empty, because cityCursor is only assigned in the
		// click handler. Rows arrive when onLoadFinished swaps in the loader's cursor.
		getLoaderManager().initLoader(CITY_LOADER, null,
				DialogFragmentCityListView.this);
		
		//-----CONTENT OBSERVER------
		this.mContext.getContentResolver().registerContentObserver(CitiesProvider.CONTENT_URI,
				true, cityObserver);
		
		
		//------ ADAPTER ----------------------
		cityAdapter=new CityCursorAdapter(this.mContext, cityCursor);
		
	}
	
	/**
	 * Runs on a Handler bound to the thread that created this fragment. Calling onContentChanged
	 * on the loader makes it reload, and the new cursor comes back through onLoadFinished.
	 */
	final public ContentObserver cityObserver=new ContentObserver(
			new Handler()) {
		
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			
			Loader loader = getLoaderManager().getLoader(
					CITY_LOADER);
			if (loader != null)
				loader.onContentChanged();
		};
		
	};
	//------------------------------
	
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// Builds the same query as the empty-text branch of the text watcher, so the unfiltered
		// list looks the same either way.
		String sortingOrder=null;
		String selection=null;
		String[] args=null;
		CursorLoader cursorLoader=null;
		if(id==CITY_LOADER){
			if(PrefUtils.isUsingLanguageEnglish(mContext))
				sortingOrder=CityQuery.SORTING_ORDER_EN;
			else
				sortingOrder=CityQuery.SORTING_ORDER_MM;
			
			// For example, selectedCity "5" gives the selection "cityId != ?" with args {"5"}.
			if(selectedCity!=null){
				selection=CityQuery.SELECTION;
				args=new String[]{selectedCity};
			}
			
			cursorLoader=new CursorLoader(mContext, CityQuery.URI, CityQuery.PROJECTION, selection, args, sortingOrder);
		}
		
		// Stays null for any id other than CITY_LOADER.
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		if(cursorLoader.getId()==CITY_LOADER){
			// changeCursor also closes the cursor the adapter held before.
			cityAdapter.changeCursor(cursor);
			cityAdapter.notifyDataSetChanged();
			// The adapter is set on lv_city here, so the list shows nothing until the first load
			// finishes.
			lv_city.setAdapter(cityAdapter);
		}
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=null;
		// Inflated with a null parent, so the container's layout params do not apply to the root
		// view.
		view=inflater.inflate(R.layout.dialog_fragment_city, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onDetach() {
		super.onDetach();
		// Balances the registration made in onCreate.
		if(cityObserver!=null){
			mContext.getContentResolver().unregisterContentObserver(cityObserver);
		}
	}
	
	
	/**
	 * The column constants are indexes into PROJECTION in its order: _ID 0, CITY_ID 1, NAME 2,
	 * MY_NAME 3.
	 */
	interface CityQuery{
		
		String SORTING_ORDER_EN="City.name";
		String SORTING_ORDER_MM="City.myName";
		String SELECTION="cityId != ?";
		
		final int _ID=0;
		final int CITY_ID=1;
		final int NAME=2;
		final int MY_NAME=3;
		Uri URI=CitiesProvider.CONTENT_URI;
		String[] PROJECTION= {
				
				"City._id",
				"City.cityId",
				"City.name",
				"City.myName"
		};
	}
	
	class CityCursorAdapter extends CursorAdapter {
		
		private LayoutInflater lay_in;
		
		
		public CityCursorAdapter(Context context,Cursor cursor){
			// true is CursorAdapter's autoRequery flag.
			super(context, cursor, true);
			
		}

		/**
		 * Both names are bound to every row, but only one stays visible. The language preference
		 * is read again on each bind.
		 */
		@Override
		public void bindView(View aView, Context context, Cursor cursor) {
			//populate rows with data from cursor
			TextView tv_name=(TextView) aView.findViewById(R.id.tv_city_name);
			TextView tv_myName=(TextView) aView.findViewById(R.id.tv_city_myName);
			tv_myName.setTypeface(tfZawgyi);
			tv_name.setText(cursor.getString(CityQuery.NAME));
			tv_myName.setText(cursor.getString(CityQuery.MY_NAME));
			if(PrefUtils.isUsingLanguageEnglish(mContext)){
				tv_name.setVisibility(View.VISIBLE);
				tv_myName.setVisibility(View.GONE);
			}else{
				tv_name.setVisibility(View.GONE);
				tv_myName.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			//inflate view for particular row and return it.
			lay_in=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView=lay_in.inflate(R.layout.layout_city_adapter, null);
			return itemView;
		}
		
		
	}

	/**
	 * Reacts only when the watched view is et_search_city_text. Any other id does nothing.
	 */
	class GenericTextWatcher implements TextWatcher{
		
		private View view;
		GenericTextWatcher(View view){
			this.view=view;
		}
		
		@Override
		public void afterTextChanged(Editable text) {
			String aString=text.toString();
			Cursor c;
			switch(view.getId()){
			case R.id.et_search_city_text:
				// Empty text restores the full list, using the same sort and exclusion rules as
				// onCreateLoader.
				if(aString.length()==0){
					ib_city_search.setVisibility(View.INVISIBLE);
					String sortOrder=null;
					String selection=null;
					String[] args=null;
					if(PrefUtils.isUsingLanguageEnglish(mContext))
						sortOrder=CityQuery.SORTING_ORDER_EN;
					else
						sortOrder=CityQuery.SORTING_ORDER_MM;
					
					if(selectedCity!=null){
						selection=CityQuery.SELECTION;
						args=new String[]{selectedCity};
					}
					// The query runs directly on the calling thread instead of through the loader.
					c=mContext.getContentResolver().query(CityQuery.URI, CityQuery.PROJECTION, selection, args, sortOrder);
					cityAdapter.changeCursor(c);
					cityAdapter.notifyDataSetChanged();
				}else {
					ib_city_search.setVisibility(View.VISIBLE);
					// In arrival mode the departure city stays left out, as in the full list.
					String exclusion = selectedCity != null ? " AND " + CityQuery.SELECTION : "";
					// Matches the text anywhere in the name. For example, "ya" with selectedCity
					// "5" gives "name like ? AND cityId != ?" with args {"%ya%","5"}.
					String[] args = selectedCity != null ? new String[]{"%"+aString+"%", selectedCity} : new String[]{"%"+aString+"%"};
					// English filters and sorts by name. Otherwise both filtering and sorting use
					// myName.
					if(PrefUtils.isUsingLanguageEnglish(mContext)){
						 c=mContext.getContentResolver().query(CityQuery.URI, CityQuery.PROJECTION, "name like ?" + exclusion, 
								args, CityQuery.SORTING_ORDER_EN);
					}else{
						c=mContext.getContentResolver().query(CityQuery.URI, CityQuery.PROJECTION, "myName like ?" + exclusion, 
								args, CityQuery.SORTING_ORDER_MM);
					}
					
					cityAdapter.changeCursor(c);
					cityAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}

	}
}

/*
 * Keeps local content-provider data in step with the server. fetchSyncState posts the stored
 * per-key sync markers and receives a manifest whose data links name the keys to refresh.
 * sendAndfetchAndApplyData(String) posts each handled key's dirty data and lets its JSONHandler
 * turn the reply into ContentProviderOperations. It applies them in one batch, stores new markers
 * only after the batch succeeds, and notifies observers per key. The single-key overload does the
 * same for a caller's handler, the search methods query buses without touching the provider, and
 * mContentProviderOperationsDone sums applied operations per instance.
 */
package com.wellevex.shwemannthu.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellevex.shwemannthu.io.AccountHandler;
import com.wellevex.shwemannthu.io.BusDetailSearchHandler;
import com.wellevex.shwemannthu.io.BusSearchHandler;
import com.wellevex.shwemannthu.io.CityHandler;
import com.wellevex.shwemannthu.io.JSONHandler;
import com.wellevex.shwemannthu.io.PaymentTypeHandler;
import com.wellevex.shwemannthu.io.model.DataManifest;
import com.wellevex.shwemannthu.io.model.EndUser_BusDetailSearchResult;
import com.wellevex.shwemannthu.io.model.EndUser_BusSearchResult;
import com.wellevex.shwemannthu.provider.ShweMannThuData;
import com.wellevex.shwemannthu.util.Config;
import com.wellevex.shwemannthu.util.LogUtils;
import com.wellevex.shwemannthu.util.NetworkUtilities;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDataHandler {
    private static final String TAG = LogUtils.makeLogTag(RemoteDataHandler.class);
    
	/**
	 * A manifest reply is accepted only when its format field equals this value exactly.
	 */
	final private String MANIFEST_FORMAT = "mygreen_json_v1";
	private static final String DATA_KEY_CITY = "UserCity";
	private static final String DATA_KEY_PAYMENT_TYPE = "UserPaymentType";
	private static final String DATA_KEY_BANK_ACCOUNT = "UserBankAccount";
	private static final String DATA_KEY_ENDUSER_APPUSER = "UserAppUser";
	private static final String DATA_KEY_BOOKING_AND_DETAIL = "UserBookingAndDetail";
	private static final String DATA_KEY_BOOKING_AND_DETAIL_CANCEL = "UserBookingAndDetailCancel";
	private static final String DATA_KEY_USER_TICKET = "UserTicket";
	private static final String DATA_KEY_USER_TICKET_DOWNLOAD = "UserTicketDownload";
	/**
	 * These keys' sync markers are sent for a full sync. MASTER_DATA_KEYS_IN_ORDER is the subset
	 * used when masterSync is true, and it leaves out the app-user key.
	 */
	private static final String[] DATA_KEYS_IN_ORDER = new String[] {
	    DATA_KEY_CITY,
	    DATA_KEY_PAYMENT_TYPE,
	    DATA_KEY_BANK_ACCOUNT,
	    DATA_KEY_ENDUSER_APPUSER
	    };
	private static final String[] MASTER_DATA_KEYS_IN_ORDER = new String[] {
		DATA_KEY_CITY,
		DATA_KEY_PAYMENT_TYPE,
		DATA_KEY_BANK_ACCOUNT
		};	
	/**
	 * Prefixed to a data key to form the preference key for that key's sync marker, so the city
	 * marker lives under green_user_sync_state_UserCity.
	 */
	private static final String GREEN_SYNC_PREFIX = "green_user_sync_state_";
	
    Context mContext = null;
    /**
     * Maps a data key to the handler that builds its request and parses its reply. The map is
     * filled lazily by initHandlerMap.
     */
    HashMap<String, JSONHandler> myHandlerForKey = null;
    CityHandler mCityHandler = null;
    PaymentTypeHandler mPaymentTypeHandler = null;
    AccountHandler mAccountHandler = null;
    
    /**
     * Accumulates across every sendAndfetchAndApplyData call on this instance and is never reset.
     */
    private int mContentProviderOperationsDone = 0;
    
    private static final String SP_KEY_DATA_TIMESTAMP = "data_timestamp";
    
    /**
     * getDataTimestamp returns this when nothing is stored, including after resetDataTimestamp has
     * removed the stored value.
     */
    private static final String DEFAULT_TIMESTAMP = "Sat, 1 Jan 2000 00:00:00 GMT";
    
    public RemoteDataHandler(Context context) {
    	myHandlerForKey = new HashMap<String, JSONHandler>();
    	mContext = context;
    	mCityHandler = null;
    	mPaymentTypeHandler = null;
    	mAccountHandler = null;
    }
    
    public static String getDataKeyBookingAndDetail() {
		return DATA_KEY_BOOKING_AND_DETAIL;
	}
    
    public static String getDataKeyBookingAndDetailCancel() {
		return DATA_KEY_BOOKING_AND_DETAIL_CANCEL;
	}

    public static String getDataKeyCity() {
		return DATA_KEY_CITY;
	}

    public static String getDataKeyEndUserAppuser() {
		return DATA_KEY_ENDUSER_APPUSER;
	}

    public static String getDataKeyPaymentType() {
		return DATA_KEY_PAYMENT_TYPE;
	}

	public static String getDataKeyUserTicket() {
		return DATA_KEY_USER_TICKET;
	}

	public static String getDataKeyUserTicketDownload() {
		return DATA_KEY_USER_TICKET_DOWNLOAD;
	}
	
	public static String getDefaultTimestamp() {
		return DEFAULT_TIMESTAMP;
	}
	
    /**
     * Fills the map only on first use, so repeated syncs on one instance reuse the same three
     * handlers. Only city, payment type and bank account get handlers, so an app-user link in a
     * manifest is skipped during sync.
     */
    private void initHandlerMap() {
     	if (myHandlerForKey.size() <= 0) {
	       	this.myHandlerForKey.put(DATA_KEY_CITY, mCityHandler = new CityHandler(mContext));
	       	this.myHandlerForKey.put(DATA_KEY_PAYMENT_TYPE, mPaymentTypeHandler = new PaymentTypeHandler(mContext));
	       	this.myHandlerForKey.put(DATA_KEY_BANK_ACCOUNT, mAccountHandler = new AccountHandler(mContext));
	    }    	
    }
    
    public static void resetDataTimestamp(Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	// commit writes the removal synchronously before returning.
    	sp.edit().remove(SP_KEY_DATA_TIMESTAMP).commit();
    }
	
    /**
     * Builds a JSON object of key to stored marker and posts it to the GreenUserSyncStates
     * endpoint. For master data that is {"UserCity": m1, "UserPaymentType": m2, "UserBankAccount":
     * m3}. It returns the manifest's links joined with ':', or null when there is no stream, the
     * body is empty, the format differs or there are no links.
     */
    public String fetchSyncState(boolean isMasterData) throws IOException{
    	
    	Gson gson = new Gson();
    	JSONObject remoteSyncStateForm = new JSONObject();
    	if (isMasterData) {
    		for (int i = 0; i < MASTER_DATA_KEYS_IN_ORDER.length; i++) {
    			try {
    				remoteSyncStateForm.put(MASTER_DATA_KEYS_IN_ORDER[i], PrefUtils.getSyncMarker(mContext, GREEN_SYNC_PREFIX + MASTER_DATA_KEYS_IN_ORDER[i]));
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}    		
    	} else {
	    	for (int i = 0; i < DATA_KEYS_IN_ORDER.length; i++) {
	    		try {
	    			remoteSyncStateForm.put(DATA_KEYS_IN_ORDER[i], PrefUtils.getSyncMarker(mContext, GREEN_SYNC_PREFIX + DATA_KEYS_IN_ORDER[i]));
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
	    	}    		
    	}
    	
    	String strMessage = remoteSyncStateForm.toString();
    	
  		NetworkUtilities networkUtils = new NetworkUtilities(mContext);
  		InputStream stream = networkUtils.executePost("GreenUserSyncStates", null, strMessage);
  		if (stream != null) {
  			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
  			String currentLine;
  			StringBuffer unprocessedData = new StringBuffer();
  			try {
  				// readLine drops line breaks, so the whole body is concatenated into one string
  				// before Gson parses it.
  				while ((currentLine = reader.readLine()) != null) {
  					unprocessedData.append(currentLine);
  				}
  			} finally {
  				// Closing in finally releases the stream even when reading throws.
  				reader.close();
  			}
  			if (unprocessedData != null && unprocessedData.length()>0) {
  				DataManifest dataManifest = gson.fromJson(unprocessedData.toString(), DataManifest.class);
  				StringBuffer dataLinks = new StringBuffer();
  				if (dataManifest != null
  						&& dataManifest.format.compareTo(MANIFEST_FORMAT)==0
  						&& dataManifest.data_links != null) {
  					// Links such as [UserCity, UserBankAccount] become "UserCity:UserBankAccount",
  					// the form that sendAndfetchAndApplyData(String) splits apart again.
  					String dataLink = TextUtils.join(":", dataManifest.data_links);
  					if (dataLinks.length()>0) {
  						dataLinks.append(":");
  					}
  					dataLinks.append(dataLink);
  					return dataLinks.toString();
  				}
  			}
  		}    	
    	return null;   	    	
    }
    
    
    public int getContentProviderOperationsDone() {
		return mContentProviderOperationsDone;
	}

	public String getDataTimestamp() {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
    	String str = sp.getString(SP_KEY_DATA_TIMESTAMP, DEFAULT_TIMESTAMP);
    	return str;
    }
	
	/**
	 * Sends the place ids, schedule id, passenger count, language flag and useQueue as one query
	 * string. Returns the BusDetailSearchHandler result, or null when no stream comes back.
	 */
	public EndUser_BusDetailSearchResult searchBusDetail(long startCityid, long endCityId, long scheduleId, int numOfPeople, boolean useQueue) throws IOException {
		NetworkUtilities networkUtils = new NetworkUtilities(mContext);
		String params = "spid=" + startCityid + "&epid=" + endCityId + "&sid=" + scheduleId + "&spaid=" + numOfPeople + "&eng="+PrefUtils.isUsingLanguageEnglish(mContext) + "&feg=" + useQueue;
		InputStream stream = networkUtils.executeMySearch(Config.BUS_DETAIL_SEARCH_URI, params);
		if (stream != null) {
			return new BusDetailSearchHandler(mContext).process(stream);
		}
		return null;
	}

	/**
	 * Same pattern as searchBusDetail: the city ids and date are inserted into the query string as
	 * given, and null is returned when no stream comes back.
	 */
	public EndUser_BusSearchResult searchBuses(String fromCityId, String toCityId, String date, boolean useQueue) throws IOException {				
		NetworkUtilities networkUtils = new NetworkUtilities(mContext);
		String params = "fcid=" + fromCityId + "&tcid=" + toCityId + "&dd=" + date + "&eng="+PrefUtils.isUsingLanguageEnglish(mContext) + "&feg=" + useQueue;
		InputStream stream = networkUtils.executeMySearch(Config.BUS_SEARCH_URI, params); 
		if(stream != null){
			return new BusSearchHandler(mContext).process(stream);
		}
		return null;
	}

    /**
     * Expects ':'-separated keys as returned by fetchSyncState. A key whose post returns no stream
     * adds no operations and no marker.
     */
    public void sendAndfetchAndApplyData(String combinedDataLinks) throws IOException {
    	int i;
    	
    	this.initHandlerMap();
    	
		NetworkUtilities networkUtils = new NetworkUtilities(mContext);
		ArrayList<ContentProviderOperation> allContentProviderOperations = new ArrayList<ContentProviderOperation>();
		HashMap<String, Long> syncMarkers = new HashMap<String, Long>();
		String[] dataKeys = TextUtils.split(combinedDataLinks, ":");
		for (i=0; i<dataKeys.length; i++) {
    		JSONHandler handler = (this.myHandlerForKey.containsKey(dataKeys[i]) ? myHandlerForKey.get(dataKeys[i]) : null);
    		if (handler != null) {
    			String strMessage = handler.getDirtyData();
		       	InputStream stream = networkUtils.executePost(dataKeys[i], null, strMessage);
		       	if (stream != null) {
					// we do have the data
					handler.process(stream);
					handler.makeContentProviderOperations(allContentProviderOperations);
					//add MaxSyncState to syncMarkers
	        		syncMarkers.put(GREEN_SYNC_PREFIX + dataKeys[i], handler.getMaxSyncState());
		       	}
    		}
		}
		int contentProviderOperationsToApply = allContentProviderOperations.size();
		// Every key's operations go to the provider in one applyBatch call. Its checked failures
		// are rethrown as RuntimeException, which passes through callers that catch only
		// IOException.
		if (contentProviderOperationsToApply > 0) {
    		try {
    			mContext.getContentResolver().applyBatch("com.wellevex.shwemannthu.enduser", allContentProviderOperations);
    		} catch (RemoteException e) {
    		    LogUtils.LOGE(TAG, "RemoteException while applying content provider operations.");

    			throw new RuntimeException("Error executing content provider batch operation", e);
    		} catch (OperationApplicationException e) {
    		    LogUtils.LOGE(TAG, "OperationApplicationException while applying content provider operations.");

    			throw new RuntimeException("Error executing content provider batch operation", e);
    		}	    		
    		
    		//there is no execution error, so we update syncMarkers in preference
    		for (String syncKey : syncMarkers.keySet()) {
    			PrefUtils.setSyncMarker(mContext, syncKey, syncMarkers.get(syncKey));
    		}
		}
		// Added even when zero, so the total counts only operations actually handed to applyBatch.
		this.mContentProviderOperationsDone = this.mContentProviderOperationsDone + contentProviderOperationsToApply;

		ContentResolver resolver = mContext.getContentResolver();
	    // Every key in the link list gets a change notification on BASE_CONTENT_URI/key, including
	    // keys skipped above and keys that produced no operations.
	    for (i=0; i<dataKeys.length; i++) {
		    resolver.notifyChange(ShweMannThuData.BASE_CONTENT_URI.buildUpon().appendPath(dataKeys[i]).build(), null);
	    }
    }
    
    /**
     * Single-key variant: the caller supplies a handler whose dirty data is already set. No sync
     * marker is saved, and BASE_CONTENT_URI/dataKey is notified whether or not anything was
     * applied.
     */
    public void sendAndfetchAndApplyData(String dataKey, JSONHandler jsonHandler) throws IOException {
    		NetworkUtilities networkUtils = new NetworkUtilities(mContext);
    		ArrayList<ContentProviderOperation> allContentProviderOperations = new ArrayList<ContentProviderOperation>();
	       	InputStream stream = networkUtils.executePost(dataKey, null, jsonHandler.getDirtyData());
	       	if (stream != null) {
	       		jsonHandler.process(stream);
	       		jsonHandler.makeContentProviderOperations(allContentProviderOperations);
	       	}
    		
    		int contentProviderOperationsToApply = allContentProviderOperations.size();
    		if (contentProviderOperationsToApply > 0) {
				try {
					mContext.getContentResolver().applyBatch("com.wellevex.shwemannthu.enduser", allContentProviderOperations);
				} catch (RemoteException e) {
				    LogUtils.LOGE(TAG, "RemoteException while applying content provider operations.");

					throw new RuntimeException("Error executing content provider batch operation", e);
				} catch (OperationApplicationException e) {
				    LogUtils.LOGE(TAG, "OperationApplicationException while applying content provider operations.");

					throw new RuntimeException("Error executing content provider batch operation", e);
				}	    		
    		}
    		this.mContentProviderOperationsDone = this.mContentProviderOperationsDone + contentProviderOperationsToApply;
    		ContentResolver resolver = mContext.getContentResolver();
		    resolver.notifyChange(ShweMannThuData.BASE_CONTENT_URI.buildUpon().appendPath(dataKey).build(), null);
    }
    
    public void sendAndfetchAndApplyData(boolean masterSync) throws IOException {
    	// Nothing is sent or applied when fetchSyncState returns null.
    	String combinedDataLinks = this.fetchSyncState(masterSync);
    	if (combinedDataLinks != null) {
    		this.sendAndfetchAndApplyData(combinedDataLinks);
    	}    	
    }
    
    public void setDataTimestamp(String timestamp) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
    	// commit stores the timestamp synchronously, so a following getDataTimestamp sees it.
    	sp.edit().putString(SP_KEY_DATA_TIMESTAMP, timestamp).commit();
    }
}

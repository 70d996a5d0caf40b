package com.wellevex.shwemannthu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.network.http.HttpResponse;
import com.network.http.BaseRequestLogger;
import com.network.http.RequestLogger;
import com.google.common.io.BaseEncoding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/**
 * Utilities used to communicate with the server, including user
 * authentication.
 */
public final class NetworkUtilities {
	private static final String TAG = "NetworkUtilities";
	
	private final String myApp, myAppSecret;
	private final int targetOpId;
	private int mAppVersion; // current app version code

	/**
	 * Configure Timeouts here if needed
	 */
	public static final int HTTP_REQUEST_TIMEOUT_MS = 200000;
	public static final int HTTP_READ_TIMEOUT_MS = 3 * 1000 * 60;
	
	private String mUserAgent;
	private Context mContext;

	static {
		// Disable HTTP connection reuse on platforms older than Froyo
		if (!UIUtils.hasFroyo()) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	public NetworkUtilities(Context context) {
		
		myApp = "clientUsers";
		myAppSecret  = "APP_SECRET_PLACEHOLDER";
		targetOpId = 7;
		
		mContext = context;
		mUserAgent = buildUserAgent(context);
		
		mAppVersion = getAppVersion(context);
		
	}

	/**
	 * Builds the User-Agent header from the package name and version.
	 * 
	 * @param context
	 * @return
	 */
	private static String buildUserAgent(Context context) {
		String versionName = "unknown";
		int versionCode = 0;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pInfo.versionName;
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		String userAgent = context.getPackageName() + "/" + versionName + " ("
				+ versionCode + ")" + " (gzip)" ;
		return userAgent;
	}

	
	/**
	 * Get current app version
	 * @param context
	 * @return
	 */
	private static int getAppVersion(Context context) {
		int versionCode = 100;  /* default, no update */
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	

	/**
	 * To Encode feasible format for HttpUrlConnection POST parameters.
	 */
	private String getEncodedParameter(String postParams)
			throws UnsupportedEncodingException {

		String[] keyValuePairs = TextUtils.split(postParams, "&");
		StringBuilder encodedParam = new StringBuilder();
		boolean firstTime = true;

		/*
		 * Loop is used to Encode all parameters key and values of request as
		 * url-encoded
		 */
		for (String keyValuePair : keyValuePairs) {
			String[] keyValue = TextUtils.split(keyValuePair, "=");

			if (keyValue != null && keyValue.length == 2) {
				if (firstTime) {
					firstTime = false;
				} else {
					encodedParam.append("&");
				}

				encodedParam.append(URLEncoder.encode(keyValue[0], "UTF-8"));
				encodedParam.append("=");
				encodedParam.append(URLEncoder.encode(keyValue[1], "UTF-8"));
			}
		}
		/*
		 * encoded parameters together form one string
		 */

		return encodedParam.toString();
	}

	private boolean isOnline(){
		  ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		  return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	

	/**
	 * Reads the whole stream into a string, line by line, and closes it.
	 * @param input
	 * @return
	 * @throws IOException
	 */
	private static String readInputStream(final InputStream input)
			throws IOException {
		BufferedReader rd = new BufferedReader(new InputStreamReader(input));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = rd.readLine()) != null) {
			sb.append(line);
		}
		rd.close();
		return sb.toString();
	}

	private RequestLogger mQuietLogger = new BaseRequestLogger() {
		@Override
		public void logRequest(HttpURLConnection urlConnection, Object request) {
		}

		@Override
		public void logResponse(HttpResponse response) {
		}
	};

	

	/**
	 * Sends a POST request with Basic authorization and returns the response
	 * stream.
	 * 
	 * @param url
	 * @param bodyStmt
	 * @return
	 * @throws IOException 
	 */
	private InputStream requestUrlConnection(String url, String bodyStmt,
			String bodyJson) throws IOException {
		HttpURLConnection conn;
		HttpsURLConnection conns;
		InputStream inputStream;
		URL call = new URL(url);
		StringBuffer body = new StringBuffer();
		OutputStream os = null;
		BufferedWriter writer = null;

		if (bodyJson != null) {
			body.append(bodyJson);
		} else {
			if (bodyStmt != null && getEncodedParameter(bodyStmt) != null) {
				body.append(bodyStmt);
			}
		}
		
		String userName =  AccountUtils.getActiveAccountName(mContext);
		String userPhone = AccountUtils.getAccountPhone(mContext);
		if ( userPhone == null )  {
			userPhone = "0";
		}
		String authToken = AccountUtils.getAuthToken(mContext);
		String userInfo = "";
		if ( userName != null && authToken != null ) {
			userInfo = userName + ":" + authToken + ":" + myApp + ":" + myAppSecret + ":" + targetOpId + ":" + mAppVersion;
		} else {
			userInfo = userName + ":" + userPhone + ":" + myApp + ":" + myAppSecret + ":" + targetOpId + ":" + mAppVersion;
		}
		
		String encodedUserInfo = BaseEncoding.base64().encode(userInfo.getBytes());
	
		if (url.contains("https://")) {
			conns = (HttpsURLConnection) call.openConnection();
			conns.setRequestMethod("POST");
			conns.setUseCaches(false);
			conns.setRequestProperty("User-Agent", mUserAgent);
			if (bodyJson != null) {
				conns.setRequestProperty("Content-Type",
						"application/json;charset=UTF-8");
			} else {
				conns.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
			}
			conns.setRequestProperty("Authorization", "Basic " + encodedUserInfo);
			conns.setRequestProperty("Accept-Encoding","UTF-8");
			conns.setReadTimeout(HTTP_READ_TIMEOUT_MS);
			conns.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
			conns.setFixedLengthStreamingMode(body.toString().getBytes().length);
			conns.setDoInput(true);
			conns.setDoOutput(true);
		
			if (body != null) {
				 os = conns.getOutputStream();
				writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(body.toString());
				writer.flush();
				writer.close();
				os.close();
			}

			conns.connect();
			
			throwErrors(conns);
		
			inputStream = conns.getInputStream();
		} else {

			conn = (HttpURLConnection) call.openConnection();
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("User-Agent", mUserAgent);
			if (bodyJson != null) {
				conn.setRequestProperty("Content-Type",
						"application/json;charset=UTF-8");
			} else {
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
			}
			// Over plain http the credentials go only to this machine; elsewhere they need https.
			if (InetAddress.getByName(call.getHost()).isLoopbackAddress()) {
				conn.setRequestProperty("Authorization", "Basic " + encodedUserInfo);
			}
			conn.setRequestProperty("Accept-Encoding","UTF-8");
			conn.setReadTimeout(HTTP_READ_TIMEOUT_MS);
			conn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.toString().getBytes().length);
		
			if (body != null) {
				 os = conn.getOutputStream();
				writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(body.toString());
				writer.flush();
				writer.close();
				os.close();
			}

			conn.connect();

			throwErrors(conn);
		
			inputStream = conn.getInputStream();
		}

		return inputStream;
	}

	/**
	 * Throw an exception for any error conditions
	 * 
	 * @param conn Connection to examine for an HTTP error
	 * @throws UnauthorizedException If the server's error message mentions
	 *             auth; otherwise a HandlerException is thrown for any
	 *             non-2xx response
	 */
	private void throwErrors(HttpURLConnection conn) {
		try {
			/* Check for errors. */
			int responseCode = conn.getResponseCode();

			/* Throw an exception for any error conditions. */
			if (responseCode < 200 || responseCode >= 300) {
				String errorMessage = null;
				try {
					// A response without a body has no error stream.
					String errorStream = conn.getErrorStream() == null ? "" : readInputStream(conn.getErrorStream());
					ErrorResponse response = new Gson().fromJson(errorStream, ErrorResponse.class);
					if (response != null && response.error != null && response.error.message != null) {
						errorMessage = response.error.message;
					} else {
						errorMessage = "DB connection error.";
					}
				} catch (IOException | JsonSyntaxException e) {
				}
				String msg = "#Error response " + responseCode;
				if (errorMessage != null && errorMessage.toLowerCase().contains("auth")) {
					throw (new HandlerException.UnauthorizedException(msg));
				}
				throw (new HandlerException(msg));
			}
		} catch (Throwable t) {
			// Rethrow checked exceptions without declaring them
			throw sneakyThrow(t);
		}

	}

	
	
	public String authenticateUser(String bodyJson) {
		String bodyStmt = null, cssJson = null;
		String authUrl = Config.AUTH_URI;
		InputStream is = null;
		try {
			is = requestUrlConnection(authUrl, bodyStmt, bodyJson);
			cssJson = readInputStream(is);
			if (cssJson != null) {
				return cssJson;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	public InputStream executeMySearch(String url, String bodyStmt) {
		InputStream is = null;
		if ( isOnline() && !TextUtils.isEmpty(url) && (url.contains("http://") || url.contains("https://")) && bodyStmt != null ) {
			try {
				is = requestUrlConnection(url, bodyStmt, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return is;
	}

	/**
	 * Returns null when the call could not be made or failed, except that a server which refuses
	 * the session throws UnauthorizedException.
	 */
	public InputStream executePost(String endPoint, Long cssId, String json) throws HandlerException.UnauthorizedException {
		InputStream is = null;
		if ( isOnline() && !endPoint.contains("://") && !TextUtils.isEmpty(endPoint)
				&& !TextUtils.isEmpty(Config.GREEN_TICKET_BASE_URL)
				&& (Config.GREEN_TICKET_BASE_URL.contains("http")
				|| Config.GREEN_TICKET_BASE_URL.contains("https://"))) {
			String url = Config.GREEN_TICKET_BASE_URL + "/" + endPoint;
			try {
				String bodyStmt = (cssId != null ? ("css=" + cssId) : null);
				is = requestUrlConnection(url, bodyStmt, json);
			} catch (HandlerException.UnauthorizedException e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return is;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

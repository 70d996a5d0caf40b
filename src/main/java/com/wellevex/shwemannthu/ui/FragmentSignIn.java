/*
 * Signs a user in from a login name and password, then opens the main screen. handleLogin builds
 * an EndUser_AppUser from the two fields and a device ID, and keeps it in a field. It then starts
 * AppUserLoginTask, which reads that field off the UI thread, sends it as Gson JSON through
 * NetworkUtilities.authenticateUser, and parses the reply. On the UI thread,
 * onAuthenticationResult clears mAuthTask and hides the progress bar. It then either stores the
 * account, token and profile through AccountUtils and starts ActivityMain, or shows a failure
 * message.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.model.AppUser;
import com.wellevex.shwemannthu.io.model.EndUser_AppUser;
import com.wellevex.shwemannthu.io.model.json.EndUser_AppUsers;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.NetworkUtilities;
import com.wellevex.shwemannthu.util.PrefUtils;

public class FragmentSignIn extends Fragment implements View.OnClickListener {

	/**
	 * The hosting ActivityAuthenticator, assigned in onCreate; used for preferences, account
	 * storage and the network helper.
	 */
	Context mContext;
	ProgressBar register_progress;
	EditText et_login_name, et_password;
	TextView tv_login_name_forgot, tv_password_forgot, tv_member_note;
	Button btn_sign_in;
	String mainContactNo;
	FontUtils fontUtils;

	Typeface tfZawgyi;

	/**
	 * Non-null while a sign-in request is running; onAuthenticationResult and
	 * onAuthenticationCancel reset it to null so another attempt can start.
	 */
	private AppUserLoginTask mAuthTask = null;
	ActivityAuthenticator activitySignIn;
	final String TAG = getClass().getSimpleName() + "==============>";
	TextView mMessage;
	EndUser_AppUser endUserAppUser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.activity_sign_in, container, false);
	}

	/**
	 * An existing login account name is left unchanged, while the auth token and the stored
	 * profile are overwritten on every successful sign-in.
	 */
	private void finishConfirmCredentials(boolean result,
			EndUser_AppUser endUserAppUser) {

		final AppUser appUser = endUserAppUser.getAppUser();
		if (!AccountUtils.hasLoginAccount(mContext)) {
			AccountUtils.setLoginAccount(mContext, appUser.getLoginName());
		}
		AccountUtils.setAuthToken(mContext, appUser.getToken());
		AccountUtils.updateMyProfile(mContext, endUserAppUser);

	}

	private void hideProgress() {
		if (register_progress != null)
			register_progress.setVisibility(View.GONE);
	}

	private void showProgress() {
		if (register_progress != null)
			register_progress.setVisibility(View.VISIBLE);
	}

	/**
	 * The English preference selects member_note; any other setting selects the unicode text.
	 */
	public void changeLanguageDisplay() {
		if (PrefUtils.isUsingLanguageEnglish(mContext)) {
			tv_member_note.setText(R.string.member_note);
		} else {
			tv_member_note.setText(R.string.member_note_unicode);
		}
	}

	public void handleLogin() {

		// Both inputs are trimmed, so input of only spaces counts as empty; for example "  0912 "
		// is sent as "0912".
		final String password = et_password.getText().toString().trim();
		final String loginName = et_login_name.getText().toString().trim();

		String deviceIdFromTelePhonyManager = AccountUtils
				.getAccountDeviceId(mContext);
		// When no device ID is available the active account name is sent in its place.
		final String deviceId = (deviceIdFromTelePhonyManager == null) ? AccountUtils
				.getActiveAccountName(mContext) : deviceIdFromTelePhonyManager;
		// With either field empty only the message is shown and no request starts.
		if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
			mMessage.setText(getText(R.string.login_activity_miss_text));
		} else if (mAuthTask == null) {
			// A sign-in that is still running is not started again.
			// Kept in a field because the background task reads it from the fragment to build the
			// JSON; it must be set before execute().
			endUserAppUser = new EndUser_AppUser();
			AppUser appUser = new AppUser();
			appUser.setLoginName(loginName);
			appUser.setPassword(password);
			appUser.setDeviceId(deviceId);
			endUserAppUser.setAppUser(appUser);
			showProgress();
			mAuthTask = new AppUserLoginTask(this);
			mAuthTask.execute();
		}
	}

	/**
	 * Relies on activitySignIn from onCreate, which the fragment lifecycle always runs first.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View v = getView();
		register_progress = (ProgressBar) v
				.findViewById(R.id.register_progress);
		btn_sign_in = (Button) v.findViewById(R.id.btn_sign_in);
		et_login_name = (EditText) v.findViewById(R.id.et_login_name);
		et_password = (EditText) v.findViewById(R.id.et_password);
		tv_member_note = (TextView) v.findViewById(R.id.tv_member_note);
		tv_member_note.setTypeface(activitySignIn.getZawGyiTypeFace());
		mMessage = (TextView) v.findViewById(R.id.message);
		// Used by the note's tap handler to build a "tel:" URI; ACTION_DIAL only opens the dialer
		// with the number filled in and does not place the call.
		mainContactNo = getString(R.string.phone_number_1);
		changeLanguageDisplay();

		btn_sign_in.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mMessage.setText("");
				handleLogin();
			}
		});
		tv_member_note.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					String phone = "tel:" + mainContactNo;
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(phone));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// attempt to pull the phone number from telephony manager
		TelephonyManager telephoneMger = (TelephonyManager) activitySignIn
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string; only a non-empty number pre-fills the
		// login field.
		String phoneNumber = telephoneMger.getLine1Number();
		if (phoneNumber != null && phoneNumber.length() > 0) {
			et_login_name.setText(phoneNumber);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_in:
			mMessage.setText("");
			handleLogin();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activitySignIn = (ActivityAuthenticator) getActivity();
		mContext = activitySignIn;
	}

	/**
	 * Holds the fragment so the background step can read its request and the result can be sent
	 * back to it.
	 */
	public class AppUserLoginTask extends
			AsyncTask<Void, Void, EndUser_AppUser> {
		final FragmentSignIn fragment;

		public AppUserLoginTask(FragmentSignIn fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		protected EndUser_AppUser doInBackground(Void... params) {

			final EndUser_AppUser endUser;
			try {
				final NetworkUtilities networkUtilities = new NetworkUtilities(
						fragment.mContext);
				final Gson gson = new Gson();
				final String appUserJSON = gson
						.toJson(fragment.endUserAppUser, EndUser_AppUser.class);
				final String jsonResult = networkUtilities
						.authenticateUser(appUserJSON);
				EndUser_AppUsers endUsers;
				// A null or empty reply gives null. A parse error or an empty user array throws,
				// is caught below, and also gives null, so every failure reaches onPostExecute as
				// null. Only the first user in the array is used.
				if (jsonResult != null && jsonResult.length() > 0) {
					endUsers = gson.fromJson(jsonResult,
							EndUser_AppUsers.class);
					endUser = endUsers.endUser_AppUsers[0];
				} else {
					endUser = null;
				}
			} catch (Exception ex) {
				Log.e(TAG,
						"UserLoginTask.doInBackground: failed to authenticate");
				return null;
			}
			return endUser;
		}

		/**
		 * Resets the guard and hides the progress bar so a new sign-in can start.
		 */
		@Override
		protected void onCancelled() {
			fragment.onAuthenticationCancel();
		}

		@Override
		protected void onPostExecute(final EndUser_AppUser endUserAppUser) {
			// A screen that the user left shows no result.
			if (fragment.isAdded()) {
				fragment.onAuthenticationResult(endUserAppUser);
			}
		}
	}

	public void onAuthenticationCancel() {
		mAuthTask = null;
		hideProgress();

	}

	/**
	 * Success needs a user, an AppUser and a non-empty token, and also an active account. An
	 * inactive account with a valid token gets login_fail, and nothing is stored for it.
	 */
	public void onAuthenticationResult(EndUser_AppUser endUserAppUser) {
		boolean result = ((endUserAppUser != null)
				&& (endUserAppUser.getAppUser() != null) && (endUserAppUser
				.getAppUser().getToken().length() > 0));
		// The guard is cleared before branching, so a failed attempt can be retried straight away.
		mAuthTask = null;
		hideProgress();
		if (result && endUserAppUser.getAppUser().isActive()) {
			finishConfirmCredentials(result, endUserAppUser);
			Intent homeIntent = new Intent(mContext, ActivityMain.class);
			startActivity(homeIntent);
			// Finishing the sign-in activity means Back from the main screen does not return here.
			activitySignIn.finish();
		} else {
			mMessage.setText(getText(R.string.login_fail));
		}
	}
}

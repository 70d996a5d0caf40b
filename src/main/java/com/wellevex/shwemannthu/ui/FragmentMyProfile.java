/*
 * Shows the signed-in user's profile and balance from values stored through AccountUtils, lets the
 * user edit the profile and save it to the server, and refreshes it from the server. The order of
 * lifecycle calls matters: onCreate takes the hosting ActivityMyProfile as both context and
 * typeface source, onActivityCreated binds, fills and locks the views, and onCreateOptionsMenu
 * supplies the refresh, edit and done items. Edit unlocks the form; done checks the fields in a
 * fixed order and starts SaveMyProfileSyncTask, whose worker calls onSave; refresh starts
 * RefreshMyBalanceSyncTask, which calls onRefresh. Both workers build their request through
 * createAppUser and send it through RemoteDataHandler. On success they write the reply back
 * through AccountUtils, and the UI then rereads the balance from there.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.io.EndUserAppUserHandler;
import com.wellevex.shwemannthu.io.model.AppUser;
import com.wellevex.shwemannthu.io.model.EndUser_AppUser;
import com.wellevex.shwemannthu.io.model.Member;
import com.wellevex.shwemannthu.sync.RemoteDataHandler;
import com.wellevex.shwemannthu.util.AccountUtils;
import com.wellevex.shwemannthu.util.HandlerException;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.IOException;
import java.text.NumberFormat;

/**
 * Listens for clicks on the two gender radio buttons only, which are the only views given this
 * listener in onActivityCreated.
 */
public class FragmentMyProfile extends Fragment  implements View.OnClickListener{

	LinearLayout ll_balance;
	TextView tv_balance_label;
	TextView tv_balance;
	
	TextView tv_name_label;
	TextView tv_dob_label;
	TextView tv_nrc_label;
	TextView tv_email_label;
	TextView tv_address_label;
	TextView tv_phone_no_label;
	
	EditText et_name;
	EditText et_dob;
	EditText et_nrc_no;
	EditText et_email;
	EditText et_address;
	EditText et_phone_no;
	
	CheckBox cb_use_phone_email;
	
	/**
	 * Set in onCreate to the hosting activity, so every AccountUtils, Toast and animation call
	 * below needs onCreate to have run first.
	 */
	Context mContext;
	
	RadioButton rb_male;
	RadioButton rb_female;
	
	RadioGroup rg_gender;
	
	/**
	 * Uses the default locale, so a stored balance of 12500 shows as "12,500" under US English
	 * grouping.
	 */
	NumberFormat numberFormat = NumberFormat.getInstance();
	
	ActivityMyProfile activityMyProfile;
	
	/**
	 * Holds "M", "F" or null and is written only by onClick; createEndUserAppUser sends a gender
	 * only when this is non-null.
	 */
	String selectedGender = null;
	
	LinearLayout ll_progressloading;

	/**
	 * The three menu items stay null until onCreateOptionsMenu runs; the tasks and
	 * onOptionsItemSelected dereference them without a check.
	 */
	MenuItem ic_action_refresh;
	
	MenuItem ic_action_edit;
	MenuItem ic_action_done;
	
	/**
	 * Loaded in onActivityCreated; RefreshMyBalanceSyncTask loads its own local animation for the
	 * spinner instead of using this one.
	 */
	Animation rotation;
	
	/**
	 * getView is non-null here because onCreateView has already returned the inflated layout, and
	 * activityMyProfile was set in onCreate.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View v=getView();
		ll_balance=(LinearLayout)v.findViewById(R.id.ll_balance);
		ll_progressloading=(LinearLayout)v.findViewById(R.id.ll_progressloadingInMyProfile);
		tv_balance_label=(TextView)v.findViewById(R.id.tv_balance_label);
		tv_balance=(TextView)v.findViewById(R.id.tv_balance);
		
		tv_name_label=(TextView)v.findViewById(R.id.tv_name);
		tv_dob_label=(TextView)v.findViewById(R.id.tv_dob);
		tv_nrc_label=(TextView)v.findViewById(R.id.tv_nrc);
		tv_email_label=(TextView)v.findViewById(R.id.tv_email);
		tv_address_label=(TextView)v.findViewById(R.id.tv_address);
		tv_phone_no_label=(TextView)v.findViewById(R.id.tv_phone_no);
		
		et_name=(EditText)v.findViewById(R.id.et_name);
		et_dob=(EditText)v.findViewById(R.id.et_dob);
		et_nrc_no=(EditText)v.findViewById(R.id.et_nrc_no);
		et_email=(EditText)v.findViewById(R.id.et_email);
		et_address=(EditText)v.findViewById(R.id.et_address);
		et_phone_no=(EditText)v.findViewById(R.id.et_phone_no);
		
		rb_male=(RadioButton)v.findViewById(R.id.radioMale);
		rb_female=(RadioButton)v.findViewById(R.id.radioFemale);
		
		rg_gender=(RadioGroup)v.findViewById(R.id.radioSex);

		cb_use_phone_email=(CheckBox)v.findViewById(R.id.cb_use_phone_email);
		
		// The ZawGyi typeface goes to the labels and the free-text fields; et_dob, et_email and
		// et_phone_no keep the default face, and their filters below admit only Latin letters,
		// digits and a few symbols.
		tv_balance_label.setTypeface(activityMyProfile.getZawGyiTypeFace());
		
		tv_name_label.setTypeface(activityMyProfile.getZawGyiTypeFace());
		tv_dob_label.setTypeface(activityMyProfile.getZawGyiTypeFace());
		tv_nrc_label.setTypeface(activityMyProfile.getZawGyiTypeFace());
		tv_email_label.setTypeface(activityMyProfile.getZawGyiTypeFace());
		tv_address_label.setTypeface(activityMyProfile.getZawGyiTypeFace());
		tv_phone_no_label.setTypeface(activityMyProfile.getZawGyiTypeFace());
		
		et_name.setTypeface(activityMyProfile.getZawGyiTypeFace());
		et_nrc_no.setTypeface(activityMyProfile.getZawGyiTypeFace());
		et_address.setTypeface(activityMyProfile.getZawGyiTypeFace());
		
		rb_male.setTypeface(activityMyProfile.getZawGyiTypeFace());
		rb_female.setTypeface(activityMyProfile.getZawGyiTypeFace());
		
		cb_use_phone_email.setTypeface(activityMyProfile.getZawGyiTypeFace());

		// Each value is read once; any that is null leaves its field empty so the hint set by
		// changeLanguageDisplay shows.
		String nrc=AccountUtils.getLoginNRC(mContext);
		String email=AccountUtils.getLoginEmail(mContext);
		String name=AccountUtils.getLoginName(mContext);
		String phone_no=AccountUtils.getLoginPhone(mContext);
		String dob=AccountUtils.getLoginDOB(mContext);
		String address=AccountUtils.getLoginAddress(mContext);
		String gender=AccountUtils.getLoginGender(mContext);
		Integer balance=AccountUtils.getLoginBalance(mContext);

		// The filter keeps an inserted chunk whole when it contains at least one letter, digit,
		// '.' or '@' anywhere; typing "a" passes, typing "#" is dropped and a toast appears at the
		// top.
		et_email.setFilters(new InputFilter[]{	new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				
				// Deletions arrive with an empty source, and returning "" then has the same effect
				// as accepting the deletion.
				if(source.length()!=0){
					if(source.toString().matches(".*[.@0-9a-zA-Z].*"))return source;
					else{
						Toast toast = Toast.makeText(mContext, "Please type in English Alphatbet, @, .", Toast.LENGTH_SHORT);
					    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
					    toast.show();
					}
				}
				return "";
			}
        }
		});
		
		// Same scheme for the phone field: a chunk passes when it holds any digit or '+', so "+95"
		// is kept and "-" is dropped.
		et_phone_no.setFilters(new InputFilter[]{	new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if(source.length()!=0){
					if(source.toString().matches(".*[+0-9].*"))return source;
					else{
						Toast toast = Toast.makeText(mContext, "Please type in digits, +", Toast.LENGTH_SHORT);
					    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
					    toast.show();
					}
				}
				return "";
			}
        }
		});
		
		// Same scheme for the birth date: a chunk passes when it holds any digit or '/', so a date
		// such as "12/05/1990" can be typed key by key.
		et_dob.setFilters(new InputFilter[]{	new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if(source.length()!=0){
					if(source.toString().matches(".*[/0-9].*"))return source;
					else{
						Toast toast = Toast.makeText(mContext, "Please type in digits, +", Toast.LENGTH_SHORT);
					    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
					    toast.show();
					}
				}
				return "";
			}
        }
		});
		
		// This sets the labels, and the hints of et_name, et_nrc_no and et_address, which show
		// while no stored value fills them below.
		changeLanguageDisplay();

		// Shows the locally stored balance; the refresh and save tasks reread and redraw it after
		// a successful reply.
		if(tv_balance!=null)tv_balance.setText(numberFormat.format(balance));
		
		if(name!=null)et_name.setText(name);
		if(dob!=null)et_dob.setText(dob);
		if(nrc!=null)et_nrc_no.setText(nrc);
		if(email!=null)et_email.setText(email);
		if(address!=null)et_address.setText(address);
		if(phone_no!=null)et_phone_no.setText(phone_no);
		
		// Only the exact codes "M" and "F" select a button; any other stored value leaves both
		// unchecked.
		if(gender!=null){
			if(gender.compareTo("M")==0)rg_gender.check(R.id.radioMale);
			else if(gender.compareTo("F")==0)rg_gender.check(R.id.radioFemale);
		}
		
		boolean useLoginPhoneAndEmail=AccountUtils.getUseLoginPhoneAndEmail(mContext);
		
		// setChecked does not fire the click listener attached next, so restoring the stored flag
		// writes nothing back.
		cb_use_phone_email.setChecked(useLoginPhoneAndEmail);
	
		// Each tap persists the flag at once, whether or not the form is in edit mode and
		// independent of saving the profile.
		cb_use_phone_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  CheckBox cb = (CheckBox) v;
			  if (cb.isChecked()) {
				AccountUtils.setUseLoginPhoneAndEmail(mContext, true);
			  } else {
				  AccountUtils.setUseLoginPhoneAndEmail(mContext, false);
			  }
			}
		});
		
	    rotation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_refresh);
		
		// rg_gender.check above does not call onClick, so selectedGender stays null until the user
		// taps a gender button.
		rb_female.setOnClickListener(this);
		rb_male.setOnClickListener(this);

		// The form starts locked; only the edit menu item unlocks it.
		enableDisableViews(false);
	}
		
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityMyProfile = (ActivityMyProfile)getActivity();
		mContext = activityMyProfile;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    super.onCreateOptionsMenu(menu, inflater);
	    inflater.inflate(R.menu.menu_activity_my_profile, menu);
	    ic_action_refresh=menu.findItem(R.id.ic_action_refresh);
	    
	    ic_action_edit=menu.findItem(R.id.ic_action_edit);
	    ic_action_done=menu.findItem(R.id.ic_action_done);
	    
	    ic_action_done.setVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.ic_action_refresh:
		    if(AccountUtils.hasLoginAccount(mContext)){
		        RefreshMyBalanceSyncTask refreshMyBalanceSyncTask = new RefreshMyBalanceSyncTask();
			    refreshMyBalanceSyncTask.execute();
		    }
				break;
			case R.id.ic_action_edit:
			    // Enters edit mode and disables refresh so a refresh cannot run while the fields
			    // are being changed.
			    if(AccountUtils.hasLoginAccount(mContext)){
			        ic_action_edit.setVisible(false);
			        ic_action_done.setVisible(true);
			        ic_action_refresh.setEnabled(false);
			        enableDisableViews(true);
			    }
				break;
			case R.id.ic_action_done:
			    if(AccountUtils.hasLoginAccount(mContext)){
				    // The checks below run in order and stop at the first failing field, which
				    // gets focus while ActivityDisplayMessage shows the message in the chosen
				    // language.
				    String email=et_email.getText().toString().trim();
				    String phone_no=et_phone_no.getText().toString().trim();
				    String dob=et_dob.getText().toString().trim();
				    String name=et_name.getText().toString().trim();
				    String nrc_no=et_nrc_no.getText().toString().trim();
				    String address=et_address.getText().toString().trim();
				    
				    if(name==null||name.length()<1){
				    	et_name.requestFocus();

					    Intent goDisplayMessage=new Intent(activityMyProfile, ActivityDisplayMessage.class);

						if(PrefUtils.isUsingLanguageEnglish(mContext))goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_name));
						else goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_name_mm));
						
					    startActivity(goDisplayMessage);
				    }
				    else if(dob==null||dob.length()<7){
				    	et_dob.requestFocus();

					    Intent goDisplayMessage=new Intent(activityMyProfile, ActivityDisplayMessage.class);

						if(PrefUtils.isUsingLanguageEnglish(mContext))goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_dob_right));
						else goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_dob_mm));
						
					    startActivity(goDisplayMessage);
				    } 
				    else if(nrc_no==null||nrc_no.length()<5){
				    	et_nrc_no.requestFocus();

					    Intent goDisplayMessage=new Intent(activityMyProfile, ActivityDisplayMessage.class);

						if(PrefUtils.isUsingLanguageEnglish(mContext))goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_nrc_longer));
						else goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_nrc_longer_mm));
						
					    startActivity(goDisplayMessage);
				    }
				    else if(email!=null&&email.length()>0&&(!email.contains("@")||!email.contains("."))){
				    	et_email.requestFocus();

					    Intent goDisplayMessage=new Intent(activityMyProfile, ActivityDisplayMessage.class);

						if(PrefUtils.isUsingLanguageEnglish(mContext))goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_email));
						else goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_email_mm));
						
					    startActivity(goDisplayMessage);
				    }
				    else if(address==null||address.length()<5){
				    	et_address.requestFocus();

					    Intent goDisplayMessage=new Intent(activityMyProfile, ActivityDisplayMessage.class);

						if(PrefUtils.isUsingLanguageEnglish(mContext))goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_address));
						else goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_address_mm));
						
					    startActivity(goDisplayMessage);
				    }
				    else if(phone_no==null||phone_no.length()<7){
				    	et_phone_no.requestFocus();

					    Intent goDisplayMessage=new Intent(activityMyProfile, ActivityDisplayMessage.class);

						if(PrefUtils.isUsingLanguageEnglish(mContext))goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_phone_no));
						else goDisplayMessage.putExtra("myMessage", getString(R.string.please_enter_phone_no_mm));
						
					    startActivity(goDisplayMessage);
				    }
				    else{
					    // Reached only when every check passes; the form stays in edit mode until
					    // the task reports success.
					    SaveMyProfileSyncTask saveMyProfile = new SaveMyProfileSyncTask();
					    saveMyProfile.execute();
				    }
			    }
				    
				    break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Picks the English resources or the _mm variants from PrefUtils; et_dob, et_email and
	 * et_phone_no get no hint here.
	 */
	public void changeLanguageDisplay(){
		if(PrefUtils.isUsingLanguageEnglish(getActivity())){
			tv_balance_label.setText(R.string.balance_label);
			tv_name_label.setText(R.string.name_label);
			tv_dob_label.setText(R.string.dob_label);
			tv_nrc_label.setText(R.string.nrc_label);
			tv_email_label.setText(R.string.email_label);
			tv_address_label.setText(R.string.address_label);
			tv_phone_no_label.setText(R.string.phone_label);
			
			et_name.setHint(R.string.name_label);
			et_nrc_no.setHint(R.string.nrc_label);
			et_address.setHint(R.string.address_label);
			
			rb_male.setText(R.string.male_label);
			rb_female.setText(R.string.female_label);
			
			cb_use_phone_email.setText(R.string.use_for_buying_label);
		}
		else{
			tv_balance_label.setText(R.string.balance_label_mm);
			tv_name_label.setText(R.string.name_label_mm);
			tv_dob_label.setText(R.string.dob_label_mm);
			tv_nrc_label.setText(R.string.nrc_label_mm);
			tv_email_label.setText(R.string.email_label_mm);
			tv_address_label.setText(R.string.address_label_mm);
			tv_phone_no_label.setText(R.string.phone_label_mm);
			
			et_name.setHint(R.string.name_label_mm);
			et_nrc_no.setHint(R.string.nrc_label_mm);
			et_address.setHint(R.string.address_label_mm);
			
			rb_male.setText(R.string.male_label_mm);
			rb_female.setText(R.string.female_label_mm);
			
			cb_use_phone_email.setText(R.string.use_for_buying_label_mm);
		}
				
	}
	
	/**
	 * Runs onSave off the main thread and turns its three-way result into UI: true ends edit mode,
	 * null keeps editing with a server message, false offers sign-out.
	 */
	class SaveMyProfileSyncTask extends AsyncTask<Void,Integer,Boolean>
	{
		@Override
		protected void onPreExecute() {
			// Refresh is disabled for the duration of the save; onPostExecute enables it again in
			// every outcome, even when the form stays in edit mode.
			ic_action_refresh.setEnabled(false);
			
			ll_progressloading.setVisibility(View.VISIBLE);
			// bringToFront places the loading overlay above the form so it is not drawn behind it.
			ll_progressloading.bringToFront();
		}
		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			
			return onSave();
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		
		@Override
		protected void onPostExecute(Boolean saveProfile) {
			ll_progressloading.setVisibility(View.GONE);
			ic_action_refresh.setEnabled(true);

			if(saveProfile == null){
				// No answer: the network or the server failed, and the session may still be good.
		        Toast.makeText(mContext, R.string.text_message_server_problem_en, Toast.LENGTH_LONG).show();
			}
			else if(saveProfile){
				// Back to view mode: done hidden, edit shown and the fields locked again.
				ic_action_edit.setVisible(true);
				ic_action_done.setVisible(false);
			    enableDisableViews(false);

				// Reread after onSave stored the reply through AccountUtils.updateMyProfile.
				Integer balance=AccountUtils.getLoginBalance(mContext);
				if(tv_balance!=null)tv_balance.setText(numberFormat.format(balance));
		        Toast.makeText(mContext, "Successfully updated.", Toast.LENGTH_LONG).show();
			}
			else{
		        // On a false result, OK removes the stored login account and finishes the
		        // activity; Cancel only closes the dialog and leaves the form in edit mode.
		        Toast.makeText(mContext, "Update failed. Please Sign Out and Sign In again", Toast.LENGTH_LONG).show();
		        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Sign Out!");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								AccountUtils.removeLoginAccount(mContext);
								dialog.dismiss();

								activityMyProfile.finish();
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				builder.show();
			}
		}
	}
	
	/**
	 * This runs on the AsyncTask worker thread. A refused session gives false. Otherwise the result
	 * depends solely on the handler's response: null when there was no answer, true only when both
	 * the response and its member are non-null, and only then is the profile written locally.
	 */
	final Boolean onSave(){
		EndUser_AppUser endUserAppUserResponse;
		boolean success=false;
		EndUserAppUserHandler eGamingHandler=new EndUserAppUserHandler(mContext);

		EndUser_AppUser endUserAppUserRequest = createEndUserAppUser();
		
		// A null request means no stored member id or login name, and onSave then returns false
		// without contacting the server.
		if(endUserAppUserRequest!=null){
		    eGamingHandler.setDirtyData(endUserAppUserRequest);
		
		    RemoteDataHandler syncHelper=new RemoteDataHandler(mContext);
		
		    try {
			    // The request is handed to the handler as dirty data before the call; the reply is
			    // read back from the same handler afterwards.
			    syncHelper.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyEndUserAppuser(), eGamingHandler);
		    } catch (HandlerException.UnauthorizedException e) {
			    return false;
		    } catch (IOException e) {
			    // An IOException is only printed; the handler's response is still read below, and
			    // the result follows from it.
			    e.printStackTrace();
		    }
		
		    endUserAppUserResponse = eGamingHandler.getEndUserAppUserResponse();
		    if(endUserAppUserResponse==null)return null;
		
		    if(endUserAppUserResponse!=null){
		    	// A reply without a Member leaves success false, so nothing is stored locally.
		    	if(endUserAppUserResponse.getMember()!=null){
			       AccountUtils.updateMyProfile(mContext, endUserAppUserResponse);
			       success=true;
		    	}
		    }
		}
		return success;
	}
	
	/**
	 * Returns null when createAppUser returns null; otherwise each trimmed field is copied onto
	 * the Member only when non-empty, leaving blank fields unset.
	 */
	public EndUser_AppUser createEndUserAppUser(){

		EndUser_AppUser endUserAppUser=new EndUser_AppUser();

		AppUser appUser = createAppUser();

		if(appUser==null)endUserAppUser=null;
		else{
	
			endUserAppUser.setAppUser(appUser);
	
		    Member member = new Member();
	
		    String name=et_name.getText().toString().trim();
		    if(name!=null&&name.length()>0)member.setName(name);
		    
		    String nrc_no=et_nrc_no.getText().toString().trim();
		    if(nrc_no!=null&&nrc_no.length()>0)member.setIdentityCardNo(nrc_no);
		    
		    String dob=et_dob.getText().toString().trim();
		    if(dob!=null&&dob.length()>0)member.setDob(dob);
		    
		    String email=et_email.getText().toString().trim();
		    if(email!=null&&email.length()>0)member.setEmail(email);
		    
		    String address=et_address.getText().toString().trim();
		    if(address!=null&&address.length()>0)member.setAddress(address);
		    
		    String phone=et_phone_no.getText().toString().trim();
		    if(phone!=null&&phone.length()>0)member.setContactNo(phone);

		    if(selectedGender!=null)member.setGender(selectedGender);

		    // The Member takes its id from the AppUser, which parsed it from the stored login
		    // member id.
		    member.setMemberId(appUser.getMemberId());
	
		    endUserAppUser.setMember(member);
		}

		return endUserAppUser;
	}
	
	/**
	 * Returns null if either the stored member id or the login name is missing; the auth token is
	 * set with whatever getAuthToken returns, without a check.
	 */
	public AppUser createAppUser(){
		AppUser appUser=new AppUser();

		String memberId=AccountUtils.getLoginMemberId(mContext);

		// Long.valueOf throws NumberFormatException when the stored member id is not a decimal
		// number.
		if(memberId!=null)appUser.setMemberId(Long.valueOf(memberId));
		else return null;
		
		String loginName=AccountUtils.getLoginAccountName(mContext);
		
		if(loginName!=null)appUser.setLoginName(loginName);
		else return null;

		appUser.setToken(AccountUtils.getAuthToken(mContext));

		return appUser;
	}
	
	/**
	 * Runs onRefresh off the main thread, showing both the loading overlay and a spinning refresh
	 * icon until it finishes.
	 */
	class RefreshMyBalanceSyncTask extends AsyncTask<Void,Integer,Boolean>
	{
		@Override
		protected void onPreExecute() {
			ll_progressloading.setVisibility(View.VISIBLE);
			ll_progressloading.bringToFront();
			
            // The refresh menu item's icon is replaced by an inflated ImageView turning with an
            // endlessly repeated rotation; onPostExecute removes it.
            LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ImageView iv = (ImageView) inflater.inflate(R.layout.iv_refresh, null);

            Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_refresh);
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);

            ic_action_refresh.setActionView(iv);
		}
		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			
			return onRefresh();
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		
		@Override
		protected void onPostExecute(Boolean isLoggedIn) {
			ll_progressloading.setVisibility(View.GONE);

			if(isLoggedIn == null){
				// No answer: the network or the server failed, and the session may still be good.
				Toast.makeText(mContext, R.string.text_message_server_problem_en, Toast.LENGTH_LONG).show();
			}
			else if(isLoggedIn){
				Integer balance=AccountUtils.getLoginBalance(mContext);
				if(tv_balance!=null)tv_balance.setText(numberFormat.format(balance));
				Toast.makeText(mContext, "Information updated.", Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(mContext, "Update failed. Please Sign Out and Sign In again", Toast.LENGTH_LONG).show();
		        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Sign Out!");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									AccountUtils.removeLoginAccount(mContext);
									dialog.dismiss();

									activityMyProfile.finish();
								}
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					builder.show();
			}
			// The spinner is stopped and the plain icon restored in every outcome, including after
			// the sign-out dialog opens.
			if (ic_action_refresh.getActionView() != null) {
		        ic_action_refresh.getActionView().clearAnimation();
		        ic_action_refresh.setActionView(null);
		    }
		}
	}
	
	/**
	 * Returns true if the profile was fetched and stored, null if there was no answer, and false
	 * if the server refused the session or sent no profile.
	 */
	final Boolean onRefresh() {

		EndUser_AppUser endUserAppUserResponse;
		boolean success=false;
		EndUserAppUserHandler eGamingHandler=new EndUserAppUserHandler(mContext);

		// Unlike onSave, the request carries only the AppUser and no Member.
		EndUser_AppUser endUserAppUserRequest = new EndUser_AppUser();

		AppUser appUser = createAppUser();
		// Without a stored member id or login name this returns false before any network call, so
		// the sign-out dialog follows.
		if(appUser==null)return success;
		
		endUserAppUserRequest.setAppUser(appUser);

		eGamingHandler.setDirtyData(endUserAppUserRequest);

		RemoteDataHandler syncHelper=new RemoteDataHandler(mContext);

		try {
			syncHelper.sendAndfetchAndApplyData(RemoteDataHandler.getDataKeyEndUserAppuser(), eGamingHandler);
		} catch (HandlerException.UnauthorizedException e) {
			return false;
		} catch (IOException e) {
			// An IOException is only printed; the response read below then decides the result.
			e.printStackTrace();
		}

		endUserAppUserResponse = eGamingHandler.getEndUserAppUserResponse();
		if(endUserAppUserResponse==null)return null;

		if(endUserAppUserResponse!=null){
			if(endUserAppUserResponse.getMember()!=null){
			   AccountUtils.updateMyProfile(mContext, endUserAppUserResponse);
			   success=true;
			}
		}
		return success;

	}

	@Override
	public void onClick(View v) {
        // The cast assumes v is one of the two radio buttons, the only views given this listener.
        RadioButton rb = (RadioButton) v;
		switch(v.getId()){
		 case R.id.radioMale:
             // Records the code only when the tapped button is checked, so selectedGender follows
             // the user's last choice.
             if (rb.isChecked())
              selectedGender="M";
             break;
		 case R.id.radioFemale:
             if (rb.isChecked())
              selectedGender="F";
             break;
        }
	}
	
	/**
	 * Toggles the six text fields and both gender buttons; cb_use_phone_email is not included and
	 * stays usable in both modes.
	 */
	void enableDisableViews(boolean isEnabled){
		et_name.setEnabled(isEnabled);
	    et_dob.setEnabled(isEnabled);
	    et_nrc_no.setEnabled(isEnabled);
	    et_email.setEnabled(isEnabled);
	    et_address.setEnabled(isEnabled);
	    et_phone_no.setEnabled(isEnabled);
	    
	    rb_male.setEnabled(isEnabled);
	    rb_female.setEnabled(isEnabled);
	}
}

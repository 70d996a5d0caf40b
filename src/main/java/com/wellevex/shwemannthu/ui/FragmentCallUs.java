/*
 * Shows a static contact page as HTML with clickable links. The English or Myanmar raw text
 * resource is chosen from the saved language preference. onCreate stores the context, and
 * onActivityCreated then reads the preference with it, finds the TextView, enables link handling
 * and fills the text. That order matters, because the preference read needs mContext to be set
 * first.
 */
package com.wellevex.shwemannthu.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FragmentCallUs extends Fragment implements View.OnClickListener {
    Context mContext;
    TextView tv_call_us;
    FontUtils fontUtils;
    Typeface tfZawgyi;
    boolean isUsingEnglish = true;
    
    private void changeLanguageDisplay() {
        if(isUsingEnglish) {
            // The English text keeps the view's default typeface; only the Myanmar branch switches
            // to the Zawgyi font.
            tv_call_us.setText(Html.fromHtml(readTxt()));
        } else {
            tv_call_us.setTypeface(tfZawgyi);
            tv_call_us.setText(Html.fromHtml(readTxtMyan()));
        }
    }
    
    /**
     * Copies the raw resource one byte at a time until read returns -1. The bytes are then decoded
     * with the platform default charset. If an IOException occurs, the bytes read so far are still
     * returned.
     */
    private String readTxt() {
        InputStream inputStream = getResources().openRawResource(
                R.raw.callus_us);
  
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
  
        int i;
        try {
            i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return byteArrayOutputStream.toString();
    }

    /**
     * Same loop as readTxt, but it reads the Myanmar resource.
     */
    private String readTxtMyan() {
        InputStream inputStream = getResources().openRawResource(
                R.raw.callus_us_my);
  
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
  
        int i;
        try {
            i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return byteArrayOutputStream.toString();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View rootView = getView();
        
        fontUtils = new FontUtils(getActivity());
        tfZawgyi = fontUtils.getZawgyiTypeFace();
        
        // This read needs mContext, which onCreate set before this callback runs.
        isUsingEnglish = PrefUtils.isUsingLanguageEnglish(mContext);
        
        tv_call_us = (TextView) rootView
                .findViewById(R.id.tv_call_us);
        // LinkMovementMethod makes the links in the parsed HTML respond to taps.
        tv_call_us.setMovementMethod(LinkMovementMethod.getInstance());
        changeLanguageDisplay();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Declares that this fragment takes part in the options menu; no menu is built in this
        // class.
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_call_us, container, false);
        
        return rootView;
    }

}

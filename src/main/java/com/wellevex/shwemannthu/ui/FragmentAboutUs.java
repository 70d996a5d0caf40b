package com.wellevex.shwemannthu.ui;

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

/**
 * Shows the about-us text as HTML from a raw resource, in English or Myanmar according to the
 * saved language preference.
 */
public class FragmentAboutUs extends Fragment {

    /**
     * Decodes with the platform default charset, as FragmentCallUs does.
     */
    private String readTxt(int resId) {
        InputStream inputStream = getResources().openRawResource(resId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i;
            while ((i = inputStream.read()) != -1) {
                byteArrayOutputStream.write(i);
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
        TextView tv_about_us = (TextView) getView().findViewById(R.id.tv_about_us);
        tv_about_us.setMovementMethod(LinkMovementMethod.getInstance());
        if (PrefUtils.isUsingLanguageEnglish(getActivity())) {
            tv_about_us.setText(Html.fromHtml(readTxt(R.raw.about_us)));
        } else {
            tv_about_us.setTypeface(new FontUtils(getActivity()).getZawgyiTypeFace());
            tv_about_us.setText(Html.fromHtml(readTxt(R.raw.about_us_mm)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }
}

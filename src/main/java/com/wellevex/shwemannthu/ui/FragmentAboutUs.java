/*
 * Inflates the about-us layout, then, once the activity exists, picks the English or Myanmar raw
 * HTML resource by the language preference, reads it with JSONHandler.parseResource and shows it
 * rendered with its links clickable.
 */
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
import com.wellevex.shwemannthu.io.JSONHandler;
import com.wellevex.shwemannthu.util.FontUtils;
import com.wellevex.shwemannthu.util.PrefUtils;

import java.io.IOException;

/**
 * Shows the about-us text as HTML from a raw resource, in English or Myanmar according to the
 * saved language preference.
 */
public class FragmentAboutUs extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is not null here because onCreateView has already returned the inflated layout.
        TextView tv_about_us = (TextView) getView().findViewById(R.id.tv_about_us);
        // Without LinkMovementMethod the links in the rendered HTML would show but not respond to
        // taps.
        tv_about_us.setMovementMethod(LinkMovementMethod.getInstance());
        boolean english = PrefUtils.isUsingLanguageEnglish(getActivity());
        if (!english) {
            // Only the Myanmar text gets the Zawgyi typeface; the English text keeps the layout's
            // font.
            tv_about_us.setTypeface(new FontUtils(getActivity()).getZawgyiTypeFace());
        }
        try {
            tv_about_us.setText(Html.fromHtml(JSONHandler.parseResource(getActivity(), english ? R.raw.about_us : R.raw.about_us_mm)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }
}

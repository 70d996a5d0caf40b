/*
 * Loads the Zawgyi-One typeface from the app's assets through the Context given at construction;
 * each call creates a new Typeface.
 */
package com.wellevex.shwemannthu.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    private Context myContext;

    public FontUtils(Context context){
        myContext = context;
    }

    public Typeface getZawgyiTypeFace(){
        Typeface typeface = Typeface.createFromAsset(myContext.getAssets(), "Zawgyi-One.ttf");

        return typeface;
    }
}

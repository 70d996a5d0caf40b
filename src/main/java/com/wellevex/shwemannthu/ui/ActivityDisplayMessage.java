/*
 * Full-screen message overlay: onCreate reads the "myMessage" string from the launching intent's
 * extras, shows it in the Zawgyi typeface, and registers this activity as click listener on the
 * overlay container. onClick finishes the activity when that container is tapped. It extends
 * AppCompatActivity directly, so it has no toolbar or drawer.
 */
package com.wellevex.shwemannthu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.util.FontUtils;

public class ActivityDisplayMessage extends AppCompatActivity implements View.OnClickListener {
    
    Context mContext;
    
    private FontUtils fontUtils;
    
    private Typeface tf_zawGyi;
    
    @Override
    public void onClick(View v) {
        // Only the overlay container is registered with this listener; any other id falls through
        // and is ignored.
        switch(v.getId()) {
            case R.id.overlay_container:
                finish();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_message_layout);
        
        mContext = this;
        
        fontUtils = new FontUtils(this);
        tf_zawGyi = fontUtils.getZawgyiTypeFace();
        
        Intent intent = getIntent();
        // The launching intent must carry the text under the key myMessage.
        String message = intent.getExtras().getString("myMessage");
        
        TextView text_message = (TextView) findViewById(R.id.txt_message);
        text_message.setTypeface(tf_zawGyi);
        text_message.setText(message);
        
        // Tapping anywhere on the overlay closes the message
        LinearLayout overlay_container = (LinearLayout) findViewById(R.id.overlay_container);
        overlay_container.setOnClickListener(this);
        
    }
}

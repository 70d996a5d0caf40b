package com.wellevex.shwemannthu.ui;

import static org.junit.Assert.assertEquals;
import android.widget.TextView;

import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start, as the README runs it: the splash starts the sync against the replacement
 * server and hands over to the home screen, which is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Rule
    public StubServer stub = new StubServer();

    @Test
    public void splashStartsTheSyncAndHandsOverToTheHomeScreen() throws Exception {
        ActivityMain home = AppRunner.startApp();
        TextView from = (TextView) home.findViewById(R.id.tv_depart_fromCity);
        TextView to = (TextView) home.findViewById(R.id.tv_depart_toCity);
        assertEquals("Bagan", from.getText().toString());
        assertEquals("Yangon", to.getText().toString());

        File png = new File(System.getProperty("start.png", "target/start.png"));
        AppRunner.png(home, png);
        System.out.println("The app reached " + home.getClass().getSimpleName() + " with "
                + home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName()
                + "; screen saved to " + png);
    }
}

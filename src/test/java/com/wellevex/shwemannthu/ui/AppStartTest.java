package com.wellevex.shwemannthu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.wellevex.shwemannthu.AppRunner;
import com.wellevex.shwemannthu.R;
import com.wellevex.shwemannthu.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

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
        AppRunner.grantManifestPermissions();
        Robolectric.buildActivity(ActivityWelcome.class).setup();
        AppRunner.runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ActivityMain home = AppRunner.next(ActivityMain.class);
        final TextView from = (TextView) home.findViewById(R.id.tv_depart_fromCity);
        TextView to = (TextView) home.findViewById(R.id.tv_depart_toCity);
        AppRunner.waitFor(new AppRunner.Condition() {
            public boolean holds() {
                return from.getText().length() > 0;
            }
        });
        assertEquals("Bagan", from.getText().toString());
        assertEquals("Yangon", to.getText().toString());

        File png = new File(System.getProperty("start.png", "target/start.png"));
        AppRunner.png(home, png);
        System.out.println("The app reached " + home.getClass().getSimpleName() + " with "
                + home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName()
                + "; screen saved to " + png);
    }
}

package com.wellevex.shwemannthu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.shwemannthu.ui.ActivityDisplayMessage;
import com.wellevex.shwemannthu.ui.ActivityMain;
import com.wellevex.shwemannthu.ui.ActivityWelcome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Plays the system's part for the app in Robolectric: grants what the manifest asks for, runs the
 * services and opens the activities that the app starts, and lets the main looper run.
 */
public final class AppRunner {

    public interface Condition {
        boolean holds();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantManifestPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** How many rows of the app's content provider match the selection. */
    public static int count(Uri uri, String selection, String... args) {
        Cursor c = app().getContentResolver().query(uri, null, selection, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    public static void waitFor(Condition condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app run until the view of the activity, a progress view, is gone. */
    public static void waitUntilGone(Activity activity, int viewId) {
        final View view = activity.findViewById(viewId);
        waitFor(new Condition() {
            public boolean holds() {
                return view.getVisibility() == View.GONE;
            }
        });
    }

    /** Lets the app run until it starts an activity. */
    public static void waitForNextActivity() {
        waitFor(new Condition() {
            public boolean holds() {
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
    }

    /** Confirms the dialog that the screen shows. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs each service that the app started until it stops itself. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            final ServiceController<? extends Service> controller = Robolectric.buildService(service, intent).create().startCommand(0, 1);
            waitFor(new Condition() {
                public boolean holds() {
                    return shadowOf(controller.get()).isStoppedBySelf();
                }
            });
            controller.destroy();
        }
    }

    /**
     * Starts the app from its launcher: the splash's sync runs against the server, the splash's
     * timer runs out and the home screen opens with the synced cities.
     */
    public static ActivityMain startApp() throws ClassNotFoundException {
        grantManifestPermissions();
        Robolectric.buildActivity(ActivityWelcome.class).setup();
        runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActivityMain home = next(ActivityMain.class);
        final TextView from = (TextView) home.findViewById(R.id.tv_depart_fromCity);
        waitFor(new Condition() {
            public boolean holds() {
                return from.getText().length() > 0;
            }
        });
        return home;
    }

    /** Taps the row of a list that shows this text. */
    public static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Whether the view or one of its children shows this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The message that the app opened the message screen with. */
    public static String nextMessage() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityDisplayMessage.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("myMessage");
    }

    /** Opens the activity that the app started last, as the system would. */
    public static <A extends Activity> A next(Class<A> activity) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        A started = Robolectric.buildActivity(activity, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return started;
    }

    /** Lays the activity's window out at 480 x 800. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    /** Draws the activity's window, 480 x 800, into a PNG file. */
    public static void png(Activity activity, File file) throws IOException {
        View root = layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

package com.wellevex.shwemannthu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /** Opens the activity that the app started last, as the system would. */
    public static <A extends Activity> A next(Class<A> activity) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        A started = Robolectric.buildActivity(activity, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return started;
    }

    /** Draws the activity's window, 480 x 800, into a PNG file. */
    public static void png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

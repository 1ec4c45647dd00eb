/*
 * Prints rather than asserts what a launcher tap yields: it resolves the app's launch intent from
 * the package manager, builds whatever activity that intent names, then advances the main looper
 * and reports any showing alert dialog's message and the next started screen. With no asserts, it
 * fails only if resolving the intent or class, or setup, throws.
 */
package com.brivador.livedesivideochat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The README's start: the host's part of a tap on the launcher icon, then what shows after 3.5 s. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName with asSubclass keeps this independent of which activity the manifest
        // marks as launcher; asSubclass throws ClassCastException if the class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Started " + activity.getLocalClassName());

        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Showing a dialog: " + shadowOf(dialog).getMessage());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println(next == null ? "No screen opened yet" : "Opened " + next.getComponent().getShortClassName());
    }
}

/*
 * Checks SplashActivity under Robolectric: layout sizing and the fullscreen flag, then the timed
 * path to COM_BRIVADOR_MainActivity through an optional consent dialog and interstitial ad. The
 * ConsentSDK and InterstitialAd classes here show both as AlertDialogs, so the helpers find the
 * latest showing alert, tap its positive button and drain the main looper, while mainOpened pops
 * the next started intent. Qualifiers pick screen size and locale, and the locale's country
 * decides EEA membership.
 */
package com.brivador.livedesivideochat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static AlertDialog shownAlert() {
        // ShadowAlertDialog keeps the latest dialog even after it is dismissed, hence the
        // isShowing check; null means nothing is up.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void tap(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click dismisses the dialog, and the dismiss listener is posted to the main looper,
        // so idling runs it and whatever it starts.
        idleMainLooper();
    }

    private static boolean mainOpened(SplashActivity splash) {
        // The intent is removed as it is read, so a second call returns false unless something
        // else was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(COM_BRIVADOR_MainActivity.class.getName());
    }

    /** 720x1560 px: HelperResizer scales the 1080x1920 design by 2/3 across and 13/16 down. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void splashIsFullscreenWithTheGifAndSizedLogoAndName() throws Exception {
        // xhdpi is 2 px per dp, so w360dp-h780dp gives the 720x1560 px screen the sizes below
        // assume.
        SplashActivity splash = launch();
        // The fullscreen flag must already be on the window when setup() returns.
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView logo = splash.findViewById(R.id.smain_logo);
        ImageView name = splash.findViewById(R.id.snametext);
        // The logo's height follows the width's scale, the name's the height's.
        assertEquals(266, logo.getLayoutParams().width);
        assertEquals(474, logo.getLayoutParams().height);
        assertEquals(570, name.getLayoutParams().width);
        assertEquals(175, name.getLayoutParams().height);
        assertEquals(174, ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).topMargin);

        // Glide decodes the GIF off the main thread, so this polls up to about 5 s, idling the
        // looper so the result posted back is applied.
        for (int i = 0; i < 500 && !(logo.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        assertTrue(logo.getDrawable() instanceof GifDrawable);
    }

    /** Online outside the EEA: no consent, and the filled ad comes before main. */
    @Test
    public void filledAdShowsAfterTheSplashAndMainOpensOnlyWhenItIsClosed() {
        SplashActivity splash = launch();
        // Nothing at 3 s but the ad at 3.5 s bounds the splash delay to over 3 s and at most 3.5
        // s.
        idleMainLooper(3000, MILLISECONDS);
        assertNull(shownAlert());
        idleMainLooper(500, MILLISECONDS);
        AlertDialog ad = shownAlert();
        assertEquals("Ad", shadowOf(ad).getMessage());
        // The ad is up but main waits for onAdClosed.
        assertFalse(mainOpened(splash));

        // Close dismisses the ad, whose dismiss listener calls onAdClosed, which opens main.
        tap(ad);
        assertTrue(mainOpened(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void offlineInTheEeaMainOpensWithoutConsentOrAd() {
        // No active network leaves the ad unloaded, and in the EEA locale no consent dialog
        // appears either, so main opens by the 3.5 s mark.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        idleMainLooper(3500, MILLISECONDS);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(mainOpened(splash));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInTheEeaAndAgreeingMovesOn() {
        SplashActivity splash = launch();
        // Consent is asked right after setup, before any delay.
        AlertDialog consent = shownAlert();
        assertEquals(app.getString(R.string.privacy_link), shadowOf(consent).getMessage());
        idleMainLooper(3500, MILLISECONDS);
        // The same dialog stays up past 3.5 s and main is held back until it is answered.
        assertSame(consent, shownAlert());
        assertFalse(mainOpened(splash));

        tap(consent);
        // Agree calls onResult(true), after which isDone is saved in the consentpreff preferences.
        assertTrue(app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
        // Another 3.5 s after agreeing brings the ad.
        idleMainLooper(3500, MILLISECONDS);
        assertEquals("Ad", shadowOf(shownAlert()).getMessage());

        // A second launch in the same test sees the saved isDone and shows no consent dialog right
        // after setup, where the first launch did; Robolectric clears preferences between tests,
        // so this holds only within one test.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}

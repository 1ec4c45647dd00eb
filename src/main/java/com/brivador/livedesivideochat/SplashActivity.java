/*
 * Shows an animated splash, sizes its two images for the screen, and after a consent check moves
 * on to COM_BRIVADOR_MainActivity, showing an AdMob interstitial first if one has loaded. The
 * consent dialog appears only when no consent is saved in the "consentpreff" preferences, a
 * network is connected and ConsentSDK.isUserLocationWithinEea returns true; otherwise goToMain
 * runs at once. goToMain waits 3.5 s, then either shows the ad and navigates once it is closed, or
 * navigates straight away.
 */
package com.brivador.livedesivideochat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    ImageView logo, text;
    Context context;

    /**
     * Set to 1 each time this screen is created; being public static, other classes can read it.
     */
    public static int checkAds;

    private ConsentSDK consentSDK;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        checkAds = 1;

        init();
        // Must run after init, because it sizes the views that init looks up.
        ReSize();

        // Each loadInterstitial call replaces interstitialAd with a new instance, so the ad
        // checked in goToMain is the one loaded there.
        loadInterstitial();

        // init consent sdk
        initConsentSDK(SplashActivity.this);

        if (!isConsentDone() && isNetworkAvailable()) { // checking user did it before
            // check if user is in European Union
            if (ConsentSDK.isUserLocationWithinEea(SplashActivity.this)) {

                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        // Saving the flag first means later launches skip the consent check; the
                        // SDK's static dialog is then dismissed before moving on.
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();
                    }
                });
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }

        // A Glide failure is caught and printed, so the splash still moves on.
        try {
            Glide.with(SplashActivity.this)
                    .asGif()
                    .load(R.drawable.splash_splash)
                    .into(logo);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {

            }
        }, 3500);


    }

    private void init() {
        logo = findViewById(R.id.smain_logo);
        text = findViewById(R.id.snametext);
    }

    private void ReSize() {
        // These static sizes must be set before any HelperResizer call, and they remain in place
        // for every later screen that uses it.
        HelperResizer.width = getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height = getResources().getDisplayMetrics().heightPixels;

        // Passing false scales the height by the width ratio, so the logo keeps its 400:712 shape.
        HelperResizer.setSize(logo, 400, 712, false);
        HelperResizer.setSize(text, 856, 216, true);
        HelperResizer.setMargin(text, 0, 215, 0, 0);

    }

    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();
    }

    private void goToMain() {
        loadInterstitial();

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // isLoaded is checked only once, after the fixed delay, so an ad that finishes
                // loading later is never shown.
                if (interstitialAd.isLoaded()) {
                    // The listener is attached only on the showing branch, so navigation waits
                    // until the user closes the ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent go = new Intent(SplashActivity.this, COM_BRIVADOR_MainActivity.class);
                            startActivity(go);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent go = new Intent(SplashActivity.this, COM_BRIVADOR_MainActivity.class);
                    startActivity(go);
                    finish();
                }
            }
        }, 3500);
    }

    void setPref() {
        // Uses the same file name and key as isConsentDone; changing one requires changing the
        // other.
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_splash_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

    }

}

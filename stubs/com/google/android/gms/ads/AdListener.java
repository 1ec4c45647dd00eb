/* Stand-in for the ad service's listener (no registry here serves it). */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}

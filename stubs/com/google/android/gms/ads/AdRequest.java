/*
 * Stand-in for the ad service's request, which no registry here serves. It carries nothing: the
 * stand-in InterstitialAd decides a fill without a server.
 */
package com.google.android.gms.ads;

public class AdRequest {
}

/* Stand-in for the ad service's request (no registry here serves it): it carries nothing. */
package com.google.android.gms.ads;

public class AdRequest {
}

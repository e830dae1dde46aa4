// Stand-in for Google Mobile Ads' own adapter class (not served), named in a request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

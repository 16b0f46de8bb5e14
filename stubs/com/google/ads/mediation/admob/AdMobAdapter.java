// Stand-in for the AdMob mediation adapter class (an ad service, not rebuilt): only its class names the extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

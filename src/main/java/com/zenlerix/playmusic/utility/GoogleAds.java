package com.zenlerix.playmusic.utility;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Requests the banner and counts the taps after which a full-screen ad would be due.
 */
public class GoogleAds {
    private static final int TAPS_PER_INTERSTITIAL = 5;
    /**
     * Static, so every instance shares one count, and the count lasts for the whole process.
     */
    private static int taps = 0;
    private Context context;

    public GoogleAds(Context context) {
        this.context = context;
    }

    public void bannerAds(Context context, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void caclulateIntersialAds() {
        taps++;
        // Fires on every fifth tap, for example at taps 5, 10 and 15.
        if (taps % TAPS_PER_INTERSTITIAL == 0) {
            LogWriter.info("GoogleAds", "interstitial due after " + taps + " taps");
        }
    }
}

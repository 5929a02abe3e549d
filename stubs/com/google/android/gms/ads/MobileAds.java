// Stand-in for the Google Mobile Ads SDK (AdMob) entry point (an ad service, not rebuilt here):
// logs the application id it is set up with (tag "Ads").
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    static final String TAG = "Ads";

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i(TAG, "initialized with application id " + applicationCode);
    }
}

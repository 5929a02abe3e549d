// Stand-in for the Google Mobile Ads SDK (AdMob) AdRequest (an ad service, not rebuilt here):
// an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

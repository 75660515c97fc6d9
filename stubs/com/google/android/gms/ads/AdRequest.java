// Stand-in for an AdMob ad request: carries nothing, as the stand-in AdView fetches no ads.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

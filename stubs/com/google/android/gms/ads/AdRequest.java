// Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
package com.google.android.gms.ads;

/** Stand-in: a request for an ad, with nothing in it. */
public class AdRequest {
    public static class Builder {
        /**
         * Returns an empty request; the SDK's Builder also takes options such as keywords, which
         * this stub lacks.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in: initialising the ad service does nothing. */
public class MobileAds {
    /**
     * Does nothing in this stub, whereas the SDK starts its ad service here; both arguments are
     * ignored.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}

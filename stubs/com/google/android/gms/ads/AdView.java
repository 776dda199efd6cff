// Stand-in for the Google Mobile Ads SDK, which is not served here; an ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in: the banner's place in the layout, which loads no ad. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty body in this stub: nothing is requested or drawn, whereas the SDK's AdView loads a
     * banner for the request and shows it.
     */
    public void loadAd(AdRequest request) {
    }
}

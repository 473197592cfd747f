// Stand-in for Google Mobile Ads (not served by any registry here; an ad service is not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing here, unlike the real SDK setup.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}

// Stand-in for Google Mobile Ads (not served by any registry here; an ad service is not rebuilt):
// an empty view in which no ad ever loads; loadAd reports that there is none.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports no fill, unlike the real AdView, which requests an ad.
     */
    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }
}

// Stand-in for the AppLovin MAX SDK's interstitial ad: a placeholder that closes once shown.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

    final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Fails only for a null or empty id here; the SDK also fails on no fill or network errors.
     */
    public void loadAd() {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
                return;
            }
            ready = true;
            listener.onAdLoaded(new MaxAd(adUnitId, null));
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        handler.post(() -> {
            MaxAd ad = new MaxAd(adUnitId, placement);
            if (!ready) {
                listener.onAdDisplayFailed(ad, new MaxError("No ad loaded"));
                return;
            }
            ready = false;
            listener.onAdDisplayed(ad);
            onDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    void onDisplayed(MaxAd ad) {
    }
}

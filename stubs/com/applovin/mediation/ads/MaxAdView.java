// Stand-in for the AppLovin MAX SDK's banner view: a plain solid placeholder.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends RelativeLayout {

    public static final long REFRESH_MILLIS = 30_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private String placement;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
            handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(view -> listener.onAdClicked(new MaxAd(adUnitId, placement)));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * Never fails here: it posts onAdLoaded and onAdDisplayed together, while the SDK may report
     * onAdLoadFailed.
     */
    public void loadAd() {
        handler.post(() -> {
            MaxAd ad = new MaxAd(adUnitId, placement);
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
        });
    }

    public void startAutoRefresh() {
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        handler.removeCallbacks(refresh);
    }
}

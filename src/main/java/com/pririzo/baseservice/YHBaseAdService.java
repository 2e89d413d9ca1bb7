/*
 * Base for an ad backend: subclasses implement showing, hiding and readiness checks for banner,
 * interstitial, rewarded and native ads. When the SDK reports an event, a subclass calls the
 * matching on...Was... method, which passes its own name as a string to the one AdListener.
 * onCreate parses the service's JSON config into baseAdConfig, so that field is null until it
 * runs.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pririzo.config.BaseAdConfig;

public abstract class YHBaseAdService {

    /** The game's side of the ad events; it grants the reward on onRewardedVideoWasCompleted. */
    public interface AdListener {
        void onAdEvent(String event);
    }

    protected BaseAdConfig baseAdConfig;

    /**
     * At most one listener; setting another replaces it.
     */
    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, JsonElement config) {
        // Gson returns null for a null config, and keys missing from the JSON keep the field
        // defaults: false flags and null ids.
        baseAdConfig = new Gson().fromJson(config, BaseAdConfig.class);
    }

    public abstract void showBanner(boolean show, String tag, Activity activity);

    public abstract void hideBanner(Activity activity);

    public abstract void showInterstitialAdForTag(String tag, Activity activity);

    public abstract boolean isInterstitialAdAvailableForTag(String tag, Activity activity);

    public abstract void showIncentivizedAdForTag(String tag, Activity activity);

    public abstract boolean isIncentivizedAdAvailableForTag(String tag, Activity activity);

    public abstract void ShowAdDebugger();

    public abstract void showNativeAd(String nativeAdId, int Dst, Activity activity);

    public abstract boolean isNativeAdReady(Activity activity);

    public abstract void hideNativeAd(Activity activity);

    public void onBannerWasShowed() {
        onAdEvent("onBannerWasShowed");
    }

    public void onBannerWasClicked() {
        onAdEvent("onBannerWasClicked");
    }

    public void onInterstitialWasShowed() {
        onAdEvent("onInterstitialWasShowed");
    }

    public void onInterstitialWasClosed() {
        onAdEvent("onInterstitialWasClosed");
    }

    public void onInterstitialWasClicked() {
        onAdEvent("onInterstitialWasClicked");
    }

    public void onRewardedVideoWasShowed() {
        onAdEvent("onRewardedVideoWasShowed");
    }

    public void onRewardedVideoWasCompleted() {
        onAdEvent("onRewardedVideoWasCompleted");
    }

    public void onRewardedVideoWasClosed() {
        onAdEvent("onRewardedVideoWasClosed");
    }

    public void onRewardedVideoWasClicked() {
        onAdEvent("onRewardedVideoWasClicked");
    }

    private void onAdEvent(String event) {
        // Events fired while no listener is set are dropped, not queued.
        if (adListener != null) {
            adListener.onAdEvent(event);
        }
    }
}

/*
 * Ad settings that Gson fills from one service's JSON config and code reads through getters. A
 * missing key leaves its flag false and its id null, so an empty object turns every format off.
 */
package com.pririzo.config;

public class BaseAdConfig {

    private boolean debug;
    private boolean openBannerAd;
    private boolean openInterstitialAd;
    private boolean openRewardAd;
    private String bannerAdId;
    private String interstitialAdId;
    private String rewardAdId;

    public boolean isDebug() {
        return debug;
    }

    public boolean isOpenBannerAd() {
        return openBannerAd;
    }

    public boolean isOpenInterstitialAd() {
        return openInterstitialAd;
    }

    public boolean isOpenRewardAd() {
        return openRewardAd;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public String getRewardAdId() {
        return rewardAdId;
    }
}

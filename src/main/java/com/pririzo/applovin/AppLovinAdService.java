/*
 * Connects the AppLovin MAX SDK to the app's base ad service. onCreate tags the SDK user with an
 * id read from native code, starts the SDK, and once it reports ready loads each format (banner,
 * interstitial, rewarded) that the config enables. Each format's listener keeps a ready or loaded
 * flag and the network name of its last loaded ad, and the show and availability methods read that
 * state. Failed interstitial and rewarded loads retry with exponential backoff, and hidden or
 * display-failed ads start loading the next one. Display events go to base-class callbacks and to
 * YHTrack with revenue info.
 */
package com.pririzo.applovin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.gson.JsonElement;
import com.pririzo.AppActivity;
import com.pririzo.baseservice.YHBaseAdService;
import com.pririzo.yhtracklib.YHTrack;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AppLovinAdService extends YHBaseAdService {

	private static String TAG = "YH-ApplovinAdService";

	/**
	 * Set in onCreate. The banner container lookup and the debugger both use it, so onCreate must
	 * run first.
	 */
	AppActivity mThisActivity;

	private MaxAdView mBannerView;
	private MaxInterstitialAd maxInterstitialAd;
	private MaxRewardedAd maxRewardedAd;

	/**
	 * Reset to zero on each successful load and incremented on each failure; it sets the backoff
	 * delay.
	 */
	int mInterstitialRetryAttempt = 0;
	/**
	 * True only from onAdLoaded until the next display, hide or display failure. While it is
	 * false, the show method does nothing.
	 */
	boolean mIsInterstitialAdReady = false;
	int mRewardedRetryAttempt = 0;
	boolean mIsRewardedAdReady = false;
	/**
	 * Decides whether showBanner displays the banner or only requests a load.
	 */
	boolean mHasBannerLoaded = false;

	/**
	 * Network name of the latest loaded ad for each format, joined to the caller's tag to form the
	 * placement. The placeholder stays until the first load.
	 */
	String banner_network_name = "empty_network_name";
	String inters_network_name = "empty_network_name";
	String reward_network_name = "empty_network_name";


	public AppLovinAdService() {

	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState, JsonElement config) {
		super.onCreate(activity, savedInstanceState, config);

		// The cast requires the host activity to be an AppActivity; any other activity throws
		// ClassCastException here.
		mThisActivity = (AppActivity) activity;

		String strAppsflyerUid = mThisActivity.GetKeyValueFromNativeCode("appsflyer_uid");
		// The id reaches the SDK and MaxBI only when it is non-null and non-empty; otherwise the
		// SDK starts without a user identifier.
		if (strAppsflyerUid != null && !strAppsflyerUid.equals("")){
			Log.d(TAG, "onCreate: appsflyer_uid: " + strAppsflyerUid);
			AppLovinSdk.getInstance(activity).setUserIdentifier(strAppsflyerUid);

			MaxBI.loginBI(strAppsflyerUid);
		}else {
			Log.d(TAG, "onCreate: appsflyer_uid is null");
		}

		AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(false);

		AppLovinSdk.getInstance(activity).setMediationProvider("max");
		// Ads load only from this callback. Until it fires, the format objects are null and every
		// ready flag is false.
		AppLovinSdk.getInstance(activity).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
				Log.d(TAG, "AppLovin SDK is initialized, start loading ads !");
				// In debug config, the mediation debugger opens on every SDK init.
				if (baseAdConfig.isDebug()) {
					AppLovinSdk.getInstance(activity).showMediationDebugger();
				}

				loadAd(activity);
			}
		});
	}

	/**
	 * A format that is disabled in config never gets its object created. The show, hide and
	 * availability methods check the same config flags before touching those objects.
	 */
	private void loadAd(Activity activity){
		if (baseAdConfig.isOpenBannerAd()) {
			loadBanner(activity);
		}
		if (baseAdConfig.isOpenInterstitialAd()) {
			loadInterstitialAd(activity);
		}
		if (baseAdConfig.isOpenRewardAd()) {
			loadReward(activity);
		}
	}

	private void loadInterstitialAd(Activity activity) {

		// The listener reloads this same instance after display, hide and failure, so one object
		// serves the whole session.
		maxInterstitialAd = new MaxInterstitialAd(baseAdConfig.getInterstitialAdId(), activity);
		maxInterstitialAd.setListener(new MaxAdListener()
		{
			@Override
			public void onAdLoaded(final MaxAd ad) {
				// maxInterstitialAd is ready to be shown. maxInterstitial.isReady() will now return 'true'

				// Reset retry attempt
				mInterstitialRetryAttempt = 0;
				mIsInterstitialAdReady = true;
				inters_network_name = ad.getNetworkName();
				Log.d(TAG, "Interstitial onAdLoaded: " + inters_network_name);
			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {
				Log.d(TAG, "Interstitial onAdLoadFailed: " + error.getMessage());
				// maxInterstitialAd failed to load
				// Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

				mInterstitialRetryAttempt++;
				mIsInterstitialAdReady = false;
				// The delay is 2^min(6, attempts) seconds: the first failure waits 2 s, the second
				// 4 s, the third 8 s, and from the sixth failure on it stays at 64 s.
				long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mInterstitialRetryAttempt)));

				// new Handler() binds to the looper of the thread running this callback. The
				// reload is then passed on to the UI thread through runOnUiThread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								maxInterstitialAd.loadAd();
							}
						});

					}
				}, delayMillis);
			}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
			{
				Log.d(TAG, "Interstitial onAdDisplayFailed: " + error.getMessage());
				// interstitial ad failed to display. Load the next ad.
				mIsInterstitialAdReady = false;
				maxInterstitialAd.loadAd();
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {
				Log.d(TAG, "Interstitial onAdDisplayed: ");
				// The flag is cleared on display rather than on hide, so no second show of the
				// same ad can start while it is on screen.
				mIsInterstitialAdReady = false;

				onInterstitialWasShowed();
				YHTrack.OnInters("applovin", getAdInfoMap(ad, "Interstitial"));
			}

			@Override
			public void onAdHidden(final MaxAd ad)
			{
				Log.d(TAG, "Interstitial onAdHidden: ");
				// interstitial ad is hidden. Pre-load the next ad
				mIsInterstitialAdReady = false;
				onInterstitialWasClosed();
				// Reloading after close keeps one ad preloaded; the flag turns true again only
				// when onAdLoaded fires.
				maxInterstitialAd.loadAd();
			}

			@Override
			public void onAdClicked(final MaxAd ad)
			{
				Log.d(TAG, "Interstitial onAdClicked: ");
				onInterstitialWasClicked();
			}
		} );
		maxInterstitialAd.loadAd();

	}

	private void loadReward(Activity activity) {
		maxRewardedAd = MaxRewardedAd.getInstance(baseAdConfig.getRewardAdId(), activity );

		maxRewardedAd.setListener( new MaxRewardedAdListener()
		{
			@Override
			public void onRewardedVideoCompleted(MaxAd maxAd) {
				Log.d(TAG, "onRewardedVideoCompleted: ");
			}

			@Override
			public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
				Log.d(TAG, "onUserRewarded: ");
				// The reward reaches the base class from onUserRewarded; onRewardedVideoCompleted
				// only logs.
				onRewardedVideoWasCompleted();
			}

			@Override
			public void onAdLoaded(final MaxAd ad)
			{
				// Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
				mIsRewardedAdReady = true;

				// Reset retry attempt
				mRewardedRetryAttempt = 0;

				reward_network_name = ad.getNetworkName();
				Log.d(TAG, "Rewarded onAdLoaded: " + reward_network_name);

				Log.d(TAG, "getPlacement: " + ad.getPlacement());
				Log.d(TAG, "getNetworkName: " + ad.getNetworkName());
				Log.d(TAG, "getNetworkPlacement: " + ad.getNetworkPlacement());
				Log.d(TAG, "onAdLoaded: " + maxRewardedAd.isReady());


			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error)
			{
				// Rewarded ad failed to load
				// Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

				Log.d(TAG, "Rewarded onAdLoadFailed: " + error.getMessage());
				mRewardedRetryAttempt++;
				mIsRewardedAdReady = false;

				// Same backoff as the interstitial: 2 s, 4 s, 8 s and so on, capped at 64 s.
				long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, mRewardedRetryAttempt ) ) );

				// This retry calls loadAd directly on the Handler's thread, without the
				// runOnUiThread hop used by the interstitial retry.
				new Handler().postDelayed( new Runnable()
				{
					@Override
					public void run()
					{
						maxRewardedAd.loadAd();


					}
				}, delayMillis );
			}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
			{
				// Rewarded ad failed to display. Load the next ad.
				Log.d(TAG, "Rewarded onAdDisplayFailed: " + error.getMessage());
				mIsRewardedAdReady = false;
				maxRewardedAd.loadAd();
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {
				mIsRewardedAdReady = false;
				Log.d(TAG, "Rewarded onAdDisplayed: ");
				onRewardedVideoWasShowed();
				YHTrack.OnRewards("applovin", getAdInfoMap(ad, "RewardedVideo"));
			}

			@Override
			public void onAdHidden(final MaxAd ad) {
				Log.d(TAG, "Rewarded onAdHidden: ");
				// rewarded ad is hidden. Pre-load the next ad
				mIsRewardedAdReady = false;


				// The next load starts before the base class is told the ad closed.
				maxRewardedAd.loadAd();
				onRewardedVideoWasClosed();
			}

			@Override
			public void onAdClicked(final MaxAd ad) {
				Log.d(TAG, "Rewarded onAdClicked: ");
				onRewardedVideoWasClicked();
			}

			@Override
			public void onRewardedVideoStarted(MaxAd maxAd) {
			}
		} );
		maxRewardedAd.loadAd();
	}

	private void loadBanner(Activity activity)
	{
		// The banner is created and attached only once; showBanner and hideBanner later only
		// change its visibility and refresh.
		mBannerView = new MaxAdView(baseAdConfig.getBannerAdId(), activity);

		mBannerView.setListener(new MaxAdViewAdListener() {
			@Override
			public void onAdExpanded(MaxAd ad) {
				Log.d(TAG, "onAdExpanded: ");
			}

			@Override
			public void onAdCollapsed(MaxAd ad) {
				Log.d(TAG, "onAdCollapsed: ");
			}

			@Override
			public void onAdLoaded(MaxAd ad) {
				banner_network_name = ad.getNetworkName();
				Log.d(TAG, "Banner onAdLoaded: " + banner_network_name);
				// Set on load and cleared on failure. The listener does not retry; a showBanner
				// call while the flag is false triggers the next loadAd.
				mHasBannerLoaded = true;
			}

			@Override
			public void onAdLoadFailed(String s, MaxError error) {
				Log.d(TAG, "Banner onAdLoadFailed: " + error.getMessage());
				mHasBannerLoaded = false;
			}

			@Override
			public void onAdDisplayed(MaxAd ad) {
				Log.d(TAG, "Banner onAdDisplayed: ");
				onBannerWasShowed();
				YHTrack.OnBanners("applovin", getAdInfoMap(ad, "Banner"));
			}

			@Override
			public void onAdHidden(MaxAd ad) {
				Log.d(TAG, "onAdHidden: ");
			}

			@Override
			public void onAdClicked(MaxAd ad) {
				Log.d(TAG, "Banner onAdClicked: ");
				onBannerWasClicked();
			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error) {
				Log.d(TAG, "onAdDisplayFailed: " + error.getMessage());
			}
		});

		// Stretch to the width of the screen, 50dp high
		int height = AppLovinSdkUtils.dpToPx(activity, 50);
		// Full width, with 50 dp turned into pixels for the device's density.
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		mBannerView.setLayoutParams( layoutParams );

		mBannerView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);


		// Add MaxAdView to view
		ViewGroup layout = mThisActivity.getAdView().findViewById(R.id.bannerContainer);
		// Clearing the container first leaves this banner as its only child.
		layout.removeAllViews();
		layout.setVisibility(View.VISIBLE);
		layout.addView(mBannerView);
	}

	@Override
	public void showBanner(boolean show, String tag, Activity activity) {
		if (!baseAdConfig.isOpenBannerAd()) {
			return;
		}
		// If the banner is loaded, it is shown and auto-refresh resumes. Otherwise a load is only
		// requested, and no placement is set on that path.
		if (mHasBannerLoaded) {
			if (tag != null && !tag.isEmpty()) {
				// For example, tag "menu" and network "NetA" give the placement "menu_NetA".
				mBannerView.setPlacement(tag + "_" + banner_network_name);
				Log.d(TAG, "showBanner: "+ tag + "_" + banner_network_name);
			}
			mBannerView.setVisibility(View.VISIBLE);
			mBannerView.startAutoRefresh();
		} else {
			if (mBannerView != null) {
				mBannerView.loadAd();
			}
		}
	}

	@Override
	public void hideBanner(Activity activity) {
		if (!baseAdConfig.isOpenBannerAd()) {
			return;
		}
		// Needed because the banner can be enabled in config while the SDK has not finished
		// initializing, leaving the view null.
		if (mBannerView == null) {
			return;
		}
		mBannerView.setVisibility(View.GONE);
		mBannerView.stopAutoRefresh();
	}

	@Override
	public void showInterstitialAdForTag(String tag, Activity activity) {
		// There is no config check here. The flag can only become true after a load, which happens
		// only for an enabled format.
		if(mIsInterstitialAdReady)
		{
			if (tag != null && !tag.isEmpty()) {
				maxInterstitialAd.showAd(tag + "_" + inters_network_name);
				Log.d(TAG, "showInterstitialAdForTag: "+ tag + "_" + inters_network_name);
			} else {
				maxInterstitialAd.showAd();
			}
		}
	}

	@Override
	public boolean isInterstitialAdAvailableForTag(String tag, Activity activity) {
		// Returns false whenever the config disables the format, whatever the flag holds.
		if (!baseAdConfig.isOpenInterstitialAd()) {
			return false;
		}
		return mIsInterstitialAdReady;
	}

	@Override
	public void showIncentivizedAdForTag(String tag, Activity activity) {
		if(mIsRewardedAdReady)
		{
			if (tag != null && !tag.isEmpty()) {
				maxRewardedAd.showAd(tag + "_" + reward_network_name);
				Log.d(TAG, "showIncentivizedAdForTag: "+ tag + "_" + reward_network_name);
			} else {
				maxRewardedAd.showAd();
			}
		}
	}

	@Override
	public boolean isIncentivizedAdAvailableForTag(String tag, Activity activity) {
		if (!baseAdConfig.isOpenRewardAd()) {
			return false;
		}
		return mIsRewardedAdReady;
	}

	@Override
	public void ShowAdDebugger() {
		// Uses the activity stored in onCreate, so it fails if called before onCreate.
		AppLovinSdk.getInstance( mThisActivity ).showMediationDebugger();
	}

	@Override
	public void showNativeAd(String nativeAdId, int Dst, Activity activity) {

	}

	@Override
	public boolean isNativeAdReady(Activity activity) {
		return false;
	}

	@Override
	public void hideNativeAd(Activity activity) {

	}

	// 转换成需要的AdInfo信息
	private HashMap<String, String> getAdInfoMap(MaxAd ad, String formatName) {
		// Revenue comes from the MaxAd as a double turned into a string, and the currency label is
		// fixed. If an exception is caught, the map keeps whatever entries were put before it.
		HashMap<String, String> maps = new HashMap<>();
		try {
			maps.put("type", "applovin");
			maps.put("publisher_revenue", ad.getRevenue() + "");
			maps.put("currency", "USD");
			maps.put("adunit_format", formatName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maps;
	}
}

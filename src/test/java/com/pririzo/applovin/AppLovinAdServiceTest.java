/*
 * Drives the AppLovin ad service against the stub SDK: setUp takes the activity's instance, and
 * start builds extra ones from inline JSON. Stub callbacks are posted to the main looper, so each
 * test idles it, by exact milliseconds where timing matters, before checking listener events and
 * log lines.
 */
package com.pririzo.applovin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.google.gson.JsonParser;
import com.pririzo.AppActivity;
import com.pririzo.Logs;
import com.pririzo.baseservice.YHBaseAdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinAdServiceTest {

    private static final String TAG = "YH-ApplovinAdService";

    private AppActivity activity;
    private YHBaseAdService service;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        service = activity.getAdService();
        service.setAdListener(events::add);
    }

    /**
     * Built outside AppActivity, so only the given JSON configures it.
     */
    private YHBaseAdService start(String config) {
        YHBaseAdService other = new AppLovinAdService();
        other.setAdListener(events::add);
        other.onCreate(activity, null, JsonParser.parseString(config));
        return other;
    }

    private static int logged(String tag, String text) {
        return Logs.find(tag, text).size();
    }

    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void formatsTurnedOffAreNeitherLoadedNorAvailable() {
        // Only this test's onAdLoad lines count; the text matches onAdLoaded and onAdLoadFailed
        // alike.
        ShadowLog.clear();
        YHBaseAdService off = start("{}");
        off.showBanner(true, "menu", activity);
        idleFor(0);

        assertFalse(off.isInterstitialAdAvailableForTag("menu", activity));
        assertFalse(off.isIncentivizedAdAvailableForTag("menu", activity));
        assertEquals(0, logged(TAG, "onAdLoad"));
    }

    @Test
    public void bannerLoadsOnFirstShowThenShowsAndRefreshes() {
        View banner = ((ViewGroup) activity.getAdView().findViewById(R.id.bannerContainer)).getChildAt(0);

        service.showBanner(true, "menu", activity);
        idleFor(0);
        // One load gives one onBannerWasShowed, as the stub reports loaded and displayed in the
        // same task.
        assertEquals(List.of("onBannerWasShowed"), events);
        assertEquals(1, logged("FirebaseAnalytics", "ad_impression_banner adunit_format=Banner"));

        service.showBanner(true, "menu", activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // menu_StandIn joins the tag and the stub's network name; one such line after two shows
        // means the second show added none yet.
        assertEquals(1, logged(TAG, "showBanner: menu_StandIn"));
        idleFor(MaxAdView.REFRESH_MILLIS);
        // One refresh period later the stub reloads and a second onBannerWasShowed arrives, so the
        // service must have started auto-refresh.
        assertEquals(2, events.size());

        service.hideBanner(activity);
        assertEquals(View.GONE, banner.getVisibility());
        idleFor(MaxAdView.REFRESH_MILLIS);
        // A further period adds nothing, so hideBanner also stops the refresh.
        assertEquals(2, events.size());
    }

    @Test
    public void interstitialShowsWithPlacementAndLoadsTheNext() {
        service.showInterstitialAdForTag("menu", activity);
        idleFor(0);

        assertEquals(List.of("onInterstitialWasShowed", "onInterstitialWasClosed"), events);
        assertEquals(1, logged(TAG, "showInterstitialAdForTag: menu_StandIn"));
        // Ready again after the close: the next interstitial was loaded within the same idle.
        assertTrue(service.isInterstitialAdAvailableForTag("menu", activity));
    }

    @Test
    public void rewardedTellsTheGameToGrantTheReward() {
        service.showIncentivizedAdForTag("shop", activity);
        idleFor(0);

        // The stub rewards during display, so completed falls between showed and closed.
        assertEquals(List.of("onRewardedVideoWasShowed", "onRewardedVideoWasCompleted", "onRewardedVideoWasClosed"), events);
        assertEquals(1, logged(TAG, "showIncentivizedAdForTag: shop_StandIn"));
        assertEquals(1, logged("FirebaseAnalytics", "ad_impression_rewarded adunit_format=RewardedVideo"));
        assertTrue(service.isIncentivizedAdAvailableForTag("shop", activity));
    }

    @Test
    public void adDebuggerOpensTheMediationDebugger() {
        assertEquals(0, logged("AppLovinSdk", "showMediationDebugger"));
        service.ShowAdDebugger();
        start("{debug: true}");
        idleFor(0);

        // One line from the activity service's ShowAdDebugger and one from the service started
        // with debug true, which opens it by itself.
        assertEquals(2, logged("AppLovinSdk", "showMediationDebugger"));
    }

    @Test
    public void emptyAdUnitIdFailsAndRetriesAfterTheBackoff() {
        start("{openInterstitialAd: true, interstitialAdId: '', openRewardAd: true, rewardAdId: ''}");
        idleFor(1999);
        // At 1999 ms only the two first failures, interstitial and rewarded, have happened.
        assertEquals(2, logged(TAG, "onAdLoadFailed"));

        idleFor(1);
        // One more millisecond brings both retries, so each empty id is retried 2000 ms after
        // failing.
        assertEquals(4, logged(TAG, "onAdLoadFailed"));
    }

    @Test
    public void showBeforeAnyLoadDoesNothing() {
        YHBaseAdService early = start("{openBannerAd: true, openInterstitialAd: true, openRewardAd: true}");
        early.showBanner(true, "menu", activity);
        idleFor(0);
        // Created after the SDK initialised, but never loaded: they have no ad unit ids.
        early.showInterstitialAdForTag("menu", activity);
        early.showIncentivizedAdForTag("menu", activity);
        idleFor(0);

        // No event and no onAdDisplayFailed line: a show with nothing loaded is dropped silently.
        assertTrue(events.isEmpty());
        assertEquals(0, logged(TAG, "onAdDisplayFailed"));
    }
}

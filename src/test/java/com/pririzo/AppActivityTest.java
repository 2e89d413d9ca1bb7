/*
 * Starts the activity from the shipped config and checks the ad layout, the AppLovin ad service
 * and one Firebase impression for an interstitial.
 */
package com.pririzo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pririzo.applovin.AppLovinAdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsTheServicesOfTheShippedConfig() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertNotNull(activity.getAdView().findViewById(R.id.bannerContainer));
        assertTrue(activity.getAdService() instanceof AppLovinAdService);
        // No appsflyer_uid is stored here, unlike MaxBITest, so no user id may reach AppLovin.
        assertTrue(Logs.find("AppLovinSdk", "setUserIdentifier").isEmpty());

        // No listener set by the game; the impression reaches the registered Firebase track as one event.
        activity.getAdService().showInterstitialAdForTag("menu", activity);
        // Stub callbacks are posted to the main looper, which must be idled before logs are read.
        shadowOf(getMainLooper()).idle();
        // publisher_revenue=0.0 comes from the stub ad's fixed zero revenue.
        assertEquals(List.of("logEvent: ad_impression_interstitial adunit_format=Interstitial currency=USD publisher_revenue=0.0 type=applovin"),
                Logs.find("FirebaseAnalytics", "ad_impression"));
    }
}

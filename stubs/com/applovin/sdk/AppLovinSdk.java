// Stand-in for the AppLovin MAX SDK: it serves no ads.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";

    private static AppLovinSdk instance;

    private final Settings settings = new Settings();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static class Settings {
        /**
         * Ignored here; the SDK turns on verbose logs.
         */
        public void setVerboseLogging(boolean verboseLogging) {
        }
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.d(TAG, "setUserIdentifier: " + userIdentifier);
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    /**
     * Only logs here; the SDK opens its debugger screen.
     */
    public void showMediationDebugger() {
        Log.d(TAG, "showMediationDebugger: opening the mediation debugger");
    }
}

/*
 * Starts the game's activity: adds the inflated ad layout over its content, then builds each
 * service in the asset config by reflection, in the file's order. Tracks are configured,
 * registered with YHTrack by config name, then created; any other service becomes the ad service.
 * The static accessor and getters expose these to other code.
 */
package com.pririzo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pririzo.baseservice.YHBaseAdService;
import com.pririzo.baseservice.YHBaseAppTrack;
import com.pririzo.config.YHConfigJson;
import com.pririzo.yhtracklib.YHTrack;

import java.util.Map;

public class AppActivity extends Activity {

    public static final String NATIVE_PREFS = "NativeCode";

    /**
     * Null before the first onCreate; afterwards the most recently created instance.
     */
    private static AppActivity appActivity;

    private View mAdView;
    private YHBaseAdService mAdService;

    public static AppActivity appActivity() {
        return appActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;

        mAdView = getLayoutInflater().inflate(R.layout.ad_view, null);
        addContentView(mAdView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (Map.Entry<String, YHConfigJson.Service> entry : YHConfigJson.getInstance(this).getServices().entrySet()) {
            String name = entry.getKey();
            YHConfigJson.Service service = entry.getValue();
            Object instance;
            try {
                // Needs an accessible no-argument constructor; a reflective failure ends onCreate
                // with the service name in the message.
                instance = Class.forName(service.className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create service " + name, e);
            }
            if (instance instanceof YHBaseAppTrack) {
                YHBaseAppTrack track = (YHBaseAppTrack) instance;
                track.initServiceConfig(name, service.config);
                YHTrack.addTrack(name, track);
                track.onCreate(this, savedInstanceState, service.config);
            } else {
                // ClassCastException if this is not an ad service either; with several ad entries
                // the last one in the file is kept.
                mAdService = (YHBaseAdService) instance;
                mAdService.onCreate(this, savedInstanceState, service.config);
            }
        }
    }

    public View getAdView() {
        return mAdView;
    }

    public YHBaseAdService getAdService() {
        return mAdService;
    }

    public String GetKeyValueFromNativeCode(String key) {
        // Null when the key was never stored.
        return getSharedPreferences(NATIVE_PREFS, MODE_PRIVATE).getString(key, null);
    }
}

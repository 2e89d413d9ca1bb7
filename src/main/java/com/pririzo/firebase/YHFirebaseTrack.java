/*
 * Connects Firebase Analytics and Crashlytics to the app's base tracking framework.
 * initServiceConfig must run before onCreate, because onCreate reads firebaseConfig. onCreate then
 * creates the FirebaseAnalytics instance that every Track overload uses, so Track calls must come
 * after onCreate. Each Track call first runs the base class handling, then logs the event to
 * Firebase Analytics with its parameters put into a Bundle of string values. When the config has
 * debug on, onCreate also adds a full-width button that crashes the app to test Crashlytics.
 */
package com.pririzo.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.pririzo.AppActivity;
import com.pririzo.baseservice.YHBaseAppTrack;
import com.pririzo.util.YHConfigManager;

import java.util.HashMap;

public class YHFirebaseTrack extends YHBaseAppTrack {
    private static String TAG = "YH-YHFirebase";

    AppActivity mThisActivity;

    private YHFirebaseConfig firebaseConfig;

    FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * 初始化服务器配置
     */
    @Override
    public void initServiceConfig(String name, JsonElement config) {
        super.initServiceConfig(name, config);
        Log.d(TAG, "initServiceConfig: " + name);
        this.firebaseConfig = YHConfigManager.getInstance().loadServiceConfig(name, config, YHFirebaseConfig.class);
    }

    /**
     * 在Activity 的 onCreate 中调用
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, JsonElement config) {
        super.onCreate(activity, savedInstanceState, config);

        // Uses the global AppActivity rather than the activity argument, both for analytics and
        // for the debug button.
        mThisActivity = AppActivity.appActivity();

        Log.d(TAG, "onCreate");

        Log.d(TAG, "loadConfig");
        // Init Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mThisActivity);
        // 触发一次 Firebase Crashlytics，后面再次调用获取到实例.
        FirebaseCrashlytics.getInstance();

        // Only debug configs get the crash-test button, which is added over the activity's
        // existing content.
        if (this.firebaseConfig.isDebug()) {
            Button crashBtn = new Button(mThisActivity);
            crashBtn.setText("Test Crash");
            crashBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    throw new RuntimeException("Test Crash"); // Force a crash
                }
            });
            mThisActivity.addContentView(
                    crashBtn,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        }
    }

    /**
     * 数据上报
     */
    @Override
    public void Track(String event) {
        Log.d(TAG, "Track: 1");
        super.Track(event);
        mFirebaseAnalytics.logEvent(event, null);
    }

    /**
     * 数据上报
     */
    @Override
    public void Track(String event, String param) {
        Log.d(TAG, "Track: 2");
        super.Track(event, param);
        // The single value goes under the fixed key "param", e.g. Track("login", "ok") logs login
        // with param=ok.
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * 数据上报
     */
    @Override
    public void Track(String event, HashMap<String, String> params) {
        Log.d(TAG, "Track: 3");
        super.Track(event, params);
        Bundle bundle = new Bundle();
        // Each map entry becomes a string parameter with the same key, so a map of two entries
        // gives a Bundle with two keys.
        for (String key : params.keySet()) {
            bundle.putString(key, params.get(key));
        }
        mFirebaseAnalytics.logEvent(event, bundle);
    }
}

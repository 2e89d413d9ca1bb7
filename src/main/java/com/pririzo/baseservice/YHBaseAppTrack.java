package com.pririzo.baseservice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;

import java.util.HashMap;

public class YHBaseAppTrack {

    private static final String TAG = "YH-BaseAppTrack";

    public void initServiceConfig(String name, JsonElement config) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, JsonElement config) {
    }

    public void Track(String event) {
        Log.d(TAG, "Track: " + event);
    }

    public void Track(String event, String param) {
        Log.d(TAG, "Track: " + event + " " + param);
    }

    public void Track(String event, HashMap<String, String> params) {
        Log.d(TAG, "Track: " + event + " " + params);
    }
}

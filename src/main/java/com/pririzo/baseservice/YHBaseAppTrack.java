/*
 * Base for tracking services whose hooks all do nothing, so subclasses override only what they
 * need; AppActivity calls initServiceConfig, then onCreate.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonElement;

import java.util.HashMap;

public class YHBaseAppTrack {

    public void initServiceConfig(String name, JsonElement config) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, JsonElement config) {
    }

    public void Track(String event) {
    }

    public void Track(String event, String param) {
    }

    public void Track(String event, HashMap<String, String> params) {
    }
}

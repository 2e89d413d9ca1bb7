package com.pririzo.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class YHConfigManager {

    private static final YHConfigManager instance = new YHConfigManager();

    public static YHConfigManager getInstance() {
        return instance;
    }

    public Object loadServiceConfig(String name, JsonElement config, Class type) {
        return new Gson().fromJson(config, type);
    }
}

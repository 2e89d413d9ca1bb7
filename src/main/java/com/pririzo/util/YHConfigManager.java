package com.pririzo.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;

public class YHConfigManager {

    private static final YHConfigManager instance = new YHConfigManager();

    private final HashMap<String, Object> serviceConfigs = new HashMap<>();

    public static YHConfigManager getInstance() {
        return instance;
    }

    public synchronized Object loadServiceConfig(String name, JsonElement config, Class type) {
        Object serviceConfig = new Gson().fromJson(config, type);
        serviceConfigs.put(name, serviceConfig);
        return serviceConfig;
    }
}

/*
 * Eager singleton that maps a JSON config onto the given class with a fresh Gson; a null config
 * gives null.
 */
package com.pririzo.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class YHConfigManager {

    private static final YHConfigManager instance = new YHConfigManager();

    public static YHConfigManager getInstance() {
        return instance;
    }

    public <T> T loadServiceConfig(String name, JsonElement config, Class<T> type) {
        return new Gson().fromJson(config, type);
    }
}

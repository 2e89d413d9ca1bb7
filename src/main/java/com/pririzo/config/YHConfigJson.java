/*
 * Reads the asset yhconfig.json once per process into an ordered map from service name to class
 * name and raw JSON config. getInstance is synchronized, so concurrent first calls share one
 * instance, built with the first caller's context. An unreadable file makes that first call throw
 * IllegalStateException.
 */
package com.pririzo.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/** The game's services, by name, read once from the assets. */
public class YHConfigJson {

    public static final String FILE_NAME = "yhconfig.json";

    private static YHConfigJson instance;

    private final LinkedHashMap<String, Service> services;

    public static class Service {
        public String className;
        public JsonElement config;
    }

    public static synchronized YHConfigJson getInstance(Context context) {
        if (instance == null) {
            instance = new YHConfigJson(context);
        }
        return instance;
    }

    private YHConfigJson(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8)) {
            services = new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, Service>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + FILE_NAME, e);
        }
    }

    public LinkedHashMap<String, Service> getServices() {
        return services;
    }

    public <T> T getBaseConfig(String name, Class<T> type) {
        // Parses one service's config into the given class with a fresh Gson; an unknown name
        // throws NullPointerException.
        return new Gson().fromJson(services.get(name).config, type);
    }
}

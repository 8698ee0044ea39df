// Stand-in for Tencent's MMKV key-value store (native, not served): each id is a SharedPreferences file once initialize has run (in memory before); objects are kept as JSON through Gson.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {

    private static Context appContext;
    private static final Map<String, MMKV> instances = new ConcurrentHashMap<>();
    private static final Gson gson = new Gson();

    private final String id;
    private final Map<String, String> memory = new ConcurrentHashMap<>();

    private MMKV(String id) {
        this.id = id;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        return instances.computeIfAbsent(mmapID, MMKV::new);
    }

    private SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? memory.get(key) : prefs.getString(key, null);
    }

    public boolean putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        } else if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
        return true;
    }

    public void remove(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
        memory.remove(key);
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = getString(key);
        return json == null ? null : gson.fromJson(json, type);
    }

    public boolean putObject(String key, Object value) {
        return putString(key, value == null ? null : gson.toJson(value));
    }

    public <T> T getObjectOrDefault(String key, Class<T> type, T defaultValue) {
        T value = getObject(key, type);
        return value == null ? defaultValue : value;
    }

    public <T> T get(String key, Class<T> type) {
        return getObject(key, type);
    }

    public boolean put(String key, Object value) {
        return putObject(key, value);
    }
}

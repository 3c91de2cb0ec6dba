/*
 * A process-wide wrapper over one private SharedPreferences file, created lazily by a synchronized
 * getInstance. Getters return fixed defaults (empty string, 0) or a default from the caller. Every
 * putter commits synchronously, so the value is written when the call returns.
 */
package cn.valvalio.yeafinance.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valvalio.yeafinance.application.AppContext;

/**
 * 本地配置存储（SharedPreferences）
 */
public class AppPreferences {

    private static AppPreferences instance;

    private SharedPreferences preferences;

    private AppPreferences() {
        // AppContext.instance must be set before the first getInstance call, or this line fails.
        preferences = AppContext.instance.getSharedPreferences("yeafinance", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void remove(String key) {
        // Removing a missing key does nothing; afterwards the getters return their defaults for
        // it.
        preferences.edit().remove(key).commit();
    }
}

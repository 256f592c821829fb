/*
 * Holds the application context and the SdkConfig given to init in static fields, and reads and
 * writes ints in the SDK's own preferences file.
 */
package cn.valvorix.ad.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's context and the SDK's configuration from {@link #init} on, and the SDK's own
 * preferences.
 */
public class SdkContext {
    private static final String PREFS_NAME = "valvorix_ad_sdk";

    private static Context context;
    private static SdkConfig config;

    public static void init(Context mContext, SdkConfig sdkConfig) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // isn't held on to.
        context = mContext.getApplicationContext();
        config = sdkConfig;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // commit writes synchronously and its result is ignored.
        getPreferences().edit().putInt(key, value).commit();
    }

    /**
     * context is null until init runs, so every preference call needs init first.
     */
    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

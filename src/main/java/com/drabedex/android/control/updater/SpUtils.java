package com.drabedex.android.control.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, where the banner's ad config is kept.
 */
public class SpUtils {
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * The preferences object is cached by the context, so this wrapper keeps no instance of its own.
     */
    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}

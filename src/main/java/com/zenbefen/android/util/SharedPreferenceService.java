/*
 * Reads string values, with a default, from the private preferences file named settings. The tests
 * write live_play_id into that same file.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings (one preferences file). */
public class SharedPreferenceService {

    private final SharedPreferences preferences;

    /**
     * Private constructor, so instances only come from getInstance.
     */
    private SharedPreferenceService(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call. Context.getSharedPreferences hands back the same
     * SharedPreferences object for the same name within a process, so every wrapper sees the same
     * data.
     */
    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    /**
     * def is returned when the key is absent; SharedPreferences.getString throws
     * ClassCastException if the stored value is not a string.
     */
    public String get(String key, String def) {
        return preferences.getString(key, def);
    }
}

/*
 * Static fields that the rest of the app reads and writes directly: screen width, list page size,
 * login state, tab delay and the location fallbacks. The non-final fields have no guard, so any
 * code may change them at any time.
 */
package com.zenbefen.android.factory.variable;

/**
 * App-wide values. The user token and id are empty while nobody is logged in.
 */
public class Variable {

    /** Screen width in pixels, set at start. */
    public static int WIDTH;
    /** Page size of list requests. */
    public static final int DEFAULT_COUNT = 20;
    /**
     * Holds the token of the logged-in user; empty means no one is logged in.
     */
    public static String SETTING_USER_TOKEN = "";
    /**
     * Holds the id of the logged-in user; it is empty under the same condition as the token.
     */
    public static String SETTING_USER_ID = "";
    /** Delay (ms) before a tab switch runs. */
    public static final int DYNAMIC_TAB_DELAY = 300;
    /** City of the last location fix, empty until one is found. */
    public static String LOCATION_CITY_NAME = "";
    /** The app's own city, used when locating fails. */
    public static String CITY_NAME = "杭州";
    /** Stored coordinates used when locating fails; empty when none are stored. */
    public static String LAT = "";
    public static String LNG = "";
}

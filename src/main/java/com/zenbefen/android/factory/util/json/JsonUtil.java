/*
 * Reads one key from an org.json object as text, treating a missing key and JSON null alike as an
 * empty string.
 */
package com.zenbefen.android.factory.util.json;

import org.json.JSONObject;

public class JsonUtil {

    /** The value under key as text (objects as JSON text), or "" when missing or null. */
    public static String parseJsonBykey(JSONObject obj, String key) {
        Object value = obj.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}

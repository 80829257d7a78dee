/*
 * Reads settings from config_map, a flat map whose values may be nested JSON text. getMultiValue
 * walks a path by parsing one level per segment through toMap, and the typed getters for colours,
 * numbers and URLs sit on top of it and fall back to a default. Module settings live under
 * module/<sign>, and relative URLs are completed with the host key.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings (assets/config.json) as a map of the top-level keys, nested objects kept as
 * JSON text. Paths like "attrs/colorScheme" walk into the nested objects.
 */
public class ConfigureUtils {

    /**
     * Shared, static and mutable; it must be filled before any getter here is used, otherwise
     * every lookup returns its default.
     */
    public static Map<String, String> config_map = new HashMap<>();

    /** Opens one level of a JSON object; values that are objects or arrays stay JSON text. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (!Util.isEmpty(json)) {
            JSONObject obj = JSON.parseObject(json);
            for (String key : obj.keySet()) {
                Object value = obj.get(key);
                // Strings are kept raw and anything else is serialized, so the number 5 becomes
                // "5" and an object becomes JSON text that a later toMap can open.
                map.put(key, value instanceof String ? (String) value : JSON.toJSONString(value));
            }
        }
        return map;
    }

    /** The value at a "/"-separated path, or def when it is missing or empty. */
    public static String getMultiValue(Map<String, String> map, String path, String def) {
        // Example: "attrs/colorScheme" reads map["attrs"], parses it and reads "colorScheme"; a
        // missing or blank step stops the walk and def is returned.
        String[] keys = path.split("/");
        String value = map == null ? null : map.get(keys[0]);
        for (int i = 1; i < keys.length && !Util.isEmpty(value); i++) {
            value = toMap(value).get(keys[i]);
        }
        return Util.isEmpty(value) ? def : value;
    }

    public static int getMultiColor(Map<String, String> map, String path, String defColor) {
        try {
            // A missing value uses defColor, and a stored colour that cannot be parsed also falls
            // back to defColor; a defColor that cannot be parsed throws from the catch.
            return Color.parseColor(getMultiValue(map, path, defColor));
        } catch (IllegalArgumentException e) {
            return Color.parseColor(defColor);
        }
    }

    /** The module's colour, else the global one, else defColor. */
    public static int getMultiColorByMain(Map<String, String> module, Map<String, String> config, String modulePath, String mainPath, String defColor) {
        // The global lookup, which itself defaults to defColor, becomes the default for the module
        // lookup; if the module lacks the key and the config holds "#ff0000", the result is red.
        return getMultiColor(module, modulePath, getMultiValue(config, mainPath, defColor));
    }

    public static int getMultiNum(Map<String, String> map, String path, int def) {
        // A missing value reaches ConvertUtils.toInt as an empty string together with def.
        return ConvertUtils.toInt(getMultiValue(map, path, ""), def);
    }

    public static float getMultiFloatNum(Map<String, String> map, String path, float def) {
        try {
            // The default is turned into text and parsed back, so found and missing values share
            // one parse; a stored value that is not a number yields def.
            return Float.parseFloat(getMultiValue(map, path, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static Map<String, String> getModuleData(String sign) {
        // An unknown sign gives an empty map, because toMap returns an empty map for blank input.
        return toMap(getMultiValue(config_map, "module/" + sign, ""));
    }

    /** A module that is not in the main menu (it is opened from elsewhere). */
    public static boolean isMoreModule(String sign) {
        // menu is a JSON array of module signs; when it is missing, "[]" makes every module count
        // as a more module.
        JSONArray menu = JSON.parseArray(getMultiValue(config_map, "menu", "[]"));
        return !menu.contains(sign);
    }

    /** Puts the host in front of a relative path and makes sure a query string exists. */
    public static String getUrl(String url) {
        // Only http and https count as absolute; anything else gets the host prepended by plain
        // concatenation, with no slash added.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = getMultiValue(config_map, "host", "") + url;
        }
        // The trailing ? lets callers append "&k=v" pairs without checking; with host "h/", "a/b"
        // becomes "h/a/b?".
        return url.contains("?") ? url : url + "?";
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getUrl(getMultiValue(map, key, ""));
    }
}

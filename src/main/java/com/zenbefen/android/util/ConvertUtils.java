/*
 * Parses text from the server into basic types without throwing. A null, blank or malformed value
 * gives the default instead: 0 for the methods that take no default argument, or def for those
 * that do. Surrounding spaces are removed before parsing.
 */
package com.zenbefen.android.util;

/**
 * Conversions of server strings; text that does not convert gives the default.
 */
public class ConvertUtils {

    /** "1" and "true" are true. */
    public static boolean toBoolean(String s) {
        return toBoolean(s, false);
    }

    public static boolean toBoolean(String s, boolean def) {
        // A null or blank string gives def. Any other text is judged by the rule below.
        if (s == null || s.trim().length() == 0) {
            return def;
        }
        // Any non-blank text other than "1" or "true" in any case gives false, even when def is
        // true. For example, "yes" gives false.
        return "1".equals(s.trim()) || "true".equalsIgnoreCase(s.trim());
    }

    public static float toFloat(String s) {
        // Catching RuntimeException covers a null string, which fails on trim, as well as text
        // that does not parse.
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int def) {
        try {
            // For example, " 12 " gives 12. A value past the int range, such as "3000000000",
            // gives def.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static long toLong(String s) {
        // A null string or text that does not parse gives 0.
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    /** An int always converts, so def is not needed here. */
    public static String toString(int value, String def) {
        return String.valueOf(value);
    }
}

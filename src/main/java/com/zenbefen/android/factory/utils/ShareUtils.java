/*
 * Gives the text to share for an item: its brief with surrounding whitespace removed, or an empty
 * string when there is none.
 */
package com.zenbefen.android.factory.utils;

/**
 * Text for the share sheet.
 */
public class ShareUtils {

    /**
     * The share text is the item's brief, trimmed; a missing brief gives "".
     */
    public static String getShareContent(String brief) {
        return brief == null ? "" : brief.trim();
    }
}

/*
 * Checks a link with plain substring tests: it must be non-empty and contain both markers
 * anywhere. For example, "/red-packet?activity_id=7" passes while "/red-packet" fails.
 */
package com.zenbefen.android.factory.comp.utils;

import android.text.TextUtils;

/**
 * Tells red packet activity links apart from other put links.
 */
public class RedPacketUtil {
    /**
     * A red packet link names "red-packet" and carries "activity_id=", from which the draw takes the id.
     */
    public static boolean checkRedPacket(String link) {
        return !TextUtils.isEmpty(link) && link.contains("red-packet") && link.contains("activity_id=");
    }
}

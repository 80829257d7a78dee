/*
 * Checks and requests the permission to draw over other apps. The check counts the permission as
 * held on old releases. The request opens the system Settings page for this package in a new task.
 */
package com.zenbefen.android.util.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay (floating window) permission, through Android's own Settings API.
 */
public class FloatPermissionUtil {

    public static boolean checkPermission(Context context) {
        // Below API 23 (Android 6.0) overlay drawing needs no runtime grant, so it reports true;
        // from 23 on it asks Settings.canDrawOverlays.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user grants the permission to this app. */
    public static void applyPermission(Context context) {
        // The package: URI makes Settings open straight on this app's entry instead of the list of
        // all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // Needed when context is not an Activity, for example the application context;
        // startActivity from such a context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Turns links into screens. join builds an inner link from a sign, a screen name and arguments;
 * goTo parses it back into a sign, a screen and extras; and startDetailActivity resolves the
 * screen name to an activity class by reflection. A non-blank outlink takes priority and skips the
 * inner-link path, and every launch goes through start.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.comp.RedPacketDialogActivity;
import com.zenbefen.android.factory.comp.WebViewDialogActivity;
import com.zenbefen.android.factory.comp.utils.RedPacketUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * Routing. An inner link names a module sign and a screen: inner://sign/name?k=v. A named screen is
 * the activity "name + Activity" of this package; an empty name is the content page that the
 * module's config names (content_ui). Outlinks open in the web view, red-packet links in their popup.
 */
public class Go2Util {

    public static final String INNER = "inner://";

    public static String join(String sign, String className, Map<String, String> args) {
        Uri.Builder builder = Uri.parse(INNER + sign + "/" + (className == null ? "" : className)).buildUpon();
        if (args != null) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                // appendQueryParameter encodes keys and values and getQueryParameter in goTo
                // decodes them, so values that contain & or = survive the round trip.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public static void goTo(Context context, String link, String outlink, String from, Bundle bundle) {
        if (!Util.isEmpty(outlink)) {
            // RedPacketUtil decides whether the outlink opens in the red-packet popup or in the
            // web view.
            Intent intent = new Intent(context, RedPacketUtil.checkRedPacket(outlink) ? RedPacketDialogActivity.class : WebViewDialogActivity.class);
            intent.putExtra("key_alert_link", outlink);
            start(context, intent);
            return;
        }
        // Anything other than an inner link is ignored without a message.
        if (Util.isEmpty(link) || !link.startsWith(INNER)) {
            return;
        }
        Uri uri = Uri.parse(link);
        String sign = uri.getHost();
        // All slashes are removed, so "/a/b" becomes "ab".
        String name = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        // The caller's bundle is copied, not changed; query parameters are added as strings and
        // replace bundle entries that have the same key.
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        for (String key : uri.getQueryParameterNames()) {
            extras.putString(key, uri.getQueryParameter(key));
        }
        if (Util.isEmpty(name)) {
            name = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "content_ui", "");
        }
        startDetailActivity(context, sign, name, from, extras);
    }

    public static void startDetailActivity(Context context, String sign, String detailName, String from, Bundle bundle) {
        Class<?> target;
        try {
            // The name "ModMixMediaStyle14Detail1", for example, resolves to
            // com.zenbefen.android.factory.ModMixMediaStyle14Detail1Activity, so the class must
            // sit directly in that package.
            target = Class.forName("com.zenbefen.android.factory." + detailName + "Activity");
        } catch (ClassNotFoundException e) {
            // An unknown screen only shows a toast; nothing is thrown to the caller.
            CustomToast.showToast(context, "暂不支持该页面");
            return;
        }
        Intent intent = new Intent(context, target);
        // sign is put before the bundle, so a bundle key "sign" replaces it.
        intent.putExtra("sign", sign);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent);
    }

    public static void goLiveInteractive(Context context, String sign, Map<String, String> args, String from, String outlink) {
        // Always targets this one screen; the arguments become query parameters of the inner link.
        goTo(context, join(sign, "ModMixMediaStyle14Detail1", args), outlink, from, null);
    }

    public static void goShareActivity(Context context, String sign, Bundle bundle, String from) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtras(bundle);
        send.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        // The shared text is content and content_url separated by a space; the whole bundle also
        // travels as extras.
        send.putExtra(Intent.EXTRA_TEXT, bundle.getString("content") + " " + bundle.getString("content_url"));
        start(context, Intent.createChooser(send, bundle.getString("title")));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Helpers built on the application context from ContextUtils: blank checks, network state, dp
 * conversion, compound drawables, sized image URLs, and a cache table named cache that is keyed by
 * a bean class's simple name plus a key string. find and save are the two halves of that cache and
 * must agree on kind and url.
 */
package com.zenbefen.android.factory.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBCacheBean;
import com.zenbefen.android.factory.db.CacheDb;

public class Util {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty: "  " is empty but " a" is not.
        return s == null || s.trim().length() == 0;
    }

    public static String getString(int resId) {
        return ContextUtils.getApplicationContext().getString(resId);
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) ContextUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The cached row of this bean class under key, or null when none was saved. */
    public static <T extends DBCacheBean> T find(CacheDb fdb, Class<T> clazz, String key) {
        // kind is the simple name, so bean classes with the same simple name in different packages
        // share rows.
        Cursor c = fdb.getReadableDatabase().rawQuery("SELECT data, save_time FROM cache WHERE kind = ? AND url = ?",
                new String[]{clazz.getSimpleName(), key});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // clazz needs an accessible no-argument constructor; reflection failures are rethrown
            // as IllegalArgumentException.
            T bean = clazz.newInstance();
            bean.setUrl(key);
            bean.setData(c.getString(0));
            bean.setSave_time(c.getLong(1));
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        } finally {
            // Closed in finally, so the cursor is released on the not-found, found and exception
            // paths alike.
            c.close();
        }
    }

    /** Saves data under (bean class, key), replacing an earlier row. */
    public static void save(CacheDb fdb, Class<?> clazz, String data, String key) {
        ContentValues values = new ContentValues();
        values.put("kind", clazz.getSimpleName());
        values.put("url", key);
        values.put("data", data);
        // Wall-clock milliseconds, which find returns so that callers can judge how old an entry
        // is.
        values.put("save_time", System.currentTimeMillis());
        fdb.getWritableDatabase().replace("cache", null, values);
    }

    /** Sets the visibility; a null view is left alone. */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Same result as toDip; dip2px and toDip(int) both round through toDip(float).
     */
    public static int dip2px(int dp) {
        return toDip((float) dp);
    }

    public static int toDip(int dp) {
        return toDip((float) dp);
    }

    /** dp to pixels. */
    public static int toDip(float dp) {
        // Adding 0.5 before truncating rounds the result: 10 dp at density 1.5 is 15.5, giving 15,
        // and 3 dp at density 1.5 is 4.5 + 0.5, giving 5.
        return (int) (dp * ContextUtils.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Handler getHandler(Context context) {
        // Returns a new Handler on each call; work posted to it runs on the context's main thread.
        return new Handler(context.getMainLooper());
    }

    public static void setTextView(TextView textView, String text) {
        // Blank text is replaced by "", so text made only of whitespace is cleared rather than
        // shown.
        textView.setText(isEmpty(text) ? "" : text);
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    /** position: 1 left, 2 top, 3 right, 4 bottom; the drawable is sized w x h. */
    public static void updateCompoundDrawables(int drawableRes, TextView textView, int w, int h, int position) {
        updateCompoundDrawables2(textView.getResources().getDrawable(drawableRes), textView, w, h, position);
    }

    public static void updateCompoundDrawables2(Drawable drawable, TextView textView, int w, int h, int position) {
        // setCompoundDrawables draws at the bounds the drawable already has, unlike the
        // WithIntrinsicBounds variant, so the size must be set first.
        drawable.setBounds(0, 0, w, h);
        // The other three sides are cleared; a position outside 1 to 4 removes all four drawables.
        textView.setCompoundDrawables(position == 1 ? drawable : null, position == 2 ? drawable : null,
                position == 3 ? drawable : null, position == 4 ? drawable : null);
    }

    /** The image address asking the server for a w x h picture. */
    public static String getImageUrlByWidthHeight(String url, int w, int h) {
        if (isEmpty(url)) {
            return url;
        }
        // "a.jpg" with 100 x 50 gives "a.jpg?w=100&h=50", and "a.jpg?x=1" gives
        // "a.jpg?x=1&w=100&h=50".
        return url + (url.contains("?") ? "&" : "?") + "w=" + w + "&h=" + h;
    }
}

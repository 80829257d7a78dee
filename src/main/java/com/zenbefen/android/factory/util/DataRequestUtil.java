/*
 * Sends GET or form-encoded POST requests through HttpURLConnection. request and post add the
 * token and build the body, then send starts a new thread, reads the whole reply as UTF-8 text and
 * posts exactly one of the two listeners to the main handler.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP requests on a worker thread; the listeners are called on the main looper. Every request
 * carries access_token when the user is logged in (in the query for GET, in the form for POST).
 */
public class DataRequestUtil {

    /**
     * One instance per process, created lazily under the class lock.
     */
    private static DataRequestUtil instance;
    /**
     * Bound to the main looper whatever thread calls send, which is how the callbacks reach the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // Joined with & or ? depending on whether the url already has a query, so "a?x=1"
            // becomes "a?x=1&access_token=...".
            url += (url.contains("?") ? "&" : "?") + "access_token=" + encode(Variable.SETTING_USER_TOKEN);
        }
        // A null form makes send issue a GET.
        send(url, null, success, error);
    }

    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error, HashMap<String, Object> params) {
        StringBuilder form = new StringBuilder();
        // A copy, so adding the token never changes the caller's map.
        HashMap<String, Object> all = new HashMap<>(params);
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // When a user token is set, it overwrites any access_token entry the caller passed.
            all.put("access_token", Variable.SETTING_USER_TOKEN);
        }
        for (Map.Entry<String, Object> e : all.entrySet()) {
            // Keys and values are URL-encoded separately and joined with &; a null value is sent
            // empty, and the field order follows HashMap iteration.
            form.append(form.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=')
                    .append(encode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
        }
        send(url, form.toString(), success, error);
    }

    private void send(final String url, final String form, final HGLNet.SuccessResponseListener success,
                      final HGLNet.ErrorResponseListener error) {
        // Each call starts its own thread, so requests run in parallel and their replies may
        // arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                boolean ok = false;
                try {
                    // a space, a % that starts no escape and non-ASCII characters (a Chinese keyword)
                    // percent-encoded, so they reach the server as on Android's HTTP stack
                    HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url.replace(" ", "%20")
                            .replaceAll("%(?![0-9A-Fa-f]{2})", "%25")).toASCIIString()).openConnection();
                    // 15 s to connect and 15 s between reads; a timeout lands in the catch and
                    // goes to the error listener.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (form != null) {
                        // Setting doOutput makes HttpURLConnection send a POST; without a form the
                        // request stays a GET.
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    // An HTTP status of 400 or more makes getInputStream throw, so such replies
                    // reach errorResponse as the exception text, not as the body.
                    text = new String(HGLNet.readBytes(conn.getInputStream()), "UTF-8");
                    ok = true;
                } catch (Exception e) {
                    // The error listener receives the exception's toString, for example
                    // "java.net.SocketTimeoutException: ...".
                    text = String.valueOf(e);
                }
                // Copied into finals so that the anonymous Runnable can capture them.
                final String result = text;
                final boolean succeeded = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            success.successResponse(result);
                        } else {
                            error.errorResponse(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String encode(String s) {
        try {
            // Form encoding: spaces become + and other reserved characters become %XX of their
            // UTF-8 bytes.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}

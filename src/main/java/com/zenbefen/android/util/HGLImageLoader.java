/*
 * Loads bitmaps in two ways. A drawable resource is decoded on the calling thread. A URL is
 * downloaded on a shared pool of three worker threads, and the result is posted back to the main
 * looper. Both paths decode twice: a bounds-only pass fills outWidth and outHeight, sampleSize
 * turns those and the target size into a power-of-two subsample, and a full decode then uses it. A
 * null bitmap from either path is reported through onLoadFailed; anything else goes to
 * onResourceReady.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenbefen.android.inter.LoadingImageListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image loader: downloads on a worker thread, decodes at about the asked size (w, h in pixels;
 * 0 keeps the full size) and reports to the listener on the main thread.
 */
public class HGLImageLoader {

    /**
     * Shared by every URL load, so at most three downloads run at once and later ones wait in the
     * pool's queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    /** Decodes a drawable resource, shows it in imageView and passes the Bitmap on. */
    public static void loadingImg(Context context, int drawableRes, ImageView imageView, int unused, LoadingImageListener listener, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), drawableRes, options);
        // Example: a 1000x800 resource asked for at 200x200 gets inSampleSize 4, so the decoded
        // bitmap is 250x200 instead of full size.
        options.inSampleSize = sampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes, options);
        // decodeResource gives null when the resource cannot be decoded as an image; the ImageView
        // is then left as it was.
        if (bitmap == null) {
            listener.onLoadFailed();
        } else {
            imageView.setImageBitmap(bitmap);
            listener.onResourceReady(bitmap);
        }
    }

    /**
     * Returns at once. The listener is always called from a later main-looper task, even when this
     * is called on the main thread, and it gets no ImageView to fill.
     */
    public static void loadingImg(Context context, final String url, final LoadingImageListener listener, final int w, final int h) {
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the network read and both decodes stay off the UI
                // thread.
                final Bitmap bitmap = download(url, w, h);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            listener.onLoadFailed();
                        } else {
                            listener.onResourceReady(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null on any IOException, including a malformed URL, a failed connection, or an HTTP
     * error status (getInputStream throws for those). It also returns null when the bytes are not
     * a decodable image.
     */
    private static Bitmap download(String url, int w, int h) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                // The whole reply is held in memory because the bytes are decoded twice, once for
                // bounds and once for pixels.
                byte[] data = HGLNet.readBytes(conn.getInputStream());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = sampleSize(options, w, h);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } finally {
                // Runs whether reading and decoding succeed or throw, so the connection is
                // released on both paths.
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The largest power of two that keeps the picture at least w x h. */
    private static int sampleSize(BitmapFactory.Options options, int w, int h) {
        int size = 1;
        // Doubles the size while halving once more still leaves both sides at or above the target.
        // For 1000x800 and 200x200: 500x400 passes (size 2), 250x200 passes (size 4), 125 is below
        // 200, so it returns 4. A zero or negative w or h keeps 1, and so does a failed bounds
        // pass, where outWidth stays non-positive.
        while (w > 0 && h > 0 && options.outWidth / (size * 2) >= w && options.outHeight / (size * 2) >= h) {
            size *= 2;
        }
        return size;
    }
}

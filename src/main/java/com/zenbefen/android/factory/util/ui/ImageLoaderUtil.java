/*
 * Every overload goes through load, which sets an optional placeholder, tags the view with the
 * requested url and asks HGLImageLoader for the picture. The callback applies the bitmap only
 * while the view's tag still holds that url. A w and h of 0 are passed to HGLImageLoader
 * unchanged.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;

/**
 * Shows the picture at url in an image view (w, h: the wanted size in pixels), fading it in unless
 * told not to. A view reused for another url before the picture came keeps the later one.
 */
public class ImageLoaderUtil {

    public static void loadingImg(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, 0, 0, true);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int w, int h) {
        load(context, url, imageView, 0, w, h, true);
    }

    /** placeholderRes shows until the picture has come, and stays when it can't be had. */
    public static void loadingImg(Context context, String url, ImageView imageView, int placeholderRes, int w, int h) {
        load(context, url, imageView, placeholderRes, w, h, true);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int w, int h) {
        load(context, url, imageView, 0, w, h, false);
    }

    private static void load(Context context, final String url, final ImageView imageView, int placeholderRes, int w, int h, final boolean anim) {
        // 0 means no placeholder, so the view keeps whatever it showed before.
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        }
        // The tag is set even for a blank url, so a slower earlier load for this view is discarded
        // when it arrives.
        imageView.setTag(R.id.base_image_url, url);
        // A blank url fetches nothing; the view shows the placeholder or its old picture.
        if (Util.isEmpty(url)) {
            return;
        }
        HGLImageLoader.loadingImg(context, url, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T t) {
                // Guards views that are reused, as in lists: a view rebound from url A to url B
                // has tag B, so A's late result is dropped.
                if (url.equals(imageView.getTag(R.id.base_image_url))) {
                    imageView.setImageBitmap((Bitmap) t);
                    if (anim) {
                        // The fade runs after the bitmap is set, each time a matching load
                        // arrives.
                        imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), android.R.anim.fade_in));
                    }
                }
            }

            @Override
            public void onLoadFailed() {
            }
        }, w, h);
    }
}

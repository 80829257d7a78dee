/*
 * Receives the result of an image load: a resource on success, or a failure call.
 */
package com.zenbefen.android.inter;

/** Told the outcome of an image load: the Bitmap on success. */
public interface LoadingImageListener {

    <T> void onResourceReady(T t);

    void onLoadFailed();
}

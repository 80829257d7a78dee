/*
 * Delivers the server's raw reply text on success, or an error text on failure.
 */
package com.zenbefen.android.factory.comp.interfaces;

/**
 * Result of a put click that asks the server (the red packet draw); T only marks the kind of put.
 */
public interface ClickResultCallback<T> {
    void success(String response);

    void failed(String error);
}

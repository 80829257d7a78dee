/*
 * Gets the server's reply text on success, or an error text on failure.
 */
package com.zenbefen.android.factory.listener;

/** Result of a follow or praise request. */
public interface Journalism1HandleListener {
    void success(String res);

    void error(String res);
}

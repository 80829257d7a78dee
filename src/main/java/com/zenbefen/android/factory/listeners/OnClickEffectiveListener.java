/*
 * Uses the uptime clock, so changes to the wall clock cannot block clicks.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per MIN_GAP ms, so a quick double tap acts once.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    public static final long MIN_GAP = 500;
    /**
     * Starts at -MIN_GAP so the first click always passes, even at uptime 0. A click 300 ms after
     * an accepted one is dropped, and one at 500 ms passes.
     */
    private long lastClick = -MIN_GAP;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= MIN_GAP) {
            lastClick = now;
            onClickEffective(view);
        }
    }
}

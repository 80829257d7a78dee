/*
 * Runs before any activity, so the config map and the screen width are set before MainActivity or
 * a module screen reads them. getInstance gives the application context to code that has none.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;
import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.io.IOException;

/**
 * The application: loads assets/config.json into ConfigureUtils.config_map and the screen width
 * into Variable.WIDTH at start.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            // A missing or unreadable config.json ends the app at start.
            ConfigureUtils.config_map = ConfigureUtils.toMap(new String(HGLNet.readBytes(getAssets().open("config.json")), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("assets/config.json", e);
        }
        Variable.WIDTH = getResources().getDisplayMetrics().widthPixels;
    }
}

package com.zenbefen.android.factory.base;

import android.app.Application;
import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
            InputStream in = getAssets().open("config.json");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            ConfigureUtils.config_map = ConfigureUtils.toMap(bytes.toString("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("assets/config.json", e);
        }
        Variable.WIDTH = getResources().getDisplayMetrics().widthPixels;
    }
}

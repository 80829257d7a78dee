/*
 * Keeps one SQLiteOpenHelper per application context. getInstance is synchronized and rebuilds the
 * helper only when a different application context arrives. Because of the composite primary key,
 * a second save for the same kind and URL conflicts with the first, so writers must replace rather
 * than plainly insert.
 */
package com.zenbefen.android.factory.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The response cache behind Util.save / Util.find: one row per (bean class, URL key) with the text
 * and the time it was saved.
 */
public class CacheDb extends SQLiteOpenHelper {

    private static CacheDb instance;
    private final Context app;

    private CacheDb(Context app) {
        super(app, "cache.db", null, 1);
        this.app = app;
    }

    public static synchronized CacheDb getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new CacheDb(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache (kind TEXT, url TEXT, data TEXT, save_time INTEGER, PRIMARY KEY (kind, url))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

package com.ixtalix.musicplayer.music.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The table of past searches in MusicDB. The app has no search screen yet, so only the table exists.
 */
public class SearchHistory {
    private static final String TABLE = "searchhistory";

    public static SearchHistory sInstance;

    public static synchronized SearchHistory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SearchHistory();
        }
        return sInstance;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (searchstring TEXT NOT NULL, timesearched INTEGER NOT NULL)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}

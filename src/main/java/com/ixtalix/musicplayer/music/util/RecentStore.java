/*
 * Keeps a table in the shared MusicDB of song ids, each with the time it was last played, capped
 * at the newest 100. MusicDB calls the create, upgrade and downgrade hooks. addSongId writes a
 * song to the top and trims the table. queryRecentIds reads the ids back in the same newest-first
 * order that the trim keeps, so the list shown is exactly the rows kept.
 */
package com.ixtalix.musicplayer.music.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The songs played lately ("History played"), newest first; the service adds each song it starts.
 */
public class RecentStore {
    /** Only this many songs are kept. */
    private static final int MAX_ITEMS = 100;
    private static final String TABLE = "recenthistory";

    public static RecentStore sInstance;

    public final Context mContext;

    public RecentStore(Context context) {
        mContext = context;
    }

    public static synchronized RecentStore getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, since the single instance outlives any activity
            // that asks for it.
            sInstance = new RecentStore(context.getApplicationContext());
        }
        return sInstance;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (songid INTEGER NOT NULL UNIQUE, timeplayed INTEGER NOT NULL)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, up or down, drops the whole history and starts with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /** Moves the song to the top, dropping the oldest beyond MAX_ITEMS. */
    public void addSongId(long songId) {
        SQLiteDatabase db = MusicDB.getInstance(mContext).getWritableDatabase();
        ContentValues values = new ContentValues(2);
        values.put("songid", songId);
        values.put("timeplayed", System.currentTimeMillis());
        // songid is UNIQUE, so REPLACE deletes any older row for the song and inserts a fresh one
        // with the current time, which moves the song to the top.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Keeps the first 100 rows in newest-first order, with rowid breaking ties within one
        // millisecond; with 101 rows, the single oldest row goes.
        db.delete(TABLE, "rowid NOT IN (SELECT rowid FROM " + TABLE + " ORDER BY timeplayed DESC, rowid DESC LIMIT ?)",
                new String[]{String.valueOf(MAX_ITEMS)});
    }

    public void removeItem(long songId) {
        MusicDB.getInstance(mContext).getWritableDatabase().delete(TABLE, "songid = ?",
                new String[]{String.valueOf(songId)});
    }

    /** Column "songid", newest first; limit as in SQLiteDatabase.query, null for all. */
    public Cursor queryRecentIds(String limit) {
        return MusicDB.getInstance(mContext).getReadableDatabase().query(TABLE, new String[]{"songid"},
                null, null, null, null, "timeplayed DESC, rowid DESC", limit);
    }
}

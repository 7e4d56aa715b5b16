/*
 * Keeps a play count per song, with the time of its last play, in a table of the shared MusicDB.
 * MusicDB runs the create, upgrade and downgrade hooks. bumpSongCount adds one play, removeItem
 * forgets a song, and getTopPlayedResults reads ids back ranked by count, then by recency.
 */
package com.ixtalix.musicplayer.music.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * How often each song was played ("Most played"); the service bumps each song it starts.
 */
public class SongPlayCount {
    private static final String TABLE = "songplaycount";

    public static SongPlayCount sInstance;

    public final Context mContext;

    public SongPlayCount(Context context) {
        mContext = context;
    }

    public static synchronized SongPlayCount getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context, so the single instance does not keep an activity
            // alive.
            sInstance = new SongPlayCount(context.getApplicationContext());
        }
        return sInstance;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (songid INTEGER NOT NULL UNIQUE, playcount INTEGER NOT NULL, lastplayed INTEGER NOT NULL)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, up or down, drops all counts.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void bumpSongCount(long songId) {
        SQLiteDatabase db = MusicDB.getInstance(mContext).getWritableDatabase();
        Object[] args = {songId, System.currentTimeMillis()};
        // Creates a row with count 0 only if the song has none yet; otherwise the UNIQUE songid
        // makes this insert do nothing.
        db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (songid, playcount, lastplayed) VALUES (?, 0, ?)", args);
        // Then always adds one, using the same timestamp: a new song goes from 0 to 1, and a song
        // at 3 goes to 4.
        db.execSQL("UPDATE " + TABLE + " SET playcount = playcount + 1, lastplayed = ? WHERE songid = ?",
                new Object[]{args[1], songId});
    }

    public void removeItem(long songId) {
        MusicDB.getInstance(mContext).getWritableDatabase().delete(TABLE, "songid = ?",
                new String[]{String.valueOf(songId)});
    }

    /** Column "songid", most played first (ties: played last first). */
    public Cursor getTopPlayedResults(int numResults) {
        // The limit is passed as text, as SQLiteDatabase.query takes it; rowid settles rows with
        // equal count and time.
        return MusicDB.getInstance(mContext).getReadableDatabase().query(TABLE, new String[]{"songid"},
                null, null, null, null, "playcount DESC, lastplayed DESC, rowid DESC", String.valueOf(numResults));
    }
}

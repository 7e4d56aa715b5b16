/*
 * Keeps the playback queue in the playbackqueue table of MusicDB, one row per track id with a
 * current flag and the source type, so MusicService can rebuild its queue when it is created
 * again. saveState rewrites the whole table in one transaction, and getState reads the rows back
 * in rowid order, the order they were inserted. onCreate, onUpgrade and onDowngrade act on a
 * database handed in by the caller.
 */
package com.ixtalix.musicplayer.music.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The service's queue, its current position and source type, kept across a restart.
 */
public class MusicPlaybackState {
    private static final String TABLE = "playbackqueue";

    public static MusicPlaybackState sInstance;

    public final Context mContext;

    public MusicPlaybackState(Context context) {
        mContext = context;
    }

    public static synchronized MusicPlaybackState getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton never holds an activity.
            sInstance = new MusicPlaybackState(context.getApplicationContext());
        }
        return sInstance;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (trackid INTEGER NOT NULL, current INTEGER NOT NULL, sourcetype INTEGER NOT NULL)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the saved queue instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /** Replaces the saved queue; the row at position is marked current. */
    public void saveState(long[] queue, int position, int sourceType) {
        SQLiteDatabase db = MusicDB.getInstance(mContext).getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction, so a failure part-way leaves the
            // previous queue intact.
            db.delete(TABLE, null, null);
            ContentValues values = new ContentValues(3);
            for (int i = 0; i < queue.length; i++) {
                values.put("trackid", queue[i]);
                // Only the row at index position gets 1; with position -1 no row is marked
                // current.
                values.put("current", i == position ? 1 : 0);
                values.put("sourcetype", sourceType);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Columns trackid, current, sourcetype in queue order. */
    public Cursor getState() {
        return MusicDB.getInstance(mContext).getReadableDatabase().query(TABLE,
                new String[]{"trackid", "current", "sourcetype"}, null, null, null, null, "rowid");
    }
}

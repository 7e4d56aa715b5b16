/*
 * Creates and migrates the app's single SQLite music database by handing each lifecycle step to
 * four table-owning stores in a fixed order. getInstance keeps one shared helper built on the
 * application context, and SQLiteOpenHelper runs onCreate, onUpgrade or onDowngrade when the
 * database is first opened, depending on the stored version against DB_VERSION.
 */
package com.ixtalix.musicplayer.music.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicDB extends SQLiteOpenHelper {
    public static MusicDB sInstance;

    public final Context mContext;

    private static final String DB_NAME = "musicdb.db";

    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on existing databases, so each
     * store's onUpgrade must handle the new version.
     */
    private static final int DB_VERSION = 4;

    public MusicDB(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
        mContext = ctx;
    }

    /**
     * The application context is used, so the shared instance does not hold on to the Activity
     * that first asked for it.
     */
    public static final synchronized MusicDB getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new MusicDB(ctx.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MusicPlaybackState.getInstance(mContext).onCreate(db);
        RecentStore.getInstance(mContext).onCreate(db);
        SongPlayCount.getInstance(mContext).onCreate(db);
        SearchHistory.getInstance(mContext).onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MusicPlaybackState.getInstance(mContext).onUpgrade(db, oldVersion, newVersion);
        RecentStore.getInstance(mContext).onUpgrade(db, oldVersion, newVersion);
        SongPlayCount.getInstance(mContext).onUpgrade(db, oldVersion, newVersion);
        SearchHistory.getInstance(mContext).onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * SQLiteOpenHelper throws on a downgrade by default, so overriding this lets each store decide
     * what happens instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MusicPlaybackState.getInstance(mContext).onDowngrade(db, oldVersion, newVersion);
        RecentStore.getInstance(mContext).onDowngrade(db, oldVersion, newVersion);
        SongPlayCount.getInstance(mContext).onDowngrade(db, oldVersion, newVersion);
        SearchHistory.getInstance(mContext).onDowngrade(db, oldVersion, newVersion);
    }
}

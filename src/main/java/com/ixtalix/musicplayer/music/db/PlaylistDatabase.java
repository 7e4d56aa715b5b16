/*
 * Opens playlist.db lazily, once per process, on the application context, so getInstance must not
 * run before AbcdPlayerApp.onCreate has set that context.
 */
package com.ixtalix.musicplayer.music.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixtalix.musicplayer.AbcdPlayerApp;

/**
 * The user playlists. Queried from the main thread by the screens.
 */
@Database(entities = {PlaylistEntity.class}, version = 1, exportSchema = false)
public abstract class PlaylistDatabase extends RoomDatabase {
    public static PlaylistDatabase sInstance;

    public abstract PlaylistDao getPlaylistDao();

    // Synchronized so two first callers can't build two Room instances over the same file.
    public static synchronized PlaylistDatabase getInstance() {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(AbcdPlayerApp.getAppContext(), PlaylistDatabase.class, "playlist.db")
                    .allowMainThreadQueries().build();
        }
        return sInstance;
    }
}

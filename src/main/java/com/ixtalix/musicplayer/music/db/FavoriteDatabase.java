package com.ixtalix.musicplayer.music.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixtalix.musicplayer.AbcdPlayerApp;

/**
 * The favourites and the songs of the user playlists. Queried from the main thread by the screens.
 */
@Database(entities = {FavoriteSongEntity.class}, version = 1, exportSchema = false)
public abstract class FavoriteDatabase extends RoomDatabase {
    public static FavoriteDatabase sInstance;

    public abstract FavoriteDao getFavoriteDao();

    public static synchronized FavoriteDatabase getInstance() {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(AbcdPlayerApp.getAppContext(), FavoriteDatabase.class, "favorite.db")
                    .allowMainThreadQueries().build();
        }
        return sInstance;
    }
}

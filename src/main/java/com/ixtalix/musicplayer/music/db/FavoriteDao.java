/*
 * Room access to favorite_song, one table holding both the favourites (playlistId -1) and the
 * songs of every user playlist, so each query filters by playlistId to pick one list.
 */
package com.ixtalix.musicplayer.music.db;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao {
    /** The song's row in the favourites, or null. */
    @Query("SELECT * FROM favorite_song WHERE id = :id AND playlistId = -1")
    FavoriteSongEntity getSongById(long id);

    /**
     * Returns null when the song isn't in that list; with listId -1 it matches getSongById.
     */
    @Query("SELECT * FROM favorite_song WHERE id = :songId AND playlistId = :listId")
    FavoriteSongEntity getSongByIdInList(long songId, long listId);

    /** -1 when the song is already in that list. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(FavoriteSongEntity entity);

    /**
     * Room deletes by the primary key (id, playlistId), so only those two fields of each entity
     * matter.
     */
    @Delete
    void delete(FavoriteSongEntity entity);

    @Delete
    void deleteAll(List<FavoriteSongEntity> entities);

    /**
     * Oldest first by time, the reverse order of the favourites cursor.
     */
    @Query("SELECT * FROM favorite_song WHERE playlistId = :playlistId ORDER BY time")
    List<FavoriteSongEntity> getAllInPlaylist(long playlistId);

    /** The favourites, last liked first. */
    @Query("SELECT * FROM favorite_song WHERE playlistId = -1 ORDER BY time DESC")
    Cursor getAllCursorDesc();

    @Query("SELECT * FROM favorite_song WHERE playlistId = :playlistId ORDER BY time")
    Cursor getAllInPlaylistCursor(long playlistId);
}

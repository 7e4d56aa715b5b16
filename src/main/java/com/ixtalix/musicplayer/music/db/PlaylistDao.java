/*
 * Room access to the playlist table. The id returned by insert becomes the playlistId of that
 * list's FavoriteSongEntity rows.
 */
package com.ixtalix.musicplayer.music.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PlaylistDao {
    /** In the order they were created. */
    @Query("SELECT * FROM playlist ORDER BY id")
    List<PlaylistEntity> getAll();

    /** The new playlist's id. */
    @Insert
    long insert(PlaylistEntity playlist);

    /**
     * Returns null when no playlist has that id.
     */
    @Query("SELECT * FROM playlist WHERE id = :id")
    PlaylistEntity getPlaylistById(long id);

    @Update
    void update(PlaylistEntity playlist);

    @Delete
    void delete(PlaylistEntity playlist);
}

package com.ixtalix.musicplayer.music.db;

import androidx.room.Entity;

/**
 * A song in a list: playlistId -1 is the favourites, any other value a user playlist's id.
 */
@Entity(tableName = "favorite_song", primaryKeys = {"id", "playlistId"})
public class FavoriteSongEntity {
    /** The song's MediaStore id. */
    public long id;
    public long playlistId;
    public long time;

    public FavoriteSongEntity(long id, long playlistId, long time) {
        this.id = id;
        this.playlistId = playlistId;
        this.time = time;
    }
}

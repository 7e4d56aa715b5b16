/*
 * Room row of one user playlist. id is 0 until the row is inserted and Room generates it, and
 * songCount is stored rather than derived from the song rows.
 */
package com.ixtalix.musicplayer.music.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user playlist; its songs are FavoriteSongEntity rows with playlistId = id.
 */
@Entity(tableName = "playlist")
public class PlaylistEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String name;
    public String path;
    public int songCount;
    public long createTime;

    public PlaylistEntity(String name, String path, int songCount, long createTime) {
        this.name = name;
        this.path = path;
        this.songCount = songCount;
        this.createTime = createTime;
    }
}

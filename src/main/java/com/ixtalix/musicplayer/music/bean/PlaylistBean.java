package com.ixtalix.musicplayer.music.bean;

/**
 * A playlist row: the built-in lists have negative ids, user playlists their database id.
 */
public class PlaylistBean {
    public long id;
    public String name;
    public String path;
    public int songCount;

    public PlaylistBean(long id, String name, String path, int songCount) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.songCount = songCount;
    }
}

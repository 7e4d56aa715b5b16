/*
 * Plain holder of one artist's MediaStore fields; albumCount and songCount are stored as given,
 * not counted from any song list.
 */
package com.ixtalix.musicplayer.music.bean;

/**
 * One artist of the MediaStore.
 */
public class ArtistBean {
    public long id;
    public String name;
    public int albumCount;
    public int songCount;

    public ArtistBean(long id, String name, int albumCount, int songCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.songCount = songCount;
    }
}

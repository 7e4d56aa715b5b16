/*
 * Plain holder of one album's fields filled from the MediaStore. artistId can be matched with
 * ArtistBean.id, and songCount and year are stored as given, not counted.
 */
package com.ixtalix.musicplayer.music.bean;

/**
 * One album of the MediaStore.
 */
public class AlbumBean {
    public long id;
    public String title;
    public String artistName;
    public long artistId;
    public int songCount;
    public int year;

    public AlbumBean(long id, String title, String artistName, long artistId, int songCount, int year) {
        this.id = id;
        this.title = title;
        this.artistName = artistName;
        this.artistId = artistId;
        this.songCount = songCount;
        this.year = year;
    }
}

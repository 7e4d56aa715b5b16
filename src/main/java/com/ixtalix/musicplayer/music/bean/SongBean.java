package com.ixtalix.musicplayer.music.bean;

import android.graphics.Bitmap;

/**
 * One song of the MediaStore; cover is the embedded picture scaled down, or null.
 */
public class SongBean {
    public long id;
    public long albumId;
    public long artistId;
    public String title;
    public String artistName;
    public String albumName;
    public int duration;
    public int trackNumber;
    public Bitmap cover;

    public SongBean(long id, long albumId, long artistId, String title, String artistName, String albumName,
                    int duration, int trackNumber, Bitmap cover) {
        this.id = id;
        this.albumId = albumId;
        this.artistId = artistId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
        this.trackNumber = trackNumber;
        this.cover = cover;
    }
}

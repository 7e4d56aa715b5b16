package com.ixtalix.musicplayer.music.bean;

import android.graphics.Bitmap;

import java.util.Objects;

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

    /** The same song with the same tags; the cover is read from the song and not compared. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SongBean)) return false;
        SongBean s = (SongBean) o;
        return id == s.id && albumId == s.albumId && artistId == s.artistId && duration == s.duration
                && trackNumber == s.trackNumber && Objects.equals(title, s.title)
                && Objects.equals(artistName, s.artistName) && Objects.equals(albumName, s.albumName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title);
    }
}

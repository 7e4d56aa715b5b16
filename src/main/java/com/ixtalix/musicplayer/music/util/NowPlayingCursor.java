package com.ixtalix.musicplayer.music.util;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * The service's queue, one row per queue position in queue order (ids no longer in the MediaStore are
 * left out). Songs: _ID, TITLE, ARTIST, ALBUM_ID, ALBUM, DURATION, TRACK, ARTIST_ID. Videos (type 4):
 * TITLE, DURATION, _ID, SIZE, DATE_ADDED.
 */
public class NowPlayingCursor extends CursorWrapper {
    private static final String[] SONG_PROJECTION = {
            BaseColumns._ID, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.TRACK,
            MediaStore.Audio.AudioColumns.ARTIST_ID
    };
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DURATION, BaseColumns._ID,
            MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.DATE_ADDED
    };

    public NowPlayingCursor(Context context) {
        this(context, 0);
    }

    /** type 4: the queue holds video ids. */
    public NowPlayingCursor(Context context, int type) {
        super(makeCursor(context, type == MusicService.SOURCE_VIDEO));
    }

    private static Cursor makeCursor(Context context, boolean video) {
        String[] projection = video ? VIDEO_PROJECTION : SONG_PROJECTION;
        Cursor all = context.getContentResolver().query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (all == null) {
            return new MatrixCursor(projection);
        }
        return new SortedCursor(all, MusicPlayManager.getQueue(), BaseColumns._ID, null);
    }
}

package com.ixtalix.musicplayer.music.util;

/**
 * Id type
 */
public enum IdType {

    /**
     * Id which is not correspond to DB content
     */
    NA(0),

    /**
     * Id which is artist id
     */
    Artist(1),
    /**
     * Id which is album id
     */
    Album(2),
    /**
     * Id which is playlist id
     */
    Playlist(3),

    /**
     * Id which is video id
     */
    Video(4);

    public final int mId;

    IdType(int id) {
        mId = id;
    }

    /**
     * Returns the constant whose mId equals id; any other value throws instead of falling back to
     * NA.
     */
    public static IdType getTypeById(int id) {
        for (IdType type : values()) {
            if (type.mId == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unrecognized id: " + id);
    }
}

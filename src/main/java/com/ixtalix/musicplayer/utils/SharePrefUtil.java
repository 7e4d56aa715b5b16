/*
 * Reads the app's list sort clauses from the "abcd_music" store, and reads and writes the
 * equalizer and video-tip flags in "abcd_config", all through SPStaticUtils. Every method first
 * re-points the shared default store, because other code such as the rating dialog switches it
 * between the two files.
 */
package com.ixtalix.musicplayer.utils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;

public class SharePrefUtil {

    public static String getPlaySongsSort() {
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_music"));
        // The stored clause is returned as is; only an absent key falls back to newest-added
        // first.
        if (SPStaticUtils.contains("songs_sort_music")) {
            return SPStaticUtils.getString("songs_sort_music");
        } else {
            return "date_added DESC";
        }
    }

    public static String getPlayAlbumSort() {
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_music"));
        if (SPStaticUtils.contains("album_sort_music")) {
            return SPStaticUtils.getString("album_sort_music");
        } else {
            return "minyear DESC";
        }
    }

    public static String getPlayArtistSort() {
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_music"));
        if (SPStaticUtils.contains("artist_sort_music")) {
            return SPStaticUtils.getString("artist_sort_music");
        } else {
            return "artist_key";
        }
    }

    public static Boolean isEnableEqualizer() {
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_config"));
        // Disabled until setEnableEqualizer stores true; the primitive is boxed into the Boolean
        // return.
        return SPStaticUtils.getBoolean("is_enable_equalizer", false);
    }

    public static void setEnableEqualizer(boolean enableEqualizer) {
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_config"));
        SPStaticUtils.put("is_enable_equalizer", enableEqualizer);
    }

    public static Boolean isShownVideoTip() {
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_config"));
        // Starts false, and setShownVideoTip only ever writes true, so nothing here turns the flag
        // back off.
        return SPStaticUtils.getBoolean("first_video_tip_show", false);
    }

    public static void setShownVideoTip() {
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_config"));
        SPStaticUtils.put("first_video_tip_show", true);
    }

    public static final String getAlbumSongSortOrder() {
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_music"));
        // Unlike the getters above, the default goes straight into getString; "track, title_key"
        // orders by track, then by title.
        return SPStaticUtils.getString("album_song_sort_order", "track, title_key");
    }

    public static final String getArtistSongSortOrder() {
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_music"));
        return SPStaticUtils.getString("artist_song_sort_order", "title_key");
    }

}

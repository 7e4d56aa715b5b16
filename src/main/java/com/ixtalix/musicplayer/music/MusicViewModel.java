/*
 * Loads the device's music library from the MediaStore content provider and from the app's
 * playlist, favorite, play-count and recent-play stores, and publishes the results through
 * LiveData fields that screens observe. Most loaders run a cursor query on an IO thread through
 * ThreadUtils, turn each row into a bean by fixed column position, and post the list only when it
 * is non-empty. A shared map from folder key to songs is filled while the full song cursor is
 * read, and is later turned into folder beans or looked up directly. Playlist edits go straight to
 * the DAOs, and a track deletion keeps pending state in fields so a later confirmation call can
 * finish it.
 */
package com.ixtalix.musicplayer.music;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixtalix.musicplayer.music.adapter.SongAdapter;
import com.ixtalix.musicplayer.music.bean.AlbumBean;
import com.ixtalix.musicplayer.music.bean.ArtistBean;
import com.ixtalix.musicplayer.music.bean.MusicFolderBean;
import com.ixtalix.musicplayer.music.bean.PlaylistBean;
import com.ixtalix.musicplayer.music.bean.SongBean;
import com.ixtalix.musicplayer.music.db.FavoriteDao;
import com.ixtalix.musicplayer.music.db.FavoriteDatabase;
import com.ixtalix.musicplayer.music.db.FavoriteSongEntity;
import com.ixtalix.musicplayer.music.db.PlaylistDatabase;
import com.ixtalix.musicplayer.music.db.PlaylistEntity;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.util.MusicService;
import com.ixtalix.musicplayer.music.util.NowPlayingCursor;
import com.ixtalix.musicplayer.music.util.RecentStore;
import com.ixtalix.musicplayer.music.util.SongPlayCount;
import com.ixtalix.musicplayer.music.util.SortedCursor;
import com.ixtalix.musicplayer.utils.AbcdUtil;
import com.ixtalix.musicplayer.utils.DialogUtil;
import com.ixtalix.musicplayer.utils.PermissionUtil;
import com.ixtalix.musicplayer.utils.SharePrefUtil;
import com.ixtalix.musicplayer.video.bean.VideoBean;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicViewModel extends ViewModel {

    /**
     * Process-wide instance handed out by getInstance. It is created directly, not through a
     * ViewModelProvider, and destroy drops it so the next getInstance call builds a new one with
     * empty LiveData.
     */
    public static MusicViewModel instance;
    public MutableLiveData<ArrayList<SongBean>> allSongs = new MutableLiveData<>();
    public MutableLiveData<ArrayList<AlbumBean>> allAlbums = new MutableLiveData<>();
    public MutableLiveData<ArrayList<ArtistBean>> allArtists = new MutableLiveData<>();
    public MutableLiveData<ArrayList<MusicFolderBean>> allFolders = new MutableLiveData<>();

    public MutableLiveData<ArrayList<PlaylistBean>> allPlaylists = new MutableLiveData<>();
    /**
     * Counts for the three default playlists, in the order favorites, recently played, most
     * played, which is the same order makeDefaultPlaylists creates them in.
     */
    public MutableLiveData<ArrayList<Integer>> playlistCounts = new MutableLiveData<>();
    /**
     * Maps a folder key to the songs in that folder. Keys are either a MediaStore relative path or
     * a file path cut after its last separator, so both end in a separator. Only getSongsForCursor
     * with generateFolder set fills it, and it is cleared at the start of each full song reload.
     */
    public final HashMap<String, ArrayList<SongBean>> allFoldersMap = new HashMap<>();
    /**
     * Holds the songs of whichever secondary list was requested last, whether a default playlist,
     * album, artist, user playlist or folder, so each request overwrites the previous one.
     */
    public MutableLiveData<ArrayList<SongBean>> secPlaylistSongs = new MutableLiveData<>();
    public MutableLiveData<ArrayList<SongBean>> playQueue = new MutableLiveData<>();
    public MutableLiveData<ArrayList<VideoBean>> playVideoQueue = new MutableLiveData<>();
    public SongAdapter songAdapter;
    /**
     * Together with position and songAdapter this holds a pending deletion between deleteTracks
     * and confirmDelete; -1 in either deleteId or position means nothing is pending.
     */
    public long deleteId = -1;
    public int position = -1;

    public void destroy() {
        instance = null;
    }

    public static MusicViewModel getInstance() {
        if (instance == null) {
            instance = new MusicViewModel();
        }
        return instance;
    }

    public void getAllSongs(final Context context) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<SongBean>>() {
            @Override
            public ArrayList<SongBean> doInBackground() {
                // Clearing before the query keeps the map from gaining duplicate entries, because
                // getSongsForCursor appends each song to its folder's list.
                allFoldersMap.clear();
                return getSongsForCursor(context, makeSongCursor(context, null, null), true);
            }

            @Override
            public void onSuccess(ArrayList<SongBean> result) {
                // An empty library is not posted, so observers keep whatever value they received
                // last.
                if (result != null && result.size() > 0) {
                    allSongs.postValue(result);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    public void getAllAlbums(final Context context) {
        // Albums load once: while the cached list holds any album, later calls return at once and
        // do not query MediaStore again.
        if (allAlbums.getValue() != null && allAlbums.getValue().size() > 0) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<AlbumBean>>() {
            @Override
            public ArrayList<AlbumBean> doInBackground() {
                return getAlbumsForCursor(makeAlbumCursor(context, null, null));
            }

            @Override
            public void onSuccess(ArrayList<AlbumBean> result) {
                if (result != null && result.size() > 0) {
                    allAlbums.postValue(result);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    public void getAllArtists(final Context context) {
        // Same load-once rule as albums: a non-empty cached artist list makes this call do
        // nothing.
        if (allArtists.getValue() != null && allArtists.getValue().size() > 0) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<ArtistBean>>() {
            @Override
            public ArrayList<ArtistBean> doInBackground() {
                return getArtistsForCursor(makeArtistCursor(context, null, null));
            }

            @Override
            public void onSuccess(ArrayList<ArtistBean> result) {
                if (result != null && result.size() > 0) {
                    allArtists.postValue(result);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    public void getAllFolders(final Context context) {
        // An empty map means no full song scan has grouped folders yet, so one is run; otherwise
        // the folder beans are rebuilt from the cached map without touching MediaStore. An empty
        // library also leaves the map empty, so each call then rescans.
        if (allFoldersMap.size() == 0) {
            ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<SongBean>>() {
                @Override
                public ArrayList<SongBean> doInBackground() {
                    allFoldersMap.clear();
                    return getSongsForCursor(context, makeSongCursor(context, null, null), true);
                }

                @Override
                public void onSuccess(ArrayList<SongBean> result) {
                    if (result != null && result.size() > 0) {
                        // Folder beans are only built when songs were found; with none, allFolders
                        // is not posted.
                        generateFolder();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable t) {

                }
            });
        } else {
            generateFolder();
        }
    }

    /**
     * Turns each map entry into a folder bean holding a display name, the full key and the song
     * list. The order follows HashMap iteration, so it is not sorted, and postValue lets this run
     * from the IO callback or the caller's thread.
     */
    public final void generateFolder() {
        ArrayList<MusicFolderBean> musicFolderBeans = new ArrayList<>();
        Set<Map.Entry<String, ArrayList<SongBean>>> entries = allFoldersMap.entrySet();
        for (Map.Entry<String, ArrayList<SongBean>> entry : entries) {
            String key = entry.getKey();
            musicFolderBeans.add(new MusicFolderBean(getFolderNameByPath(key), key, entry.getValue()));
        }
        allFolders.postValue(musicFolderBeans);
    }

    /**
     * Drops the final character, expected to be the trailing separator, then keeps the text after
     * the last remaining separator. For "Music/Pop/" it cuts to "Music/Pop" and returns "Pop"; for
     * "Music/" lastIndexOf gives -1, so substring starts at 0 and returns "Music".
     */
    public String getFolderNameByPath(String pathInput) {
        String folderPath = pathInput.substring(0, pathInput.length() - 1);
        return folderPath.substring(folderPath.lastIndexOf(File.separator) + 1);
    }

    public void getAllPlaylists(final Context context, boolean showDefault) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<PlaylistBean>>() {
            @Override
            public ArrayList<PlaylistBean> doInBackground() {
                ArrayList<PlaylistBean> allTempPlaylists = new ArrayList<>();
                // Default playlists come first so they take the leading positions, followed by
                // user playlists in the order the DAO returns them.
                if (showDefault) {
                    allTempPlaylists = makeDefaultPlaylists(context);
                }
                // The DAO read runs on the IO thread here, unlike the synchronous overload below,
                // which runs on its caller's thread.
                List<PlaylistEntity> playlistEntities = PlaylistDatabase.getInstance().getPlaylistDao().getAll();
                for (PlaylistEntity playlistEntity : playlistEntities) {
                    allTempPlaylists.add(new PlaylistBean(playlistEntity.id, playlistEntity.name,
                            playlistEntity.path, playlistEntity.songCount));
                }
                return allTempPlaylists;
            }

            @Override
            public void onSuccess(ArrayList<PlaylistBean> result) {
                if (result != null && result.size() > 0) {
                    allPlaylists.postValue(result);
                    // Counts are refreshed only after a non-empty list; with showDefault false and
                    // no user playlists nothing is posted at all.
                    initPlaylistSize(context);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    /**
     * Returns only user playlists, never the defaults, and reads the DAO on the calling thread.
     */
    public ArrayList<PlaylistBean> getAllPlaylists() {
        ArrayList<PlaylistBean> allTempPlaylists = new ArrayList<>();
        List<PlaylistEntity> playlistEntities = PlaylistDatabase.getInstance().getPlaylistDao().getAll();
        for (PlaylistEntity playlistEntity : playlistEntities) {
            allTempPlaylists.add(new PlaylistBean(playlistEntity.id, playlistEntity.name,
                    playlistEntity.path, playlistEntity.songCount));
        }
        return allTempPlaylists;
    }

    public void initPlaylistSize(final Context context) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<Integer>>() {
            @Override
            public ArrayList<Integer> doInBackground() {
                ArrayList<Integer> playlistCount = new ArrayList<>();
                // Each count builds full song beans, cover bitmaps included, only to take the list
                // size; a null sorted cursor from an empty source gives a count of 0.
                int favoritesCount = getSongsForCursor(context, makeFavoritesCursor(context), false).size();
                playlistCount.add(favoritesCount);
                int recentCount = getSongsForCursor(context, makeRecentTracksCursor(context), false).size();
                playlistCount.add(recentCount);
                int topCount = getSongsForCursor(context, makeTopTracksCursor(context), false).size();
                playlistCount.add(topCount);
                return playlistCount;
            }

            @Override
            public void onSuccess(ArrayList<Integer> result) {
                if (result != null && result.size() > 0) {
                    playlistCounts.postValue(result);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    public void getPlaylistSongs(final String title, final Context context) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<SongBean>>() {
            @Override
            public ArrayList<SongBean> doInBackground() {
                // Titles are compared with the PlaylistType titles; any title other than the
                // recently played and most played ones, including an unknown one, falls through to
                // favorites.
                if (title.equals("History played")) {
                    return getSongsForCursor(context, makeRecentTracksCursor(context), false);
                } else if (title.equals("Most played")) {
                    return getSongsForCursor(context, makeTopTracksCursor(context), false);
                } else {
                    return getSongsForCursor(context, makeFavoritesCursor(context), false);
                }
            }

            @Override
            public void onSuccess(ArrayList<SongBean> result) {
                // An empty list is posted here, unlike most loaders, so a playlist with no songs
                // replaces the previous screen's contents.
                if (result != null) {
                    secPlaylistSongs.postValue(result);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    public void getQueueSongs(final Context context) {
        // The player's current source picks which queue is loaded: video entries go to
        // playVideoQueue, anything else is read as audio into playQueue.
        if (MusicPlayManager.getPlayMusicOrVideo() == MusicService.SOURCE_VIDEO) {
            ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<VideoBean>>() {
                @Override
                public ArrayList<VideoBean> doInBackground() {
                    ArrayList<VideoBean> result = new ArrayList<>();
                    NowPlayingCursor nowPlayingCursor = new NowPlayingCursor(context, MusicService.SOURCE_VIDEO);
                    if (nowPlayingCursor.moveToFirst()) {
                        do {
                            String mTitle = nowPlayingCursor.getString(0);
                            long mDuration = nowPlayingCursor.getLong(1);
                            long mVideoId = nowPlayingCursor.getLong(2);
                            long mSize = nowPlayingCursor.getLong(3);
                            // The fifth column is treated as seconds and scaled to milliseconds
                            // for VideoBean and for formatting; 1600000000 becomes 1600000000000.
                            long mDate = nowPlayingCursor.getLong(4) * 1000;
                            // Queue video entries carry an empty path; only title, id, date,
                            // duration and size come from the cursor.
                            String mPath = "";
                            VideoBean videoBean = new VideoBean(mTitle, mVideoId, mPath, mDate, mDuration, mSize,
                                    getNormalStringByTime(mDate));
                            result.add(videoBean);
                        } while (nowPlayingCursor.moveToNext());
                    }
                    nowPlayingCursor.close();
                    return result;
                }

                @Override
                public void onSuccess(ArrayList<VideoBean> result) {
                    if (result != null && result.size() > 0) {
                        playVideoQueue.postValue(result);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable t) {

                }
            });
        } else {
            ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<SongBean>>() {
                @Override
                public ArrayList<SongBean> doInBackground() {
                    ArrayList<SongBean> result = new ArrayList<>();
                    NowPlayingCursor nowPlayingCursor = new NowPlayingCursor(context);
                    if (nowPlayingCursor.moveToFirst()) {
                        do {
                            long mSongId = nowPlayingCursor.getLong(0);
                            String mSongName = nowPlayingCursor.getString(1);
                            String mArtistName = nowPlayingCursor.getString(2);
                            long mAlbumCoverId = nowPlayingCursor.getLong(3);
                            String mAlbumName = nowPlayingCursor.getString(4);
                            int mDuration = nowPlayingCursor.getInt(5);
                            // Artist id is column 7 and track number is column 6, the reverse of
                            // the order they are read in.
                            long mArtistId = nowPlayingCursor.getInt(7);
                            int mTrackNumber = nowPlayingCursor.getInt(6);
                            SongBean songBean = new SongBean(mSongId, mAlbumCoverId, mArtistId,
                                    mSongName, mArtistName,
                                    mAlbumName, mDuration, mTrackNumber, getCoverByte(context, mSongId));
                            result.add(songBean);
                        } while (nowPlayingCursor.moveToNext());
                    }
                    nowPlayingCursor.close();
                    return result;
                }

                @Override
                public void onSuccess(ArrayList<SongBean> result) {
                    if (result != null && result.size() > 0) {
                        playQueue.postValue(result);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable t) {

                }
            });
        }
    }

    /**
     * Formats epoch milliseconds with the pattern year/month/day hour:minute through the utility
     * library.
     */
    public final String getNormalStringByTime(long ms) {
        return TimeUtils.date2String(TimeUtils.millis2Date(ms), "yyyy/MM/dd HH:mm");
    }

    /**
     * Built-in playlists use negative ids, which keeps them apart from user playlist ids that
     * getSongsInPlaylist only accepts when zero or above. The titles double as the keys
     * getPlaylistSongs compares against. LastAdded is declared here but makeDefaultPlaylists does
     * not add it.
     */
    public enum PlaylistType {
        LastAdded(-1, "Last added"),
        RecentlyPlayed(-2, "History played"),
        TopTracks(-3, "Most played"),
        Favorites(-4, "Favorite songs");

        public long mId;
        public String mTitle;

        PlaylistType(final long id, final String title) {
            mId = id;
            mTitle = title;
        }
    }

    /**
     * Builds favorites, recently played and most played entries with no path and a song count of
     * -1; the real counts arrive separately through playlistCounts in the same order.
     */
    public final ArrayList<PlaylistBean> makeDefaultPlaylists(Context context) {
        ArrayList<PlaylistBean> playlistBeans = new ArrayList<>();
        playlistBeans.add(new PlaylistBean(PlaylistType.Favorites.mId, PlaylistType.Favorites.mTitle,
                null, -1));
        playlistBeans.add(new PlaylistBean(PlaylistType.RecentlyPlayed.mId, PlaylistType.RecentlyPlayed.mTitle,
                null, -1));
        playlistBeans.add(new PlaylistBean(PlaylistType.TopTracks.mId, PlaylistType.TopTracks.mTitle,
                null, -1));
        return playlistBeans;
    }

    /**
     * Reads favorite rows newest first and turns their "id" column into a MediaStore song query.
     * The source cursor is closed in finally once its ids have been copied, which does not affect
     * the returned cursor because that comes from a separate MediaStore query. No favorites gives
     * null.
     */
    public final SortedCursor makeFavoritesCursor(Context c) {
        SortedCursor sc = null;
        final Cursor mCursor = FavoriteDatabase.getInstance().getFavoriteDao().getAllCursorDesc();
        try {

            sc = makeSortedCursor(c, mCursor, mCursor.getColumnIndex("id"));
        } finally {
            if (mCursor != null) mCursor.close();
        }

        return sc;
    }

    public final SortedCursor makeTopTracksCursor(Context c) {
        SortedCursor sc = null;
        // At most 99 top-played rows are requested, and their "songid" column feeds the MediaStore
        // query.
        final Cursor mCursor = SongPlayCount.getInstance(c).getTopPlayedResults(99);
        try {
            sc = makeSortedCursor(c, mCursor, mCursor.getColumnIndex("songid"));
        } finally {
            if (mCursor != null) mCursor.close();
        }

        return sc;
    }

    /**
     * Inserts on the caller's thread and then appends to allPlaylists with setValue, which
     * LiveData allows only on the main thread. An insert result of -1 is taken as failure, and
     * then neither the toast nor the list update happens. If allPlaylists was never loaded, only
     * the database gains the row.
     */
    public final void createPlaylist(Context context, String name) {
        PlaylistEntity playlistEntity = new PlaylistEntity(name, null, 0, System.currentTimeMillis());
        long insert = PlaylistDatabase.getInstance().getPlaylistDao().insert(playlistEntity);
        if (insert != -1) {
            new DialogUtil.Builder(context).buildToastDialog(1, "Playlist created successful")
                    .show(1500L);
            ArrayList<PlaylistBean> value = allPlaylists.getValue();
            if (value != null) {
                value.add(new PlaylistBean(insert, name, null, 0));
                allPlaylists.setValue(value);
            }
        }
    }

    public final void createPlaylistWithSong(Context context, String name, long songId) {
        // The new playlist starts with a count of 1 because the song entry is inserted right
        // after; that entry's own insert result is not checked.
        PlaylistEntity playlistEntity = new PlaylistEntity(name, null, 1, System.currentTimeMillis());
        long insert = PlaylistDatabase.getInstance().getPlaylistDao().insert(playlistEntity);
        if (insert != -1) {
            new DialogUtil.Builder(context).buildToastDialog(1, "Playlist created successful")
                    .show(1500L);
            FavoriteSongEntity favoriteSongEntity = new FavoriteSongEntity(songId, insert, System.currentTimeMillis());
            FavoriteDatabase.getInstance().getFavoriteDao().insert(favoriteSongEntity);
            ArrayList<PlaylistBean> value = allPlaylists.getValue();
            if (value != null) {
                value.add(new PlaylistBean(insert, name, null, 1));
                allPlaylists.setValue(value);
            }
        }
    }

    public final void updatePlaylist(Context context, long playlistId,String name) {
        // A missing id does nothing and shows no message; allPlaylists is not updated, so the new
        // name appears after the next reload.
        PlaylistEntity playlist = PlaylistDatabase.getInstance().getPlaylistDao().getPlaylistById(playlistId);
        if (playlist != null) {
            playlist.name = name;
            PlaylistDatabase.getInstance().getPlaylistDao().update(playlist);
            new DialogUtil.Builder(context).buildToastDialog(1, "update successful")
                    .show(1500L);
        }
    }

    /**
     * Removes the playlist row and then every song entry whose playlist id matches, so no entries
     * are left pointing at it. allPlaylists is not changed here.
     */
    public final void deletePlaylist(Context context, long playlistId) {
        PlaylistEntity playlist = PlaylistDatabase.getInstance().getPlaylistDao().getPlaylistById(playlistId);
        PlaylistDatabase.getInstance().getPlaylistDao().delete(playlist);
        List<FavoriteSongEntity> allInPlaylist = FavoriteDatabase.getInstance().getFavoriteDao().getAllInPlaylist(playlistId);
        FavoriteDatabase.getInstance().getFavoriteDao().deleteAll(allInPlaylist);
        new DialogUtil.Builder(context).buildToastDialog(1, "Delete playlist successful")
                .show(1500L);
    }

    public final void addToPlaylist(Context context, long songId, long listId, String playlistName) {
        FavoriteSongEntity favoriteSongEntity = new FavoriteSongEntity(songId, listId, System.currentTimeMillis());
        // A song already in the list is not inserted again and the count stays the same, but the
        // same success toast is shown.
        FavoriteSongEntity songByIdInList = FavoriteDatabase.getInstance().getFavoriteDao().getSongByIdInList(songId, listId);
        if (songByIdInList != null) {
            new DialogUtil.Builder(context).buildToastDialog(1, "Add to \"" + playlistName + "\" successful")
                    .show(1500L);
        } else {
            long insert = FavoriteDatabase.getInstance().getFavoriteDao().insert(favoriteSongEntity);
            if (insert != -1) {
                new DialogUtil.Builder(context).buildToastDialog(1, "Add to \"" + playlistName + "\" successful")
                        .show(1500L);
                // songCount is kept in step by hand: it is bumped only after a real insert and
                // then written back.
                PlaylistEntity playlist = PlaylistDatabase.getInstance().getPlaylistDao().getPlaylistById(listId);
                playlist.songCount++;
                PlaylistDatabase.getInstance().getPlaylistDao().update(playlist);
            }
        }
    }

    public final SortedCursor makeRecentTracksCursor(Context c) {
        SortedCursor sc = null;
        // Recent ids come from RecentStore with no extra filter and are read through its "songid"
        // column.
        final Cursor mCursor = RecentStore.getInstance(c).queryRecentIds(null);
        try {
            sc = makeSortedCursor(c, mCursor, mCursor.getColumnIndex("songid"));
        } finally {
            if (mCursor != null) mCursor.close();
        }

        return sc;
    }

    /**
     * Builds a song cursor that keeps the order of the ids read from the given column.
     */
    public final SortedCursor makeSortedCursor(Context context, Cursor cursor, int idIndex) {
        // Reads every id from the source cursor to build one SQL IN clause and an array of the
        // same ids in source order. For source ids 42 then 7 the selection is "_id IN (42,7)" and
        // the array is {42, 7}; the array and the _ID column name go to SortedCursor with the
        // MediaStore result. A null or empty source cursor, or a null query result, returns null.
        if (cursor != null && cursor.moveToFirst()) {
            StringBuilder selection = new StringBuilder();
            selection.append(MediaStore.Audio.Media._ID + " IN (");
            long[] playlist = new long[cursor.getCount()];
            long id = cursor.getLong(idIndex);
            selection.append(id);
            // The array index is the cursor position, so the i-th id read lands at index i.
            playlist[cursor.getPosition()] = id;
            while (cursor.moveToNext()) {
                selection.append(",");
                id = cursor.getLong(idIndex);
                playlist[cursor.getPosition()] = id;
                selection.append(String.valueOf(id));
            }
            selection.append(")");
            // Ids are numbers, so they are written straight into the selection and no selection
            // arguments are passed.
            final Cursor c = makeSongCursor(context, selection.toString(), null);
            if (c != null) {

                return new SortedCursor(c, playlist,
                        MediaStore.Audio.Media._ID, null);
            }
        }
        return null;
    }

    /**
     * Maps a playlist id to song ids: the three default negative ids go through their sorted
     * cursors, ids of zero or above read the playlist's entries from the favorites DAO, and any
     * other negative id, LastAdded included, returns null. An empty playlist gives an empty array.
     */
    public long[] getSongsInPlaylist(Context context, long id) {
        if (id == PlaylistType.Favorites.mId) {
            List<SongBean> songsForCursor = getSongsForCursor(context, makeFavoritesCursor(context), false);
            long[] trackIds = new long[songsForCursor.size()];
            for (int i = 0; i < songsForCursor.size(); i++) {
                trackIds[i] = songsForCursor.get(i).id;
            }
            return trackIds;
        } else if (id == PlaylistType.TopTracks.mId) {
            List<SongBean> songsForCursor = getSongsForCursor(context, makeTopTracksCursor(context), false);
            long[] trackIds = new long[songsForCursor.size()];
            for (int i = 0; i < songsForCursor.size(); i++) {
                trackIds[i] = songsForCursor.get(i).id;
            }
            return trackIds;
        } else if (id == PlaylistType.RecentlyPlayed.mId) {
            List<SongBean> songsForCursor = getSongsForCursor(context, makeRecentTracksCursor(context), false);
            long[] trackIds = new long[songsForCursor.size()];
            for (int i = 0; i < songsForCursor.size(); i++) {
                trackIds[i] = songsForCursor.get(i).id;
            }
            return trackIds;
        } else if (id >=0) {
            List<FavoriteSongEntity> allInPlaylist = FavoriteDatabase.getInstance().getFavoriteDao().getAllInPlaylist(id);
            long[] trackIds = new long[allInPlaylist.size()];
            for (int i = 0; i < allInPlaylist.size(); i++) {
                // For user playlists the ids come from the stored entries' id field directly,
                // without a MediaStore lookup.
                trackIds[i] = allInPlaylist.get(i).id;
            }
            return trackIds;
        } else {
            return null;
        }
    }

    /**
     * Same pattern as makeFavoritesCursor, limited to the entries of one playlist; an empty
     * playlist gives null.
     */
    public final Cursor makePlaylistCursor(Context c, long playlist_id) {
        SortedCursor sc = null;
        final Cursor mCursor = FavoriteDatabase.getInstance().getFavoriteDao().getAllInPlaylistCursor(playlist_id);
        try {
            sc = makeSortedCursor(c, mCursor, mCursor.getColumnIndex("id"));
        } finally {
            if (mCursor != null) mCursor.close();
        }
        return sc;
    }

    /**
     * Columns are read by position and rely on the order in makeArtistCursor: id, name, album
     * count, track count. The cursor is closed here, so callers must not use it afterwards.
     */
    public ArrayList<ArtistBean> getArtistsForCursor(Cursor cursor) {
        ArrayList<ArtistBean> artistList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst())
            do {
                final ArtistBean arts = new ArtistBean(cursor.getLong(0), cursor.getString(1),
                        cursor.getInt(2), cursor.getInt(3));
                artistList.add(arts);
            } while (cursor.moveToNext());
        if (cursor != null) cursor.close();
        return artistList;
    }

    public Cursor makeArtistCursor(final Context context, String selection, final String[] selectionArgs) {
        // The sort order string from preferences goes straight into the query as its ORDER BY
        // clause.
        final String artistSortOrder = SharePrefUtil.getPlayArtistSort();
        return context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{
                        BaseColumns._ID, MediaStore.Audio.Artists.ARTIST,
                        MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                        MediaStore.Audio.Artists.NUMBER_OF_TRACKS
                }, selection, selectionArgs, artistSortOrder);
    }

    /**
     * Positions follow makeAlbumCursor's projection: id, album, artist, artist id, song count,
     * first year. The cursor is closed before returning.
     */
    public ArrayList<AlbumBean> getAlbumsForCursor(Cursor cursor) {
        ArrayList<AlbumBean> albumList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst())
            do {
                final AlbumBean album = new AlbumBean(cursor.getLong(0), cursor.getString(1),
                        cursor.getString(2), cursor.getLong(3), cursor.getInt(4),
                        cursor.getInt(5));
                albumList.add(album);

            } while (cursor.moveToNext());
        if (cursor != null) cursor.close();
        return albumList;
    }

    public Cursor makeAlbumCursor(final Context context, String selection, final String[] selectionArgs) {
        final String playAlbumSort = SharePrefUtil.getPlayAlbumSort();
        return context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{
                        BaseColumns._ID, MediaStore.Audio.AlbumColumns.ALBUM,
                        MediaStore.Audio.AlbumColumns.ARTIST,
                        MediaStore.Audio.AlbumColumns.ARTIST_ID,
                        MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS,
                        MediaStore.Audio.AlbumColumns.FIRST_YEAR
                }, selection, selectionArgs, playAlbumSort);
    }

    /**
     * Columns 0 to 7 must be id, title, artist, album, duration, track, artist id and album id, as
     * in makeSongCursor, whose projection keeps those positions on every API level. Any exception
     * while reading a row drops that row and the loop moves on, so a bad row shortens the list
     * instead of failing it. With generateFolder set each song is also filed into allFoldersMap. A
     * null cursor gives an empty list.
     */
    public ArrayList<SongBean> getSongsForCursor(Context context, Cursor cursor, boolean generateFolder) {
        ArrayList<SongBean> songList = new ArrayList<>();
        if ((cursor != null) && (cursor.moveToFirst())) {
            do {
                try {
                    long id = cursor.getLong(0);
                    String songName = cursor.getString(1);
                    String artistName = cursor.getString(2);
                    String songAlbum = cursor.getString(3);
                    int trackDuration = cursor.getInt(4);
                    int trackNumber = cursor.getInt(5);
                    long artistId = cursor.getInt(6);
                    long albumId = cursor.getLong(7);
                    SongBean song = new SongBean(id, albumId, artistId,
                            songName, artistName, songAlbum, trackDuration, trackNumber, getCoverByte(context, id));
                    if (generateFolder) {
                        // From Android Q the relative path column is the folder key; a null or
                        // empty value falls back to cutting the file path, as on older versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.RELATIVE_PATH));
                            if (folderName == null || TextUtils.isEmpty(folderName)) {
                                generateFolderBelowQ(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)), song);
                            } else {
                                generateFolderQ(folderName, song);
                            }
                        } else {
                            generateFolderBelowQ(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)), song);
                        }
                    }
                    songList.add(song);
                } catch (Exception ignored) {

                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return songList;
    }

    /**
     * Keeps the path up to and including its last separator, so "/storage/emulated/0/Music/a.mp3"
     * becomes "/storage/emulated/0/Music/". A path with no separator yields an empty key.
     */
    public final void generateFolderBelowQ(String path, SongBean song) {
        int songIndex = path.lastIndexOf(File.separator);
        generateFolderQ(path.substring(0, songIndex + 1), song);
    }

    /**
     * Appends the song to the folder's list, creating the list on first use; for an existing key
     * put writes the same list back.
     */
    public final void generateFolderQ(String folderStr, SongBean song) {
        ArrayList<SongBean> folderSongs;
        if (allFoldersMap.containsKey(folderStr) && allFoldersMap.get(folderStr) != null) {
            folderSongs = allFoldersMap.get(folderStr);
        } else {
            folderSongs = new ArrayList<>();
        }
        folderSongs.add(song);
        allFoldersMap.put(folderStr, folderSongs);
    }

    public Cursor makeSongCursor(final Context context, String selection, final String[] selectionArgs) {
        // The song sort order from preferences applies to every query that does not pass its own.
        String songSortOrder = SharePrefUtil.getPlaySongsSort();
        return makeSongCursor(context, selection, selectionArgs, songSortOrder);
    }

    public final Cursor makeSongCursor(final Context context, String selection, final String[] selectionArgs, final String sortOrder) {
        String[] projection;
        // The two projections differ only by RELATIVE_PATH, placed before DATA, so columns 0 to 7
        // line up on both and the folder columns are found by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projection = new String[]{
                    BaseColumns._ID, MediaStore.Audio.AudioColumns.TITLE,
                    MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.TRACK,
                    MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.RELATIVE_PATH, MediaStore.Audio.Media.DATA
            };
        } else {
            projection = new String[]{
                    BaseColumns._ID, MediaStore.Audio.AudioColumns.TITLE,
                    MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.TRACK,
                    MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.Media.DATA
            };
        }

        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);
    }

    /**
     * Returns the embedded cover scaled to at most 200 by 200, or null when there is none or the
     * content URI is rejected. The retriever is released in finally on every path, including the
     * early return.
     */
    public final Bitmap getCoverByte(Context context, long songId) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // The song's content URI is its MediaStore id appended to the external audio URI.
            String mUriString = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + songId;
            if (mUriString.startsWith("content://")) {
                try {
                    mmr.setDataSource(context, Uri.parse(mUriString));
                } catch (java.lang.UnsupportedOperationException exception) {
                    return null;
                }
            } else {
                mmr.setDataSource(mUriString);
            }
            byte[] art = mmr.getEmbeddedPicture();
            if (art != null && art.length > 0) {
                return ImageUtils.getBitmap(art, 0, 200, 200);
            } else {
                return null;
            }
        } finally {
            try {
                mmr.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The title selects the source: "album_title", "artist_title" and "Other playlist" are
     * keywords, and any other value is used as a folder key into allFoldersMap.
     */
    public void getSongsById(Context context, long id, String title) {

        ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<SongBean>>() {
            @Override
            public ArrayList<SongBean> doInBackground() {
                ArrayList<SongBean> result = null;
                if (title.equals("album_title")) {
                    result = getSongsForAlbum(context, id);
                } else if (title.equals("artist_title")) {
                    result = getSongsForArtist(context, id);
                } else if (title.equals("Other playlist")) {
                    result = getSongsForPlaylist(context, id);
                } else {
                    result = getFolderSongs(title);
                }
                return result;
            }

            @Override
            public void onSuccess(ArrayList<SongBean> result) {
                if (result != null) {
                    // As in getPlaylistSongs, empty results are posted too, replacing the previous
                    // list.
                    secPlaylistSongs.postValue(result);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    public final ArrayList<SongBean> getSongsForPlaylist(Context context, long id) {
        Cursor cursor = makePlaylistCursor(context, id);
        return getSongsForCursor(context, cursor, false);
    }

    public ArrayList<SongBean> getSongsForAlbum(Context context, long id) {
        Cursor cursor = makeAlbumSongCursor(context, id);
        ArrayList<SongBean> songList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long mSongId = cursor.getLong(0);
                String mSongName = cursor.getString(1);
                String mSinger = cursor.getString(2);
                String mAlbumName = cursor.getString(3);
                int duration = cursor.getInt(4);
                int index = cursor.getInt(5);
                // Track values of 1000 or more are reduced below 1000 by repeated subtraction;
                // 2005 becomes 5 and 12 stays 12.
                while (index >= 1000) {
                    index -= 1000;
                }
                // Column 6 is ARTIST_ID in the album song cursor, while the album id comes from
                // the argument.
                long artistId = cursor.getInt(6);
                SongBean song = new SongBean(mSongId, id, artistId,
                        mSongName, mSinger, mAlbumName, duration, index, getCoverByte(context, mSongId));
                songList.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return songList;
    }

    public Cursor makeAlbumSongCursor(Context context, long album_id) {
        final ContentResolver resolver = context.getContentResolver();
        final String albumSongSortOrder = SharePrefUtil.getAlbumSongSortOrder();
        // Selects only music rows with a non-empty title in the given album; the id is a long, so
        // it is joined in as a numeric literal.
        String selection = AudioColumns.IS_MUSIC + "=1" + " AND " + AudioColumns.TITLE
                + " != ''" + " AND " + AudioColumns.ALBUM_ID + "=" + album_id;
        return resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        BaseColumns._ID, MediaStore.Audio.AudioColumns.TITLE,
                        MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                        MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.TRACK,
                        MediaStore.Audio.AudioColumns.ARTIST_ID
                }, selection, null, albumSongSortOrder);
    }

    /**
     * Stores the id, adapter and list position before deleting so confirmDelete can finish the job
     * now or later. On Android Q and above a RecoverableSecurityException means the user must
     * approve the delete: the system prompt starts with request code 108 and the pending fields
     * stay set for a later confirmDelete call. Other security refusals, a denied permission or a
     * prompt that cannot start go to failDelete.
     */
    public void deleteTracks(Fragment fragment, final long id, final SongAdapter songAdapter, final int index) {
        PermissionUtil.requestStorage(fragment, granted -> {
            if (granted) {
                deleteId = id;
                this.songAdapter = songAdapter;
                position = index;
                Uri mUri = AbcdUtil.getAudioUriFromId(id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        fragment.getContext().getContentResolver().delete(mUri, null, null);
                        confirmDelete(fragment.getContext());
                    } catch (RecoverableSecurityException e) {
                        IntentSender intentSender = e.getUserAction().getActionIntent().getIntentSender();
                        try {
                            fragment.startIntentSenderForResult(intentSender, 108, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException ex) {
                            failDelete(fragment.getContext());
                        }
                    } catch (SecurityException securityException) {
                        failDelete(fragment.getContext());
                    }
                } else {
                    // Below Q the delete is tried directly, and confirmDelete follows straight
                    // away.
                    fragment.getContext().getContentResolver().delete(mUri, null, null);
                    confirmDelete(fragment.getContext());
                }
            } else {
                failDelete(fragment.getContext());
            }
        });
    }

    /**
     * Clears the pending deletion so a later confirmDelete does nothing, then shows a failure
     * toast.
     */
    public void failDelete(Context context) {
        deleteId = -1;
        position = -1;
        songAdapter = null;
        new DialogUtil.Builder(context).buildToastDialog(1, "Delete failed").show();
    }

    /**
     * Runs only while a deletion is pending. It deletes the MediaStore row and notifies observers
     * of the audio URI, then removes the track from the player queue, one favorites entry, play
     * counts and recent plays, refreshes the player, removes the row from the stored adapter and
     * clears the pending state. A failure while deleting or notifying goes to failDelete and skips
     * all cleanup.
     */
    public void confirmDelete(Context context) {
        if (deleteId != -1 && position != -1) {
            try {
                Uri mUri = AbcdUtil.getAudioUriFromId(deleteId);
                context.getContentResolver().delete(mUri, null, null);
                context.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
            } catch (Exception e) {
                failDelete(context);
                return;
            }
            MusicPlayManager.removeTrack(deleteId);
            FavoriteDao favoriteDao = FavoriteDatabase.getInstance().getFavoriteDao();
            // The DAO lookup returns a single entity, and only that one is deleted.
            FavoriteSongEntity songById = favoriteDao.getSongById(deleteId);
            if (songById != null) {
                favoriteDao.delete(songById);
            }
            SongPlayCount.getInstance(context).removeItem(deleteId);
            RecentStore.getInstance(context).removeItem(deleteId);
            new DialogUtil.Builder(context).buildToastDialog(1, "Delete successful").show();
            MusicPlayManager.refresh();
            // The adapter is optional; without one the data is still removed but no list row is.
            if (songAdapter != null) {
                songAdapter.deleteItem(position);
            }
            deleteId = -1;
            position = -1;
            songAdapter = null;
        }
    }

    public ArrayList<SongBean> getSongsForArtist(Context context, long id) {
        Cursor cursor = makeArtistSongCursor(context, id);
        ArrayList<SongBean> songList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst())
            do {
                long mSongId = cursor.getLong(0);
                String mSongName = cursor.getString(1);
                String mSinger = cursor.getString(2);
                String mAlbumName = cursor.getString(3);
                int duration = cursor.getInt(4);
                int index = cursor.getInt(5);
                // In the artist song cursor column 6 is ALBUM_ID, the reverse of the album cursor,
                // while the artist id comes from the argument.
                long albumId = cursor.getInt(6);
                SongBean song = new SongBean(mSongId, albumId, id,
                        mSongName, mSinger, mAlbumName, duration, index, getCoverByte(context, mSongId));
                songList.add(song);
            } while (cursor.moveToNext());
        if (cursor != null) cursor.close();
        return songList;
    }

    public Cursor makeArtistSongCursor(Context context, long artist_id) {
        final ContentResolver resolver = context.getContentResolver();
        String artistSongSortOrder = SharePrefUtil.getArtistSongSortOrder();
        String selection = AudioColumns.IS_MUSIC + "=1" + " AND " + AudioColumns.TITLE
                + " != ''" + " AND " + AudioColumns.ARTIST_ID + "=" + artist_id;
        return resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        BaseColumns._ID, MediaStore.Audio.AudioColumns.TITLE,
                        MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                        MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.TRACK,
                        MediaStore.Audio.AudioColumns.ALBUM_ID
                }, selection, null, artistSongSortOrder);
    }

    /**
     * Returns the list stored in the map itself, so changes to it change the cached folder; an
     * unknown key gives a new empty list.
     */
    public ArrayList<SongBean> getFolderSongs(String folder) {
        ArrayList<SongBean> folderSongs;
        if (allFoldersMap.containsKey(folder)) {
            folderSongs = allFoldersMap.get(folder);
        } else {
            folderSongs = new ArrayList<>();
        }
        return folderSongs;
    }

}

/*
 * Static front end to the music playback service: bindToService starts and binds it,
 * MusicServiceBinder publishes the AIDL proxy into the shared static mService, and the other
 * helpers forward calls to that proxy. Until a connection arrives, or after the last token is
 * unbound, mService is null and the helpers return fallbacks (-1 ids, 0, false, null, an empty
 * array) instead of throwing, and remote errors are swallowed the same way. Favorites are stored
 * in a local database and the service is told of each change. While a floating window shows, music
 * playback is paused or blocked.
 */
package com.ixtalix.musicplayer.music.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.MusicAidlInterface;
import com.ixtalix.musicplayer.music.db.FavoriteDatabase;
import com.ixtalix.musicplayer.music.db.FavoriteSongEntity;
import com.ixtalix.musicplayer.tube.TubeViewModel;
import com.ixtalix.musicplayer.utils.DialogUtil;
import com.ixtalix.musicplayer.utils.floatwindow.FloatWindow;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.WeakHashMap;

/**
 * Helper class for music playback service
 */
public class MusicPlayManager {
    /**
     * Each wrapped context maps to its connection so unbindFromService can find it again; keys are
     * weak, and an empty map is what clears mService.
     */
    public static final WeakHashMap<Context, MusicServiceBinder> mConnectionMap = new WeakHashMap<>();
    /**
     * Shared zero-length result of getQueue when unbound, so callers never get null.
     */
    public static final long[] sEmptyList = new long[0];
    /**
     * Single proxy shared by every helper; set on connect, cleared on disconnect or when the last
     * binding is removed.
     */
    public static MusicAidlInterface mService = null;
    /**
     * Local copy of the mode cycled by togglePlayMode; getRepeatMode resyncs it from the service.
     */
    public static int playMode = 0;//default order play


    /**
     * Returned by bindToService; holds a strong reference to the wrapper that keys mConnectionMap
     * and must be passed back to unbindFromService.
     */
    public final static class ServiceToken {
        public ContextWrapper mWrappedContext;

        public ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }


    /**
     * context must be an Activity, or the cast throws ClassCastException; for an embedded activity
     * the parent is used. The service is started only while the app is in the foreground, and the
     * bind uses flag 0, which does not create the service on its own. Returns null when
     * bindService fails, with nothing recorded.
     */
    public static ServiceToken bindToService(Context context, ServiceConnection callback) throws IllegalStateException {
        Activity realActivity = ((Activity) context).getParent();
        if (realActivity == null) {
            realActivity = (Activity) context;
        }

        ContextWrapper wrapper = new ContextWrapper(realActivity);

        if (AppUtils.isAppForeground()) {
            wrapper.startService(new Intent(wrapper, MusicService.class));
        }

        MusicServiceBinder binder = new MusicServiceBinder(callback, wrapper.getApplicationContext());
        if (wrapper.bindService((new Intent()).setClass(wrapper, MusicService.class), binder, 0)) {
            mConnectionMap.put(wrapper, binder);
            return new ServiceToken(wrapper);
        }
        return null;
    }

    /**
     * Null or unknown tokens are ignored, so unbinding twice is harmless; mService is kept while
     * any other context is still bound.
     */
    public static void unbindFromService(final ServiceToken token) {
        if (token == null) {
            return;
        }
        final ContextWrapper mContextWrapper = token.mWrappedContext;
        final MusicServiceBinder mBinder = mConnectionMap.remove(mContextWrapper);
        if (mBinder == null) {
            return;
        }
        mContextWrapper.unbindService(mBinder);
        if (mConnectionMap.isEmpty()) {
            mService = null;
        }
    }

    public static final class MusicServiceBinder implements ServiceConnection {
        public final ServiceConnection mCallback;
        public final Context mContext;

        public MusicServiceBinder(ServiceConnection callback, Context context) {
            mCallback = callback;
            mContext = context;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The proxy is published before the callback runs, so the callback can already use the
            // static helpers.
            mService = MusicAidlInterface.Stub.asInterface(service);

            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
            initPlaybackServiceWithSettings(mContext);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // Cleared after the callback, so helpers return fallbacks until a new connection
            // arrives.
            mService = null;
        }
    }


    public static boolean isLiked(final long song_id) {
        // -1 is the no-track id from getCurrentAudioId; any database error below is treated as not
        // liked.
        if (song_id == -1) {
            return false;
        }

        try {
            FavoriteSongEntity mLikedSong = FavoriteDatabase.getInstance().getFavoriteDao().getSongById(song_id);
            if (mLikedSong != null) {
                return true;
            }
        } catch (Exception mE) {
        }
        return false;
    }

    public static void setCloseTime(long time) {
        try {
            if (mService != null)
                mService.setCloseTime(time);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public static boolean isSetClose() {
        if (mService == null) {
            return false;
        }
        try {
            return mService.isSetClose();
        } catch (final RemoteException mE) {
            mE.printStackTrace();
            return false;
        }
    }

    public static boolean isLiked() {
        return isLiked(getCurrentAudioId());
    }


    /**
     * Inserts a favorite stamped with the current time in milliseconds, or deletes the existing
     * one, then tells the service the new state. Returns true only when a like was added; false
     * means removed or id -1. The database changes even when the service is unbound, and unlike
     * isLiked, database exceptions reach the caller.
     */
    public static boolean toggleLikeState(final long id) {
        if (id == -1) {
            return false;
        }

        FavoriteSongEntity mLikedSong = FavoriteDatabase.getInstance().getFavoriteDao().getSongById(id);
        if (mLikedSong == null) {
            FavoriteDatabase.getInstance().getFavoriteDao().insert(new FavoriteSongEntity(id, -1L, System.currentTimeMillis()));
            try {
                if (mService != null) {
                    mService.toggleLike(true);
                }
            } catch (RemoteException mE) {
            }
            return true;
        } else {
            FavoriteDatabase.getInstance().getFavoriteDao().delete(mLikedSong);
            try {
                if (mService != null) {
                    mService.toggleLike(false);
                }
            } catch (RemoteException mE) {
            }

        }
        return false;
    }


    /**
     * Cycles the play mode: 0 = repeat all, 1 = shuffle, 2 = repeat one
     */
    public static int togglePlayMode() {
        // Without a service the mode is left unchanged and 0 is returned.
        if (mService == null) {
            return 0;
        }
        playMode++;
        // Wraps past the last mode: from 2 (repeat one) the next call returns 0 (repeat all).
        if (playMode > 2) playMode = 0;
        try {
            // Each mode sets both shuffle and repeat, so no setting from the previous mode carries
            // over.
            if (playMode == 0) {
                mService.setShuffleMode(MusicService.SHUFFLE_NONE);
                mService.setRepeatMode(MusicService.REPEAT_ALL);
            } else if (playMode == 1) {
                mService.setRepeatMode(MusicService.REPEAT_NONE);
                mService.setShuffleMode(MusicService.SHUFFLE_NORMAL);
            } else {
                mService.setShuffleMode(MusicService.SHUFFLE_NONE);
                mService.setRepeatMode(MusicService.REPEAT_CURRENT);
            }
        } catch (final RemoteException mE) {
            mE.printStackTrace();
        }
        return playMode;
    }


    /**
     * Queues list right after the current track, tagged with its source id and type; the toast
     * shows only if the remote call did not throw.
     */
    public static void playNext(Context context, long[] list, long sourceId, IdType sourceType) {
        if (mService == null)
            return;
        try {
            mService.enqueue(list, MusicService.NEXT, sourceId, sourceType.mId);
            new DialogUtil.Builder(context)
                    .buildToastDialog(1, "Add to next play")
                    .show();
        } catch (RemoteException mE) {
        }
    }

    public static void refresh() {
        try {
            if (mService != null) {
                mService.refresh();
            }
        } catch (final RemoteException mE) {

        }
    }

    /**
     * Returns false when unbound or on a remote error.
     */
    public static final boolean removeTrackAtPosition(final long id, final int position) {
        try {
            if (mService != null) {
                return mService.removeTrackAtPosition(id, position);
            }
        } catch (final RemoteException mE) {
        }
        return false;
    }

    public static boolean toggleCurrentLikeState() {
        return toggleLikeState(getCurrentAudioId());
    }

    public static void playlistChanged() {
        if (mService == null)
            return;
        try {
            mService.playlistChanged();
        } catch (RemoteException mE) {
        }
    }

    /**
     * Opens a list for playback
     *
     * @param list     The list of track IDs to open
     * @param position Specify where to start playing; negative values start at the first track
     */


    static public void playAll(Context mContext, long[] list, int position, long source_id, IdType source_type, boolean forceShuffle) {
        // Null or empty lists and an unbound service are ignored.
        if (list == null || list.length == 0 || mService == null) {
            return;
        }
        try {
        // While the floating window shows, music is paused rather than started and the queue is
        // left as it was.
        if (FloatWindow.get()!=null && FloatWindow.get().isShowing()){
            if (mService != null) mService.pause();
            return;
        }
            // The tube player is paused, released and nulled first so it does not keep playing
            // beside the music, and the null stops a second release.
            if ( TubeViewModel.getInstance().simpleExoPlayer!=null) {
                TubeViewModel.getInstance().pauseTubeIjk();
                TubeViewModel.getInstance().simpleExoPlayer.release();
                TubeViewModel.getInstance().simpleExoPlayer=null;
            }
            if (forceShuffle) {
                mService.setShuffleMode(MusicService.SHUFFLE_NORMAL);
            }

            final long currentId = mService.getAudioId();
            final int currentQueuePosition = getQueuePosition();
            // When the service already sits on this index of an identical queue, it just resumes
            // instead of reopening and restarting the track. Example: list {7,8,9}, position 1,
            // service at queue position 1 playing id 8 with queue {7,8,9} gives play() only.
            // Position -1 skips this check.
            if (position != -1 && currentQueuePosition == position && currentId == list[position]) {
                final long[] playlist = getQueue();
                if (Arrays.equals(list, playlist)) {
                    mService.play();
                    return;
                }
            }
            // Other negative positions start at the first track; with forceShuffle the service
            // gets -1 instead of an index.
            if (position < 0) {
                position = 0;
            }
            mService.open(list, forceShuffle ? -1 : position, source_id, source_type.mId);
            mService.play();
            // The counter grows by one after each opened list unless it holds -1.
            float needShowRate = AbcdPlayerApp.needShowRate;
            if (needShowRate != -1) {
                AbcdPlayerApp.needShowRate = needShowRate + 1;
            }
        } catch (final RemoteException mE) {
        }catch (final IllegalStateException mE){
            mE.printStackTrace();
        }
    }

    public static void initPlaybackServiceWithSettings(Context context) {
    }


    /**
     * Plays one item by its URI string instead of a queue of ids, after the same floating-window
     * and tube-player checks as playAll.
     */
    static public void playOneMusic(Uri uri) {
        if (uri == null || mService == null) {
            return;
        }
        try {
            if (FloatWindow.get()!=null && FloatWindow.get().isShowing()){
                if (mService != null) mService.pause();
                return;
            }
            if ( TubeViewModel.getInstance().simpleExoPlayer!=null) {
                TubeViewModel.getInstance().pauseTubeIjk();
                TubeViewModel.getInstance().simpleExoPlayer.release();
                TubeViewModel.getInstance().simpleExoPlayer=null;
            }

            mService.openAndPlay(uri.toString());
        } catch (final RemoteException mE) {
        }catch (final IllegalStateException mE){
            mE.printStackTrace();
        }
    }

    /**
     * Returns 0, indistinguishable from the first position, when unbound or on a remote error.
     */
    static public int getQueuePosition() {
        try {
            if (mService != null) {
                return mService.getQueuePosition();
            }
        } catch (final RemoteException mE) {
        }
        return 0;
    }

    /**
     * Returns the shared sEmptyList when unbound; playAll compares the result with Arrays.equals.
     */
    static public long[] getQueue() {
        try {
            if (mService != null) {
                return mService.getQueue();
            }
        } catch (final RemoteException mE) {
        }
        return sEmptyList;
    }

    /**
     * Returns 0 when unbound or on a remote error.
     */
    public static final int removeTrack(final long id) {
        try {
            if (mService != null) {
                return mService.removeTrack(id);
            }
        } catch (final RemoteException mE) {
        }
        return 0;
    }

    /**
     * next track
     */
    public static void next() {
        // Skipping forward is blocked entirely while the floating window shows.
        if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
            return;
        }
        try {
            if (mService != null) {
                mService.next();
            }
        } catch (final RemoteException mE) {
        }
    }


    /**
     * Skip to the previous track
     */
    public static void previous(final Context context, boolean force) {
        if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
            return;
        }
        // Unlike next, this sends a start Intent to the service whose action selects the forced or
        // normal variant, so no bound proxy is needed; it is sent only while the app is in the
        // foreground.
        final Intent mPrevious = new Intent(context, MusicService.class);
        if (force) {
            mPrevious.setAction("com.ixtalix.musicplayer.previous.force");
        } else {
            mPrevious.setAction("com.ixtalix.musicplayer.previous");
        }
        if (AppUtils.isAppForeground()) {
            context.startService(mPrevious);
        }
    }


    /**
     * Splits milliseconds into h:mm:ss, or m:ss under an hour; minutes are zero-padded only after
     * an hour field and leftover milliseconds are dropped. Example: 3,725,000 gives 1 hour,
     * 125,000 left, 2 minutes, 5,000 left, 5 seconds, so "1:02:05"; 605,000 gives "10:05"; 65,000
     * gives "1:05".
     */
    public static String longTimeFormat(long time) {
        String timeStr;
        long hour;
        long minute;
        long second;
        long hms = time;
        hour = hms / (60 * 60 * 1000);
        hms %= 60 * 60 * 1000;
        minute = hms / (60 * 1000);
        hms %= 60 * 1000;
        second = hms / 1000;
        if (hour != 0) {
            if (minute < 10) {
                timeStr = hour + ":" + "0" + minute;
            } else {
                timeStr = hour + ":" + minute;
            }
            if (second < 10)
                timeStr += ":" + "0" + second;
            else
                timeStr += ":" + second;
        } else {
            if (second < 10)
                timeStr = minute + ":" + "0" + second;
            else
                timeStr = minute + ":" + second;
        }
        return timeStr;
    }


    /**
     * pause or start
     */
    public static void playOrPause() {
        // Any exception is swallowed; with the floating window showing this only ever pauses.
        try {
            if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
                if (mService != null) mService.pause();
                return;
            }
            if (mService != null) {
                if (mService.isPlaying()) {
                    mService.pause();
                } else {
                    mService.play();
                }
            }
        } catch (Exception e) {
        }
    }

    public static final boolean isPlaying() {
        if (mService != null) {
            try {
                return mService.isPlaying();
            } catch (final RemoteException mE) {
            }
        }
        return false;
    }

    /**
     * Service-side IllegalStateException is ignored as well as remote errors.
     */
    public static void seek(long position) {
        if (mService != null) {
            try {
                mService.seek(position);
            } catch (final RemoteException | IllegalStateException mE) {
            }
        }
    }

    /**
     * Besides returning the repeat mode (0 when unbound), it resets playMode to match: REPEAT_ALL
     * gives 0, REPEAT_CURRENT gives 2, anything else 1. After REPEAT_CURRENT, the next
     * togglePlayMode wraps to 0.
     */
    public static final int getRepeatMode() {
        if (mService != null) {
            try {
                final int repeatMode = mService.getRepeatMode();
                if (repeatMode == MusicService.REPEAT_ALL) {
                    playMode = 0;
                } else if (repeatMode == MusicService.REPEAT_CURRENT) {
                    playMode = 2;
                } else {
                    playMode = 1;
                }
                return repeatMode;
            } catch (final RemoteException mE) {
            }
        }
        return 0;
    }


    /**
     * Returns null when unbound or on error, so callers must check before display.
     */
    public static final String getTrackName() {
        if (mService != null) {
            try {
                return mService.getTrackName();
            } catch (final RemoteException mE) {
            }
        }
        return null;
    }

    public static final String getArtistName() {
        if (mService != null) {
            try {
                return mService.getArtistName();
            } catch (final RemoteException mE) {
            }
        }
        return null;
    }

    public static Bitmap getCurrentCover(Context mContext) {
        // 200 is the default width and height limit for the decoded cover.
        return getCurrentCover(mContext, 200);
    }

    /**
     * maxSize is passed as both the maximum width and the maximum height of the decoded bitmap.
     * Returns null for no track, an unreadable source or no embedded picture.
     */
    public static Bitmap getCurrentCover(Context mContext, int maxSize) {

        long id = getCurrentAudioId();
        if (id == -1) {
            return null;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            byte[] data = null;

            // The track id is appended to the external MediaStore audio URI; if no readable media
            // is behind it, setDataSource throws and null is returned.
            Uri mNewUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            try {
                if (mNewUri.toString().startsWith("content://")) {
                    mmr.setDataSource(mContext, mNewUri);
                } else {
                    mmr.setDataSource(mNewUri.toString());
                }
            } catch (RuntimeException rex) {
                rex.printStackTrace();
                return null;
            }
            data = mmr.getEmbeddedPicture();
            if (data != null && data.length > 0) {
                return ImageUtils.getBitmap(data, 0, maxSize, maxSize);
            } else {
                return null;
            }
        } finally {
            // release runs on every return path, including the early null for an unreadable
            // source.
            try {
                mmr.release();
            } catch (IOException ignored) {
            }
        }

    }


    /**
     * -1 when unbound, following the same no-id convention as getCurrentAudioId.
     */
    public static final long getCurrentAlbumId() {
        if (mService != null) {
            try {
                return mService.getAlbumId();
            } catch (final RemoteException mE) {
            }
        }
        return -1;
    }


    public static final boolean isOpenOne() {
        if (mService != null) {
            try {
                return mService.isOpenOne();
            } catch (final RemoteException mE) {
            }
        }
        return false;
    }


    /**
     * -1 means no track or no service; isLiked, toggleLikeState and getCurrentCover all treat it
     * as nothing to act on.
     */
    public static final long getCurrentAudioId() {
        if (mService != null) {
            try {
                return mService.getAudioId();
            } catch (final RemoteException mE) {
            }
        }
        return -1;
    }

    public static final int getPlayMusicOrVideo() {
        if (mService != null) {
            try {
                return mService.playMusicOrVideo();
            } catch (final RemoteException mE) {
            }
        }
        return 0;
    }

    /**
     * -1 when unbound or on a remote error, instead of a session id.
     */
    public static final int getAudioSessionId() {
        if (mService != null) {
            try {
                return mService.getAudioSessionId();
            } catch (final RemoteException mE) {
            }
        }
        return -1;
    }

    /**
     * Position and duration fall back to 0, so the formatted times below read "0:00" when unbound.
     */
    public static final long position() {
        if (mService != null) {
            try {
                return mService.position();
            } catch (final RemoteException | IllegalStateException mE) {
            }
        }
        return 0;
    }

    public static final long duration() {
        if (mService != null) {
            try {
                return mService.duration();
            } catch (final RemoteException | IllegalStateException mE) {
            }
        }
        return 0;
    }

    /**
     * Formats the remote duration with longTimeFormat; "0:00" when unbound.
     */
    public static String getAllTime() {
        return longTimeFormat(duration());
    }

    public static String getCurrentTime() {
        return longTimeFormat(position());
    }
}

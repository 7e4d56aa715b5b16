/*
 * Plays audio for the app on one MediaPlayer, driven through the AIDL stub ServiceStub. The queue
 * holds MediaStore ids, and mPlayPos points into it. openCurrent resolves the current id to a
 * title and a content URI, openUri prepares the player, and play starts it and records history
 * once per loaded track. Every change goes through notifyChange, which broadcasts it and, for
 * queue or meta changes, saves the queue to MusicPlaybackState, which onCreate reads back. The
 * state-changing stub methods, onStartCommand, the completion listener and the sleep timer all
 * lock the stub object.
 */
package com.ixtalix.musicplayer.music.util;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.ixtalix.musicplayer.MusicAidlInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * The playback service behind MusicAidlInterface: a queue of MediaStore ids (audio, or video ids
 * played as audio) or one URI, played on one MediaPlayer. Every change is broadcast to this package.
 */
public class MusicService extends Service {
    /**
     * These are the broadcast actions sent by notifyChange, and setPackage keeps them inside this
     * app.
     */
    public static final String PLAYSTATE_CHANGED = "com.ixtalix.musicplayer.playstatechanged";
    public static final String META_CHANGED = "com.ixtalix.musicplayer.metachanged";
    public static final String QUEUE_CHANGED = "com.ixtalix.musicplayer.queuechanged";
    public static final String REFRESH = "com.ixtalix.musicplayer.refresh";
    public static final String PLAYLIST_CHANGED = "com.ixtalix.musicplayer.playlistchanged";
    public static final String TRACK_ERROR = "com.ixtalix.musicplayer.trackerror";
    public static final String PREVIOUS_ACTION = "com.ixtalix.musicplayer.previous";
    public static final String PREVIOUS_FORCE_ACTION = "com.ixtalix.musicplayer.previous.force";

    /** enqueue action: right after the current track (any other action appends). */
    public static final int NEXT = 2;
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_CURRENT = 1;
    public static final int REPEAT_ALL = 2;
    public static final int SHUFFLE_NONE = 0;
    public static final int SHUFFLE_NORMAL = 1;
    /** Source type of a queue of MediaStore video ids (IdType.Video). */
    public static final int SOURCE_VIDEO = 4;
    /** A plain previous past this point of the track restarts it instead. */
    private static final long REWIND_THRESHOLD_MS = 3000;

    private final ServiceStub mBinder = new ServiceStub();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    /**
     * Track ids in play order; the same id may appear more than once, which removeTrack handles.
     */
    private final ArrayList<Long> mQueue = new ArrayList<>();
    private MediaPlayer mPlayer;
    /** Index of the current track in mQueue; -1 with none (or with one URI open). */
    private int mPlayPos = -1;
    private int mSourceType;
    /**
     * True while a single URI from openAndPlay is loaded; getAudioId, enqueue and play counting
     * then leave the queue alone.
     */
    private boolean mOpenOne;
    /**
     * Guards every MediaPlayer call that needs a prepared player; it is false after a reset or a
     * failed prepare.
     */
    private boolean mPrepared;
    /** The current track was added to the history and play counts since it was loaded. */
    private boolean mCounted;
    private int mRepeatMode = REPEAT_ALL;
    private int mShuffleMode = SHUFFLE_NONE;
    private String mTrackName;
    private String mArtistName;
    private long mAlbumId = -1;
    /** Epoch ms at which the sleep timer pauses playback; 0 = no timer. */
    private long mCloseTime;
    /**
     * Runs on the main looper at the sleep time, and clears mCloseTime first so isSetClose reports
     * false once the timer has fired.
     */
    private final Runnable mCloseRunnable = () -> {
        synchronized (mBinder) {
            mCloseTime = 0;
            mBinder.pause();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayer();
        // REPEAT_CURRENT restarts the same track and clears mCounted so the replay is recorded
        // again; otherwise playback moves on, and -1 from nextPosition just ends it.
        mPlayer.setOnCompletionListener(mp -> {
            synchronized (mBinder) {
                if (mRepeatMode == REPEAT_CURRENT) {
                    mPlayer.seekTo(0);
                    mCounted = false;
                    mBinder.play();
                } else {
                    gotoPosition(nextPosition(false));
                }
            }
        });
        synchronized (mBinder) {
            // Rebuilds the queue saved by notifyChange: mPlayPos becomes the index of the row
            // flagged current, and the source type comes from the rows, which one save writes
            // alike.
            try (Cursor state = MusicPlaybackState.getInstance(this).getState()) {
                while (state.moveToNext()) {
                    if (state.getInt(1) == 1) {
                        mPlayPos = mQueue.size();
                    }
                    mQueue.add(state.getLong(0));
                    mSourceType = state.getInt(2);
                }
            }
            // The restored track is loaded but not played; with no current row nothing is loaded.
            if (mPlayPos >= 0) {
                openCurrent();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && (PREVIOUS_ACTION.equals(intent.getAction())
                || PREVIOUS_FORCE_ACTION.equals(intent.getAction()))) {
            synchronized (mBinder) {
                // A plain previous past 3000 ms restarts the track, so at 5000 ms it seeks to 0
                // and at 2000 ms it steps back; the force action always steps back.
                if (PREVIOUS_ACTION.equals(intent.getAction()) && mBinder.position() > REWIND_THRESHOLD_MS) {
                    mBinder.seek(0);
                } else if (!mQueue.isEmpty()) {
                    // From index 0 it wraps to the last track, so in a queue of 4 it goes to index
                    // 3.
                    gotoPosition(mPlayPos > 0 ? mPlayPos - 1 : mQueue.size() - 1);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // The pending sleep timer is dropped before the player it would pause is released.
        mHandler.removeCallbacksAndMessages(null);
        mPlayer.release();
        super.onDestroy();
    }

    /** The position after the current one, or -1 when playback ends here. */
    private int nextPosition(boolean fromUser) {
        int size = mQueue.size();
        if (size == 0) {
            return -1;
        }
        // Shuffle picks evenly among the other indexes: nextInt gives 0..size-2, and values at or
        // past mPlayPos move up by one, so with size 4 and mPlayPos 1 a draw of 1 gives 2 and the
        // current track is never picked.
        if (mShuffleMode == SHUFFLE_NORMAL && size > 1) {
            int next = mRandom.nextInt(size - 1);
            return next >= mPlayPos ? next + 1 : next;
        }
        if (mPlayPos + 1 < size) {
            return mPlayPos + 1;
        }
        // At the end of the queue it wraps to 0, except on a natural end with repeat and shuffle
        // both off; a user's next always wraps.
        return mRepeatMode == REPEAT_NONE && mShuffleMode == SHUFFLE_NONE && !fromUser ? -1 : 0;
    }

    /** Plays the queue at position; -1 stops at the end of the queue. */
    private void gotoPosition(int position) {
        if (position < 0) {
            // Ending only signals a state change; the last track stays loaded and mPlayPos keeps
            // its value.
            notifyChange(PLAYSTATE_CHANGED);
            return;
        }
        mPlayPos = position;
        openCurrent();
        // If openCurrent failed to prepare, play returns at once because mPrepared is false.
        mBinder.play();
        notifyChange(META_CHANGED);
    }

    private void openCurrent() {
        boolean video = mSourceType == SOURCE_VIDEO;
        Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        long id = mQueue.get(mPlayPos);
        // The names are cleared first, so a missing MediaStore row leaves them null instead of the
        // previous track's.
        mOpenOne = false;
        mTrackName = null;
        mArtistName = null;
        mAlbumId = -1;
        String[] projection = video ? new String[]{MediaStore.MediaColumns.TITLE}
                : new String[]{MediaStore.MediaColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM_ID};
        try (Cursor cursor = getContentResolver().query(base, projection, BaseColumns._ID + "=?",
                new String[]{String.valueOf(id)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                mTrackName = cursor.getString(0);
                if (!video) {
                    mArtistName = cursor.getString(1);
                    mAlbumId = cursor.getLong(2);
                }
            }
        }
        // The player is prepared even when the query found no row, and a missing file then shows
        // as TRACK_ERROR from openUri.
        openUri(ContentUris.withAppendedId(base, id));
    }

    private boolean openUri(Uri uri) {
        // reset returns the player to idle so setDataSource is allowed whatever state it was in,
        // and mCounted is cleared so the new track is recorded once when played.
        mPlayer.reset();
        mPrepared = false;
        mCounted = false;
        try {
            mPlayer.setDataSource(this, uri);
            mPlayer.prepare();
            mPrepared = true;
        } catch (IOException | RuntimeException e) {
            notifyChange(TRACK_ERROR);
        }
        return mPrepared;
    }

    /** Title and artist of a URI from its tags, else its display name or last path segment. */
    private void readNames(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, uri);
            mTrackName = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            mArtistName = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        // Falls back to the provider's display name and then to the URI's last path segment.
        if (mTrackName == null) {
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    mTrackName = cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
            }
        }
        if (mTrackName == null) {
            mTrackName = uri.getLastPathSegment();
        }
    }

    /** Removes index i; true when it was the current track. */
    private boolean removeAt(int i) {
        mQueue.remove(i);
        // Removing an entry before the current track shifts it down, so mPlayPos is decremented to
        // keep the same song; removing at mPlayPos leaves it on the following track.
        if (i < mPlayPos) {
            mPlayPos--;
        }
        return i == mPlayPos;
    }

    /** After a removal the current position holds the following track (or the first). */
    private void afterRemoval(boolean currentRemoved) {
        if (currentRemoved) {
            // isPlaying is read before openCurrent resets the player, which would make it report
            // false.
            boolean wasPlaying = mBinder.isPlaying();
            if (mQueue.isEmpty()) {
                mPlayer.reset();
                mPrepared = false;
                mPlayPos = -1;
                mTrackName = null;
                mArtistName = null;
                mAlbumId = -1;
            } else {
                // If the removed current track was the last entry, the position wraps to the first
                // track.
                if (mPlayPos >= mQueue.size()) {
                    mPlayPos = 0;
                }
                openCurrent();
                if (wasPlaying) {
                    mBinder.play();
                }
            }
            notifyChange(META_CHANGED);
        }
        notifyChange(QUEUE_CHANGED);
    }

    private long[] queueArray() {
        long[] queue = new long[mQueue.size()];
        for (int i = 0; i < queue.length; i++) {
            queue[i] = mQueue.get(i);
        }
        return queue;
    }

    private void notifyChange(String what) {
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
        if (QUEUE_CHANGED.equals(what) || META_CHANGED.equals(what)) {
            // Only queue and meta changes are saved; play state and the playback position are not.
            MusicPlaybackState.getInstance(this).saveState(queueArray(), mPlayPos, mSourceType);
        }
    }

    private final class ServiceStub extends MusicAidlInterface.Stub {
        /** position -1 starts at a random track; ids 0 (header slots of the video list) are skipped. */
        @Override
        public synchronized void open(long[] list, int position, long sourceId, int sourceType) {
            mQueue.clear();
            int start = 0;
            // Non-positive ids are dropped, and each one before position moves the start back: [0,
            // 11, 0, 12, 13] with position 3 keeps [11, 12, 13] with start -2, so index 1 (id 12)
            // is loaded.
            for (int i = 0; i < list.length; i++) {
                if (list[i] > 0) {
                    mQueue.add(list[i]);
                } else if (i < position) {
                    start--;
                }
            }
            mSourceType = sourceType;
            if (mQueue.isEmpty()) {
                mPlayPos = -1;
            } else {
                // Math.min keeps a position past the end on the last track, and a dropped id at
                // position itself lands on the track after it.
                mPlayPos = position < 0 ? mRandom.nextInt(mQueue.size()) : Math.min(start + position, mQueue.size() - 1);
                openCurrent();
            }
            notifyChange(QUEUE_CHANGED);
            notifyChange(META_CHANGED);
        }

        @Override
        public synchronized void openAndPlay(String path) {
            // A single URI replaces the queue; mPlayPos -1 with mOpenOne set keeps getAudioId at
            // -1 and stops enqueue from loading a queue track.
            Uri uri = Uri.parse(path);
            mQueue.clear();
            mPlayPos = -1;
            mSourceType = 0;
            mAlbumId = -1;
            mTrackName = null;
            mArtistName = null;
            readNames(uri);
            mOpenOne = true;
            if (openUri(uri)) {
                play();
            }
            notifyChange(QUEUE_CHANGED);
            notifyChange(META_CHANGED);
        }

        @Override
        public synchronized void enqueue(long[] list, int action, long sourceId, int sourceType) {
            // NEXT inserts the ids right after the current track, in list order, because at keeps
            // advancing: [a, b, c] with mPlayPos 0 and [x, y] gives [a, x, y, b, c]. Without a
            // current track the ids are appended.
            int at = action == NEXT && mPlayPos >= 0 ? mPlayPos + 1 : mQueue.size();
            for (long id : list) {
                if (id > 0) {
                    mQueue.add(at++, id);
                }
            }
            // With no current track, the first track is loaded but not started, and the source
            // type is taken from this call.
            if (mPlayPos < 0 && !mOpenOne && !mQueue.isEmpty()) {
                mSourceType = sourceType;
                mPlayPos = 0;
                openCurrent();
                notifyChange(META_CHANGED);
            }
            notifyChange(QUEUE_CHANGED);
        }

        @Override
        public synchronized void play() {
            if (!mPrepared) {
                return;
            }
            mPlayer.start();
            // History and play count are updated once per load, since mCounted stays true across
            // pause and resume; single URIs and video queues are never recorded.
            if (!mCounted && !mOpenOne && mSourceType != SOURCE_VIDEO) {
                long id = mQueue.get(mPlayPos);
                RecentStore.getInstance(MusicService.this).addSongId(id);
                SongPlayCount.getInstance(MusicService.this).bumpSongCount(id);
            }
            mCounted = true;
            notifyChange(PLAYSTATE_CHANGED);
        }

        @Override
        public synchronized void pause() {
            if (isPlaying()) {
                mPlayer.pause();
                notifyChange(PLAYSTATE_CHANGED);
            }
        }

        @Override
        public synchronized void next() {
            gotoPosition(nextPosition(true));
        }

        @Override
        public synchronized boolean isPlaying() {
            return mPrepared && mPlayer.isPlaying();
        }

        @Override
        public synchronized long seek(long pos) {
            if (!mPrepared) {
                return 0;
            }
            // Clamped to 0..duration, so 9000 on a 5000 ms track seeks to 5000.
            pos = Math.max(0, Math.min(pos, duration()));
            mPlayer.seekTo((int) pos);
            return pos;
        }

        @Override
        public synchronized long position() {
            return mPrepared ? mPlayer.getCurrentPosition() : 0;
        }

        @Override
        public synchronized long duration() {
            return mPrepared ? mPlayer.getDuration() : 0;
        }

        @Override
        public synchronized long getAudioId() {
            return mPlayPos >= 0 && !mOpenOne ? mQueue.get(mPlayPos) : -1;
        }

        @Override
        public synchronized long getAlbumId() {
            return mAlbumId;
        }

        @Override
        public synchronized String getTrackName() {
            return mTrackName;
        }

        @Override
        public synchronized String getArtistName() {
            return mArtistName;
        }

        @Override
        public synchronized long[] getQueue() {
            return queueArray();
        }

        @Override
        public synchronized int getQueuePosition() {
            return mPlayPos;
        }

        /** Removes every copy of the song; returns how many. */
        @Override
        public synchronized int removeTrack(long id) {
            int removed = 0;
            boolean currentRemoved = false;
            // Walks backwards so removals don't shift the indexes still to be visited;
            // currentRemoved records whether any copy sat at mPlayPos.
            for (int i = mQueue.size() - 1; i >= 0; i--) {
                if (mQueue.get(i) == id) {
                    currentRemoved |= removeAt(i);
                    removed++;
                }
            }
            if (removed > 0) {
                afterRemoval(currentRemoved);
            }
            return removed;
        }

        @Override
        public synchronized boolean removeTrackAtPosition(long id, int position) {
            // The id must match as well, so a stale position from a changed queue removes nothing
            // and returns false.
            if (position < 0 || position >= mQueue.size() || mQueue.get(position) != id) {
                return false;
            }
            afterRemoval(removeAt(position));
            return true;
        }

        @Override
        public synchronized void setShuffleMode(int shuffleMode) {
            mShuffleMode = shuffleMode;
        }

        @Override
        public synchronized void setRepeatMode(int repeatMode) {
            mRepeatMode = repeatMode;
        }

        @Override
        public synchronized int getRepeatMode() {
            return mRepeatMode;
        }

        @Override
        public void refresh() {
            notifyChange(REFRESH);
        }

        @Override
        public void playlistChanged() {
            notifyChange(PLAYLIST_CHANGED);
        }

        /** The like is stored by the caller; the screens refresh their like icons on a play state change. */
        @Override
        public void toggleLike(boolean liked) {
            notifyChange(PLAYSTATE_CHANGED);
        }

        /** time: epoch ms at which playback pauses; 0 cancels. */
        @Override
        public synchronized void setCloseTime(long time) {
            mHandler.removeCallbacks(mCloseRunnable);
            mCloseTime = time;
            if (time != 0) {
                // The delay is the time left, floored at 0 so a past time pauses at once;
                // removeCallbacks above keeps only the latest timer.
                mHandler.postDelayed(mCloseRunnable, Math.max(0, time - System.currentTimeMillis()));
            }
        }

        @Override
        public synchronized boolean isSetClose() {
            return mCloseTime != 0;
        }

        @Override
        public synchronized boolean isOpenOne() {
            return mOpenOne;
        }

        @Override
        public synchronized int playMusicOrVideo() {
            return mSourceType;
        }

        @Override
        public int getAudioSessionId() {
            return mPlayer.getAudioSessionId();
        }
    }
}

/*
 * Maps each playback broadcast's action to one callback on the activity it was built for. The
 * screen then refreshes its metadata, play state, queue, list loader or playlists, or shows a
 * toast dialog when a track fails. The activity is held weakly, and actions not handled here are
 * dropped.
 */
package com.ixtalix.musicplayer.music.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtalix.musicplayer.base.BaseActivity;
import com.ixtalix.musicplayer.utils.DialogUtil;

import java.lang.ref.WeakReference;

/**
 * Turns the service's broadcasts into the MusicStateListener calls of the screen that registered it.
 */
public class PlaybackStatus extends BroadcastReceiver {
    /**
     * Weak, so a registered receiver does not keep a finished activity from being collected.
     */
    private final WeakReference<BaseActivity<?, ?>> mReference;

    public PlaybackStatus(BaseActivity<?, ?> activity) {
        mReference = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseActivity<?, ?> activity = mReference.get();
        String action = intent.getAction();
        // The activity may already be collected; in that case the broadcast is ignored.
        if (activity == null || action == null) {
            return;
        }
        switch (action) {
            case MusicService.META_CHANGED:
                activity.onMetaChanged();
                break;
            case MusicService.PLAYSTATE_CHANGED:
                activity.onPlayPauseChanged();
                break;
            case MusicService.QUEUE_CHANGED:
                activity.onQueueChanged();
                break;
            case MusicService.REFRESH:
                activity.restartLoader();
                break;
            case MusicService.PLAYLIST_CHANGED:
                activity.onPlaylistChanged();
                break;
            case MusicService.TRACK_ERROR:
                new DialogUtil.Builder(activity).buildToastDialog(1, "This file can't be played").show();
                break;
        }
    }
}

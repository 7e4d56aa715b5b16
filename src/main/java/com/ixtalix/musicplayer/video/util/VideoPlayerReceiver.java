/*
 * Pauses or closes video playback, or pauses music, depending on which of three broadcast actions
 * arrives; any other action is ignored. It acts on the video view and activity handed in at
 * construction.
 */
package com.ixtalix.musicplayer.video.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.widget.IjkVideoView;

public class VideoPlayerReceiver extends BroadcastReceiver {
    public final IjkVideoView ijkVideoView;
    public Activity activity;

    public VideoPlayerReceiver(IjkVideoView ijkVideoView, Activity activity) {
        this.ijkVideoView = ijkVideoView;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Audio-becoming-noisy pauses the video view, but only while it reports playing.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            if (ijkVideoView != null && ijkVideoView.isPlaying()) {
                ijkVideoView.pause();
            }
        } else if ("abcd_close_video".equals(intent.getAction())) {
            // The activity is finished once and then nulled, so a repeated "abcd_close_video"
            // broadcast does nothing.
            if (activity != null && !activity.isDestroyed()) {
                activity.finish();
                activity = null;
            }
        } else if ("com.ixtalix.musicplayer.playstatechanged".equals(intent.getAction())) {
            // MusicPlayManager.playOrPause is reached only when music reports playing, so here it
            // can only take music out of the playing state.
            if (MusicPlayManager.isPlaying()) {
                MusicPlayManager.playOrPause();
            }
        }
    }
}

/*
 * Callbacks for reacting to playlist, track metadata, queue, play/pause changes and loader
 * restarts.
 */
package com.ixtalix.musicplayer.music.util;

public interface MusicStateListener {

    public void restartLoader();

    public void onPlaylistChanged();

    public void onMetaChanged();

    public void onQueueChanged();

    public void onPlayPauseChanged();
}

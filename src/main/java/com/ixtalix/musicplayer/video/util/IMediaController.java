package com.ixtalix.musicplayer.video.util;

import android.view.View;
import android.widget.MediaController;

/**
 * Show, hide and anchor contract for the video controls. The player is plugged in through the
 * platform's MediaController.MediaPlayerControl.
 */
public interface IMediaController {
    /**
     * Show the controller on screen.
     *
     * @param timeout 视频操作条显示时间
     */
    void show(int timeout);

    /**
     * hide() the anchor view
     */
    void hide();

    /**
     * Whether the controller is currently showing
     *
     * @return whether or not the controller is showing
     */
    boolean isShowing();

    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    void setAnchorView(View view);

    /**
     * Same as show(int) but without a timeout argument. How long the controller stays visible is
     * left to the implementation.
     */
    void show();

    /**
     * Sets whether or not this is enabled.
     *
     * @param enabled True or false to enable the controller.
     */
    void setEnabled(boolean enabled);

    /**
     * Sets the media player for the controller.
     *
     * @param player MediaPlayerControl instance
     */
    void setMediaPlayer(MediaController.MediaPlayerControl player);
}

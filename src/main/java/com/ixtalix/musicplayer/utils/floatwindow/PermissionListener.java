package com.ixtalix.musicplayer.utils.floatwindow;

/**
 * Result of asking for the overlay permission (FloatActivity.request), or of adding the float
 * window's view (FloatWindow.B.setPermissionListener).
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}

package com.ixtalix.musicplayer.utils.floatwindow;

/**
 * Events of the float window. onPositionUpdate comes on every drag move with the window's new
 * top-left in px; onShow once it is added; onDismiss once FloatWindow.destroy() removed it.
 * The others belong to hiding and edge-slide moves, which the free drag here does not do.
 */
public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}

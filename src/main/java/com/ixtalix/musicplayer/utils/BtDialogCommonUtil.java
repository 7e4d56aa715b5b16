/*
 * Wraps one BottomSheetDialog. Either init creates it with a fixed style, sets the content view,
 * sets the peek height (full app screen height, or a given dp value) and registers a callback that
 * dismisses the dialog when it is swiped hidden. show, hide and dismiss check the dialog's state
 * first and apply the same window animation.
 */
package com.ixtalix.musicplayer.utils;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * desc：底部显示公共类
 */
public class BtDialogCommonUtil {
    /**
     * Null until an init runs; each init replaces it, and dismissing does not clear it.
     */
    public BottomSheetDialog bottomSheetDialog;

    public void initBottomDialog(Context context, View popupView) {
        bottomSheetDialog = new BottomSheetDialog(context, R.style.AbcdBottomDialog);
        bottomSheetDialog.setDismissWithAnimation(true);
        bottomSheetDialog.setContentView(popupView);
        // setContentView wraps the view in the sheet container, so its parent exists only after
        // that call and is the view BottomSheetBehavior controls.
        View parent = (View) popupView.getParent();
        BottomSheetBehavior<View> mDialogBehavior = BottomSheetBehavior.from(parent);
        // Peeking at the full app screen height makes the sheet open fully rather than partly.
        mDialogBehavior.setPeekHeight(ScreenUtils.getAppScreenHeight());

        mDialogBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                // Once dragged fully down the dialog is dismissed and the state reset to
                // collapsed, so a later show starts visible instead of hidden.
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissBottomDialog();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });
    }

    public void initBottomDialog(Context context, View popupView, int dp) {
        bottomSheetDialog = new BottomSheetDialog(context, R.style.AbcdBottomDialog);
        bottomSheetDialog.setDismissWithAnimation(true);
        bottomSheetDialog.setContentView(popupView);
        View parent = (View) popupView.getParent();
        BottomSheetBehavior<View> mDialogBehavior = BottomSheetBehavior.from(parent);
        // dp is converted to pixels, e.g. 300 dp on a density-2.0 screen gives 600 px.
        mDialogBehavior.setPeekHeight(ConvertUtils.dp2px(dp));
        mDialogBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissBottomDialog();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });
    }

    public boolean isDismiss() {
        // True only before any init, since dismissing keeps the reference.
        return bottomSheetDialog == null;
    }

    public boolean isShowing() {
        return bottomSheetDialog != null && bottomSheetDialog.isShowing();
    }

    public void showBottomDialog() {
        // The showing check stops a second show call while the sheet is already up.
        if (bottomSheetDialog != null && !bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
            bottomSheetDialog.getWindow().setWindowAnimations(R.style.AbcdBottomAnim);
        }
    }

    public void hideBottomDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.hide();
            bottomSheetDialog.getWindow().setWindowAnimations(R.style.AbcdBottomAnim);
        }
    }

    public void dismissBottomDialog() {
        // Only a showing dialog is dismissed; an IllegalArgumentException from dismiss is
        // swallowed so it never reaches the caller.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            try {
                bottomSheetDialog.getWindow().setWindowAnimations(R.style.AbcdBottomAnim);
                bottomSheetDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }

}

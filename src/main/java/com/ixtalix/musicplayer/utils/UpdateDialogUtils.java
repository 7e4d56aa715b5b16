/*
 * Shows an update prompt when a reported version code is newer than this build, then sends the
 * user to the Play Store listing. checkUpdateDialog compares the code, builds the dialog with
 * initDialog and shows it at 80% of the app screen width. A forced update hides the close button,
 * turns off cancelling and leaves the dialog open after the store opens, so it cannot be closed
 * from its own controls.
 */
package com.ixtalix.musicplayer.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtalix.musicplayer.databinding.DialogUpdateAlertBinding;
import com.blankj.utilcode.util.ScreenUtils;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class UpdateDialogUtils {

    public AlertDialog alertDialog;

    public DialogUpdateAlertBinding dialogAlertBinding;

    public static void checkUpdateDialog(Context context, boolean isForceUpdate, String updateContent, int versionCode) {
        // 110 is this build's version code
        if (110 < versionCode) {
            UpdateDialogUtils updateDialogUtils = new UpdateDialogUtils();
            updateDialogUtils.initDialog(context, isForceUpdate, updateContent);
            // On a 1080-pixel-wide app screen this passes 864.0f.
            updateDialogUtils.show(ScreenUtils.getAppScreenWidth() * 0.8f);
        }
    }

    public final void initDialog(Context context, boolean isForceUpdate, String updateContent) {
        View dialog = View.inflate(context, R.layout.dialog_update_alert, null);
        dialogAlertBinding = DialogUpdateAlertBinding.bind(dialog);

        // Forced mode gives no close control; otherwise close calls dismiss.
        if (isForceUpdate) {
            dialogAlertBinding.closeUpdate.setVisibility(View.GONE);
        } else {
            dialogAlertBinding.closeUpdate.setOnClickListener(v -> dismiss());
        }

        dialogAlertBinding.updateContent.setText(updateContent);

        // When forced, the dialog stays up after the store opens, so it is still showing when the
        // user returns to the app.
        dialogAlertBinding.updateText.setOnClickListener(v -> {
            gotoGooglePlayStore(context);
            if (!isForceUpdate) {
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogAlertBinding.getRoot());
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Both are false in forced mode, so outside taps and the back key cannot close it.
        alertDialog.setCanceledOnTouchOutside(!isForceUpdate);
        alertDialog.setCancelable(!isForceUpdate);
    }

    /**
     * Same store launch as in RateDialogUtils: the Play Store app via a market URI first, then the
     * https listing if no activity handles that.
     */
    public void gotoGooglePlayStore(Context context) {
        try {
            if (context == null) {
                return;
            }
            String packageName = context.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse("market://details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + packageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void dismiss() {
        if (alertDialog != null) {
            try {
                // A failed dismiss is ignored and the field is cleared anyway; unlike the rating
                // dialog, nothing is counted or stored.
                alertDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            } finally {
                alertDialog = null;
            }
        }
    }

    public void show(float width) {
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                // Width is applied after show and truncated to whole pixels, with height wrapping
                // the content.
                alertDialog.show();
                // set width
                alertDialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

}

/*
 * Builds and shows a five-star rating prompt whose display count is kept in the "abcd_config"
 * preferences. createRateDialog reads the stored count and returns an instance only while the
 * prompt is still allowed. initDialog wires the star, submit and "not now" views and builds the
 * AlertDialog, and the caller then calls show with a pixel width. Each dismiss adds one to the
 * count and writes it back under key, unless the count is the -1 marker of an unlimited dialog. A
 * five-star submit first raises the count to 3, so it is saved as 4, past the limit.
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

import androidx.core.content.ContextCompat;

import com.ixtalix.musicplayer.databinding.DialogRateAlertBinding;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class RateDialogUtils {

    /**
     * Set to null by dismiss, which makes later dismiss and show calls do nothing.
     */
    public AlertDialog alertDialog;
    public DialogRateAlertBinding dialogAlertBinding;

    /**
     * Selected rating, 0 until a star is tapped; submit ignores taps while it is 0.
     */
    public int starNum = 0;
    /**
     * Number of times the prompt has been dismissed, or -1 when it is not counted; dismiss
     * increments and stores it.
     */
    public int nowConfigShowTime = 0;
    /**
     * Preference key the count is written to; createRateDialog replaces this default with the
     * versioned key it reads from.
     */
    public String key = "now_version_show_time";

    public void setNowConfigShowTime(String key, int nowConfigShowTime) {
        this.key = key;
        this.nowConfigShowTime = nowConfigShowTime;
    }

    /**
     * Returns null once a count-limited dialog has been dismissed three times;
     * an unlimited dialog (limitShowTimes == false) is not counted (-1).
     */
    public static RateDialogUtils createRateDialog(Context context, boolean limitShowTimes) {
        // SPStaticUtils keeps one shared default store, so it is pointed at "abcd_config" before
        // each read or write, as the other helpers here do.
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_config"));
        int nowConfigShowTime = SPStaticUtils.getInt("now_version_show_time1.1.0", 0);
        if (nowConfigShowTime < 3 || !limitShowTimes) {
            RateDialogUtils rateDialog = new RateDialogUtils();
            // An unlimited dialog gets -1, so dismiss skips the write. A limited one carries the
            // stored count, e.g. 2 becomes 3 after its next dismiss and blocks later limited
            // calls.
            rateDialog.setNowConfigShowTime("now_version_show_time1.1.0", limitShowTimes ? nowConfigShowTime : -1);
            rateDialog.initDialog(context);
            return rateDialog;
        }
        return null;
    }

    public final void initDialog(Context context) {
        View dialog = View.inflate(context, R.layout.dialog_rate_alert, null);
        dialogAlertBinding = DialogRateAlertBinding.bind(dialog);

        // Each star handler records its rating, fills stars 1 to n and empties the rest, so
        // tapping star 3 after star 5 leaves three filled.
        dialogAlertBinding.star1.setOnClickListener(v -> {
            starNum = 1;
            dialogAlertBinding.star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.star4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.star5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.submitText.setText("SUBMIT");
        });
        dialogAlertBinding.star2.setOnClickListener(v -> {
            starNum = 2;
            dialogAlertBinding.star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.star4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.star5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.submitText.setText("SUBMIT");
        });
        dialogAlertBinding.star3.setOnClickListener(v -> {
            starNum = 3;
            dialogAlertBinding.star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.star5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.submitText.setText("SUBMIT");
        });
        dialogAlertBinding.star4.setOnClickListener(v -> {
            starNum = 4;
            dialogAlertBinding.star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_empty));
            dialogAlertBinding.submitText.setText("SUBMIT");
        });
        dialogAlertBinding.star5.setOnClickListener(v -> {
            starNum = 5;
            dialogAlertBinding.star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.star5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_fill));
            dialogAlertBinding.submitText.setText("SUBMIT");
        });

        // Ratings 1 to 4 only show a thank-you toast. A rating of 5 opens the store and sets the
        // count to 3 so the dismiss below stores 4, which happens even for an unlimited dialog
        // whose count was -1.
        dialogAlertBinding.submitText.setOnClickListener(v -> {
            if (starNum == 0) {
                return;
            }
            if (starNum > 0 && starNum < 5) {
                new DialogUtil.Builder(context)
                        .buildToastDialog(0, "Thanks for your feedback!")
                        .show();
                dismiss();
            } else {
                nowConfigShowTime = 3;
                gotoGooglePlayStore(context);
                dismiss();
            }
        });

        // Counts as a dismissal, so it increments and stores the count like a submit does.
        dialogAlertBinding.notNow.setOnClickListener(v -> dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogAlertBinding.getRoot());
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Cancelling by touching outside or pressing back closes the window without calling
        // dismiss. That path neither increments the count nor clears alertDialog, so show can open
        // it again.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
    }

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
                // Pinned to the Play Store app; if no activity takes the market URI,
                // ActivityNotFoundException sends control to the https fallback.
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse("market://details?id=" + packageName));
                // Needed when the context is not an Activity, since starting an activity from
                // other contexts requires a new task.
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
            // Any other failure is only printed, so a failed launch never propagates into the
            // submit click handler.
            throwable.printStackTrace();
        }
    }

    public void dismiss() {
        if (alertDialog != null) {
            try {
                // IllegalArgumentException, as thrown when the window is no longer attached, is
                // ignored; the finally block still clears the field and saves the count.
                alertDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            } finally {
                alertDialog = null;
                if (nowConfigShowTime != -1) {
                    nowConfigShowTime++;
                    SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance("abcd_config"));
                    SPStaticUtils.put(key, nowConfigShowTime);
                }
            }
        }
    }

    public void show(float width) {
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                // Width is set only after show and is truncated to whole pixels, e.g. 864.9f gives
                // 864, with height wrapping the content.
                alertDialog.show();
                // set width
                alertDialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

}

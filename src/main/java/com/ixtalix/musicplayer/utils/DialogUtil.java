/*
 * Builds the app's dialogs (delete confirm, create playlist, choose playlist, play mode,
 * sleep-timer picker and a toast-style message) on top of AlertDialog, and holds each one in an
 * instance. The static Builder makes a fresh instance for each dialog and runs one init method on
 * it; the caller then calls show() and later dismiss(). Taps are reported back through
 * OnDialogButtonListener, whose methods all have empty defaults. show() treats an instance with
 * toastBinding set as a toast that closes itself after a delay, and widens other dialogs to 80% of
 * the screen. dismiss() nulls alertDialog, so show() then does nothing until an init method runs
 * again.
 */
package com.ixtalix.musicplayer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtalix.musicplayer.databinding.DialogAlertBinding;
import com.ixtalix.musicplayer.databinding.DialogAlertPickerBinding;
import com.ixtalix.musicplayer.databinding.DialogAlertPlaylistBinding;
import com.ixtalix.musicplayer.databinding.DialogAlertToastBinding;
import com.ixtalix.musicplayer.databinding.DialogSelectModeBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.music.adapter.DialogListAdapter;
import com.ixtalix.musicplayer.music.bean.PlaylistBean;
import com.ixtalix.musicplayer.video.adapter.BottomSpeedAdapter;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.blankj.utilcode.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class DialogUtil {
    /**
     * The dialog this instance currently holds; each init method replaces it and dismiss() sets it
     * to null.
     */
    public AlertDialog alertDialog;
    /**
     * Bindings for the inflated layouts, one per init method; through Builder only the binding of
     * the chosen init is set.
     */
    public DialogAlertBinding dialogAlertBinding;
    public DialogAlertPlaylistBinding playlistBinding;
    public DialogSelectModeBinding dialogSelectBinding;
    /**
     * A non-null toastBinding is what makes show() treat this dialog as a toast that closes itself
     * on a timer.
     */
    public DialogAlertToastBinding toastBinding;
    public DialogAlertPickerBinding dialogAlertPickerBinding;


    /*
     * 播放列表删除弹窗
     *
     * */
    public final void initDeleteDialog(Context context, String content, OnDialogButtonListener onDialogButtonListener) {
        // The layout is inflated with no parent; the AlertDialog gives it a container through
        // setView below.
        View inflate = View.inflate(context, R.layout.dialog_alert, null);
        dialogAlertBinding = DialogAlertBinding.bind(inflate);


        dialogAlertBinding.dialogContent.setText(content);

        // Both buttons dismiss first and then notify the listener, which may be null; the left
        // button maps to onLeftClick and the right one to the no-argument onRightClick.
        dialogAlertBinding.leftButton.setOnClickListener(v -> {
            dismiss();//关闭弹窗
            if (onDialogButtonListener != null) {
                onDialogButtonListener.onLeftClick();
            }
        });
        dialogAlertBinding.rightButton.setOnClickListener(v -> {
            dismiss();
            if (onDialogButtonListener != null) {
                onDialogButtonListener.onRightClick();
            }

        });
        dialogAlertBinding.dialogContent.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogAlertBinding.getRoot());

        alertDialog = builder.create();
        // The transparent window background leaves the layout's own background as the dialog's
        // visible frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key can close this dialog but a tap outside it cannot.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
    }


    /*
     * 点击创建列表之后创建弹窗
     */
    public final void initCreatePlaylistDialog(Context context, OnDialogButtonListener onDialogButtonListener, String defaultPlaylistName) {

        // Reuses the alert layout, turning on its text field and setting the title and button
        // texts in code.
        View inflate = View.inflate(context, R.layout.dialog_alert, null);
        dialogAlertBinding = DialogAlertBinding.bind(inflate);

        dialogAlertBinding.leftButton.setOnClickListener(v -> {
            dismiss();
            if (onDialogButtonListener != null) {
                onDialogButtonListener.onLeftClick();
            }

        });
        dialogAlertBinding.rightButton.setOnClickListener(v -> {
            // The dialog closes only when the field has at least one character; whitespace counts,
            // so "  " is accepted and passed on as the name. An empty field keeps the dialog open
            // and puts focus back on the field.
            if (!TextUtils.isEmpty(dialogAlertBinding.dialogEdit.getText().toString())) {
                dismiss();
                if (onDialogButtonListener != null) {
                    onDialogButtonListener.onRightClick(dialogAlertBinding.dialogEdit.getText().toString());
                }
            } else {
                dialogAlertBinding.dialogEdit.requestFocus();
            }
        });

        // Prefills the field; Builder passes an empty string when no default name is given.
        dialogAlertBinding.dialogEdit.setText(defaultPlaylistName);
        dialogAlertBinding.dialogTitle.setText("Create Playlist");
        dialogAlertBinding.leftButton.setText("Cancel");
        dialogAlertBinding.leftButton.setTextColor(ContextCompat.getColor(context, R.color.system_gray));
        dialogAlertBinding.rightButton.setText("Confirm");
        dialogAlertBinding.rightButton.setTextColor(ContextCompat.getColor(context, R.color.main_orange));
        dialogAlertBinding.dialogEdit.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogAlertBinding.getRoot());
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
    }

    //播放列表列表弹窗
    public final void initPlaylistDialog(Context context, OnDialogButtonListener onDialogButtonListener, ArrayList<PlaylistBean> playlistBeans, BaseAdapter.BaseListener baseListener) {

        // Shows the playlists in a list; the adapter reports either a tap on its create entry or a
        // chosen playlist through the two BaseListener callbacks below.
        View inflate = View.inflate(context, R.layout.dialog_alert_playlist, null);
        playlistBinding = DialogAlertPlaylistBinding.bind(inflate);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        playlistBinding.dialogListRecycle.setLayoutManager(linearLayoutManager);
        BaseAdapter<DialogListAdapter.PlaylistItemHolder> dialogListAdapter = new DialogListAdapter(context, playlistBeans);
        dialogListAdapter.setBaseListener(new BaseAdapter.BaseListener() {
            //1、点击创建列表
            @Override
            public void baseClick(int position) {
                // Create mode reuses this same dialog: the list becomes INVISIBLE, which keeps its
                // space, and the edit group appears with focus. The buttons are wired only here,
                // so they work only after this switch; the outer listener is used only in this
                // mode.
                if (playlistBinding != null && alertDialog.isShowing()) {
                    playlistBinding.dialogListRecycle.setVisibility(View.INVISIBLE);
                    playlistBinding.editGroup.setVisibility(View.VISIBLE);
                    playlistBinding.dialogEdit.requestFocus();
                    playlistBinding.leftButton.setOnClickListener(v -> {
                        dismiss();
                        if (onDialogButtonListener != null) {
                            onDialogButtonListener.onLeftClick();
                        }

                    });
                    // Same rule as the create dialog: non-empty text closes the dialog and reports
                    // the name, and empty text keeps focus on the field.
                    playlistBinding.rightButton.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(playlistBinding.dialogEdit.getText().toString())) {
                            dismiss();
                            if (onDialogButtonListener != null) {
                                onDialogButtonListener.onRightClick(playlistBinding.dialogEdit.getText().toString());
                            }
                        } else {
                            playlistBinding.dialogEdit.requestFocus();
                        }
                    });

                }
            }

            //2、添加到列表
            @Override
            public void baseClick(long playlistId, String playlistName, int musicCount) {
                // Dismisses before passing the chosen playlist's id, name and count to
                // baseListener, which is called without a null check and so must be supplied.
                dismiss();
                baseListener.baseClick(playlistId, playlistName, musicCount);

            }

        });
        playlistBinding.dialogListRecycle.setAdapter(dialogListAdapter);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(playlistBinding.getRoot());
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the delete and create dialogs, a tap outside closes this one.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
    }

    public final void initSelectModeDialog(Context context, int selectModePosition, OnDialogButtonListener onDialogButtonListener) {
        View inflate = View.inflate(context, R.layout.dialog_select_mode, null);
        dialogSelectBinding = DialogSelectModeBinding.bind(inflate);

        // The list order sets the position values sent to onItemClick: 0 Loop one, 1 Loop All, 2
        // Pause after play. selectModePosition uses the same indexes to mark the current mode.
        ArrayList<String> selectMode = new ArrayList<>();
        selectMode.add("Loop one");
        selectMode.add("Loop All(default)");
        selectMode.add("Pause after play");

        BaseAdapter modeAdapter = new BottomSpeedAdapter(context, selectMode, selectModePosition);

        // The listener is called with no null check, so callers must pass one. Dismissal is posted
        // 200 ms later on the main looper, so the dialog stays up briefly after the tap.
        modeAdapter.setBaseListener(position -> {
            onDialogButtonListener.onItemClick(position);
            //播放模式
            Handler handler = new Handler(Looper.getMainLooper());//等待时间
            handler.postDelayed(() -> dismiss(), 200);
        });
        dialogSelectBinding.selectModeRecycler.setLayoutManager(new LinearLayoutManager(context));
        dialogSelectBinding.selectModeRecycler.setAdapter(modeAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogSelectBinding.getRoot());
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

    }

    public final void initPickerDialog(Context context, OnDialogButtonListener onDialogButtonListener) {
        View inflate = View.inflate(context, R.layout.dialog_alert_picker, null);
        dialogAlertPickerBinding = DialogAlertPickerBinding.bind(inflate);

        // Cancel closes the dialog without any callback, so the listener hears nothing.
        dialogAlertPickerBinding.leftButton.setOnClickListener(v -> {
            dismiss();
        });
        dialogAlertPickerBinding.rightButton.setOnClickListener(v -> {
            dismiss();

            // Wheel indexes map to minutes: the hour index counts whole hours and the minute index
            // counts five-minute steps. Example: hour index 1 and minute index 6 give 60 + 30 = 90
            // minutes.
            int hourItem = dialogAlertPickerBinding.wheelViewHour.getCurrentItem();
            int minuteItem = dialogAlertPickerBinding.wheelViewMinute.getCurrentItem();
            int sleepTime = hourItem * 60 + minuteItem * 5;
            // A zero duration reports 0 instead of a time, and no toast is shown.
            if (sleepTime == 0) {
                onDialogButtonListener.onSleepTime(0);
            } else {
                // The product stays in int range: the largest choice, 12 h 55 min, is 775 minutes
                // or 46,500,000 ms. Example: 90 minutes adds 5,400,000 ms to the current epoch
                // time, which is then formatted as HH:mm in the default locale for the toast.
                long closeTime = sleepTime * 60 * 1000 + System.currentTimeMillis();
                Date date = new Date(closeTime);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String format = simpleDateFormat.format(date);

                // The confirmation is a separate DialogUtil made by the toast builder, which
                // closes itself after two seconds through show().
                new Builder(context).buildToastDialog(1, "Complete the setup and it will close at " + format).show();

                // The listener receives the absolute close time in epoch milliseconds, not the
                // duration.
                onDialogButtonListener.onSleepTime(closeTime);
            }

        });

        // The hour wheel stops at its ends, while the minute wheel wraps from 55 back to 00.
        dialogAlertPickerBinding.wheelViewHour.setCyclic(false);
        dialogAlertPickerBinding.wheelViewHour.setTextColorCenter(ContextCompat.getColor(context, R.color.main_orange));
        dialogAlertPickerBinding.wheelViewHour.setDividerColor(ContextCompat.getColor(context, R.color.system_gray));
        dialogAlertPickerBinding.wheelViewHour.setTextColorOut(ContextCompat.getColor(context, R.color.main_orange_trans));
        dialogAlertPickerBinding.wheelViewHour.setLineSpacingMultiplier(2.4f);
        dialogAlertPickerBinding.wheelViewHour.setAlphaGradient(true);//渐隐
        // One font loaded from the app assets is shared by both wheels.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "SF-Pro-Text-Medium.otf");
        dialogAlertPickerBinding.wheelViewHour.setTypeface(font);
        dialogAlertPickerBinding.wheelViewMinute.setCyclic(true);
        dialogAlertPickerBinding.wheelViewMinute.setTextColorCenter(ContextCompat.getColor(context, R.color.main_orange));
        dialogAlertPickerBinding.wheelViewMinute.setDividerColor(ContextCompat.getColor(context, R.color.system_gray));
        dialogAlertPickerBinding.wheelViewMinute.setTextColorOut(ContextCompat.getColor(context, R.color.main_orange_trans));
        dialogAlertPickerBinding.wheelViewMinute.setLineSpacingMultiplier(2.4f);
        dialogAlertPickerBinding.wheelViewMinute.setAlphaGradient(true);
        dialogAlertPickerBinding.wheelViewMinute.setTypeface(font);

        List<String> mOptionsHours = new ArrayList<>();
        // Hour labels run 00 to 12, thirteen items, zero-padded to two digits: 7 becomes "07" and
        // 12 stays "12".
        for (int i = 0; i < 13; i++) {
            if (i < 10) {
                String hours = "0" + i;
                mOptionsHours.add(hours);
            } else {
                String hours = "" + i;
                mOptionsHours.add(hours);
            }
        }
        List<String> mOptionsMinutes = new ArrayList<>();
        // Minute labels run 00 to 55 in steps of five, twelve items; index i holds the value 5 ×
        // i, which the confirm handler relies on.
        for (int i = 0; i < 60; i += 5) {
            if (i < 10) {
                String minutes = "0" + i;
                mOptionsMinutes.add(minutes);
            } else {
                String minutes = "" + i;
                mOptionsMinutes.add(minutes);
            }

        }
        //给wheelView添加数据
        dialogAlertPickerBinding.wheelViewHour.setAdapter(new ArrayWheelAdapter<String>(mOptionsHours));
        //设置选择第一项
        dialogAlertPickerBinding.wheelViewHour.setCurrentItem(0);
        dialogAlertPickerBinding.wheelViewHour.setOnItemSelectedListener(index -> {
        });

        //给wheelView添加数据
        dialogAlertPickerBinding.wheelViewMinute.setAdapter(new ArrayWheelAdapter<String>(mOptionsMinutes));
        //设置选择第一项
        dialogAlertPickerBinding.wheelViewMinute.setCurrentItem(0);
        dialogAlertPickerBinding.wheelViewMinute.setOnItemSelectedListener(index -> {
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogAlertPickerBinding.getRoot());
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
    }

    /*
     * 提示弹窗
     */
    public final void initToast(Context context, int style, String content) {

        View inflate = View.inflate(context, R.layout.dialog_alert_toast, null);
        toastBinding = DialogAlertToastBinding.bind(inflate);

        toastBinding.toastText.setText(content);

        // The toast uses its own dialog style instead of the default theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ToastDialogStyle);
        builder.setView(toastBinding.getRoot());
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(true);

        //注意此处，.getWindow()一定要在builder.create();以后使用，即 alertDialog创建之后
        Window dialogWindow = alertDialog.getWindow();
        switch (style) {

            // Style 0 is a text-only bar near the bottom; every other style value is centred and
            // keeps the logo.
            case 0:
                toastBinding.toastLogo.setVisibility(View.GONE);
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // With bottom gravity, y is the offset from the bottom edge: 17% of the app screen
                // height minus lp.height. Example: a 2000 px tall screen gives 340 minus
                // lp.height.
                lp.y = (int) (ScreenUtils.getAppScreenHeight() * 0.17f) - lp.height;  //这里用来设置dialog距离底部的距离
                dialogWindow.setAttributes(lp);

                break;
            default:
                dialogWindow.setGravity(Gravity.CENTER);//设置对话框显示在中央
                break;
        }
        // FLAG_NOT_FOCUSABLE leaves key focus with the window underneath, so the toast does not
        // take input from the screen behind it.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Because this comes after setCanceledOnTouchOutside, the back key cannot close the toast;
        // it closes through the timed dismiss that show() schedules.
        alertDialog.setCancelable(false);

    }

    /**
     * 弹窗显示，提示弹窗自动关闭
     */
    public void show() {
        // Does nothing when there is no dialog or it is already up. Toasts go through show(2000)
        // and close after two seconds. Other dialogs are shown and then set to 80% of the app
        // screen width with wrapped height, for example 864 px on a 1080 px wide screen.
        if (alertDialog != null && !alertDialog.isShowing()) {
            if (toastBinding != null) {
                show(2000);
            } else {
                alertDialog.show();
                alertDialog.getWindow().setLayout((int) (ScreenUtils.getAppScreenWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * 弹窗显示，提示弹窗自动关闭
     */
    public void show(long time) {
        // The timed branch runs for toasts or for a dialog already on screen. In it, a dialog is
        // shown only if hidden, and dismiss is posted on the main looper after time milliseconds.
        // A hidden non-toast dialog is simply shown, with no timer and no width change.
        if (toastBinding != null || alertDialog.isShowing()) {
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> dismiss(), time);
            }
        } else {
            alertDialog.show();
        }
    }

    public void dismiss() {
        // Acts only while the dialog is showing; a hidden dialog is left alone and stays
        // referenced.
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                // An IllegalArgumentException from dismiss is ignored, and finally clears the
                // reference in either case.
                alertDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            } finally {
                alertDialog = null;
            }
        }
    }

    //构造器创建弹窗或者使用方法，方便传入不同参数和不同样式的创建
    public static class Builder {
        /**
         * Context captured once and passed to every dialog this builder makes; each build method
         * creates a fresh DialogUtil and runs one init method on it.
         */
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        //创建删除弹窗
        public DialogUtil buildDeleteDialog(String content, OnDialogButtonListener onDialogButtonListener) {
            DialogUtil deleteDialog = new DialogUtil();
            deleteDialog.initDeleteDialog(context, content, onDialogButtonListener);
            return deleteDialog;
        }

        //创建新列表的弹窗
        public DialogUtil buildCreatePlaylistDialog(OnDialogButtonListener onDialogButtonListener) {
            DialogUtil createPlaylistDialog = new DialogUtil();
            // No default name is given, so the text field starts empty.
            createPlaylistDialog.initCreatePlaylistDialog(context, onDialogButtonListener, "");
            return createPlaylistDialog;
        }

        public DialogUtil buildCreatePlaylistDialog(OnDialogButtonListener onDialogButtonListener, String defaultPlaylistName) {
            DialogUtil createPlaylistDialog = new DialogUtil();
            createPlaylistDialog.initCreatePlaylistDialog(context, onDialogButtonListener, defaultPlaylistName);
            return createPlaylistDialog;
        }

        //选择列表的弹窗
        public DialogUtil buildChoosePlaylistDialog(OnDialogButtonListener onDialogButtonListener, ArrayList<PlaylistBean> playlistBeans, BaseAdapter.BaseListener baseListener) {
            DialogUtil choosePlaylistDialog = new DialogUtil();
            choosePlaylistDialog.initPlaylistDialog(context, onDialogButtonListener, playlistBeans, baseListener);
            return choosePlaylistDialog;
        }

        //选择播放模式的弹窗
        public DialogUtil buildSelectModeDialog(int selectModePosition, OnDialogButtonListener onDialogButtonListener) {
            DialogUtil selectModeDialog = new DialogUtil();
            selectModeDialog.initSelectModeDialog(context, selectModePosition, onDialogButtonListener);
            return selectModeDialog;
        }


        public DialogUtil buildPickerDialog(OnDialogButtonListener onDialogButtonListener) {
            DialogUtil pickerDialog = new DialogUtil();
            pickerDialog.initPickerDialog(context, onDialogButtonListener);
            return pickerDialog;
        }

        /**
         * Style 0 gives the bottom text-only toast; any other value gives the centred toast with
         * its logo.
         */
        public DialogUtil buildToastDialog(int style, String content) {
            DialogUtil toastDialog = new DialogUtil();
            toastDialog.initToast(context, style, content);

            return toastDialog;
        }
    }

    /**
     * Every method has an empty default body, so a caller overrides only the callbacks its dialog
     * uses: onItemClick for the mode list, onSleepTime for the timer picker, and onLeftClick plus
     * one of the onRightClick methods for the button dialogs.
     */
    public interface OnDialogButtonListener {

        default void onItemClick(int position) {
        }

        /**
         * Receives 0 when no time was chosen; otherwise it receives the absolute close time in
         * epoch milliseconds.
         */
        default void onSleepTime(long sleepTime) {

        }

        default void onLeftClick() {
        }

        default void onRightClick() {
        }

        /**
         * Receives the non-empty text typed into a playlist-name field.
         */
        default void onRightClick(String playlistName) {
        }
    }

}

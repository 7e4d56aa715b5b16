/*
 * Builds bottom-sheet menus for a song, a video, the current track or a playlist. A Builder method
 * creates an instance and runs one init method, which inflates a layout, fills its views, wires
 * click handlers and hands the root to a new BtDialogCommonUtil. show, hide and dismiss delegate
 * to that object and do nothing until an init has run. Most handlers close the sheet first, then
 * act through AbcdUtil, MusicPlayManager, a DialogUtil dialog or the caller's listener.
 */
package com.ixtalix.musicplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixtalix.musicplayer.databinding.DialogBottomPlaylistBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomPlaylistSmallBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomSongDetailBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomSongListBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomVideoListBinding;
import com.ixtalix.musicplayer.music.bean.PlaylistBean;
import com.ixtalix.musicplayer.music.bean.SongBean;
import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.video.bean.VideoBean;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * desc：底部弹框
 */
public class BottomDialogUtil {

    /**
     * Replaced by every init call; stays null until one runs, which is why show, hide and dismiss
     * check it.
     */
    public BtDialogCommonUtil btDialogCommonUtil;

    /**
     * Private, so instances come only from Builder, which always runs an init before returning.
     */
    private BottomDialogUtil() {

    }

    public final void initSongBottomDialog(Context context, SongBean bean, DialogUtil.OnDialogButtonListener listener) {
        // Inflated with no parent; the root is attached later when it becomes the bottom sheet's
        // content.
        DialogBottomSongListBinding binding = DialogBottomSongListBinding.bind(View.inflate(context, R.layout.dialog_bottom_song_list, null));

        // Without a cover the image view keeps whatever the layout shows by default.
        Bitmap bitmap = bean.cover;
        if (bitmap != null) {
            MyGlide.loadFade(context, bitmap, binding.bottomSongImage);
        }
        binding.bottomSongName.setText(bean.title);
        binding.bottomSongArtist.setText(bean.artistName);
        binding.bottomNext.setOnClickListener(p -> {
            // Queues just this one song via MusicPlayManager; hide is used here instead of
            // dismiss, so the sheet is kept and show can display it again.
            MusicPlayManager.playNext(context, new long[]{bean.id}, -1, IdType.NA);
            hide();
        });

        binding.bottomRingtone.setOnClickListener(p -> {
            // The sheet closes before setRingtone runs, because that call may show a toast or open
            // the system settings screen.
            dismiss();
            AbcdUtil.setRingtone(context, bean.title, bean.id);
        });

        binding.bottomShare.setOnClickListener(p -> {
            dismiss();
            AbcdUtil.shareMusicAny(context, bean.id);
        });

        binding.bottomDelete.setOnClickListener(p -> {
            dismiss();
            // Nothing is deleted here; the confirm dialog receives the caller's listener, which
            // performs the delete.
            new DialogUtil.Builder(context).buildDeleteDialog("Are you sure you want to delete this music?", listener).show();
        });

        btDialogCommonUtil = new BtDialogCommonUtil();
        btDialogCommonUtil.initBottomDialog(context, binding.getRoot());
    }

    public final void initVideoBottomDialog(Context context, VideoBean bean, DialogUtil.OnDialogButtonListener listener) {
        DialogBottomVideoListBinding binding = DialogBottomVideoListBinding.bind(View.inflate(context, R.layout.dialog_bottom_video_list, null));
        // The thumbnail is loaded from the video id rather than from a stored bitmap.
        MyGlide.loadVideoFade(context, bean.id, binding.bottomVideoImage);
        binding.bottomVideoName.setText(bean.title);
        // Turns the byte count into a localized, human-readable size string.
        binding.bottomVideoSize.setText(Formatter.formatFileSize(context, bean.size));
        binding.bottomAudioText.setOnClickListener(p -> {
            dismiss();
            // playOrPause toggles, so calling it only while playing makes it a pause before the
            // caller's onLeftClick handles the audio action.
            if (MusicPlayManager.isPlaying()) {
                MusicPlayManager.playOrPause();
            }
            if (listener != null)
                listener.onLeftClick();
        });

        binding.bottomShare.setOnClickListener(p -> {
            dismiss();
            AbcdUtil.shareVideoAny(context, bean.id);
        });

        binding.bottomDelete.setOnClickListener(p -> {
            dismiss();
            // The wrapper forwards only onRightClick, the confirm action, to the caller's
            // listener; other button events are not passed on.
            new DialogUtil.Builder(context).buildDeleteDialog("Are you sure you want to delete this video?", new DialogUtil.OnDialogButtonListener() {
                @Override
                public void onRightClick() {
                    if (listener != null) {
                        listener.onRightClick();
                    }
                }
            }).show();
        });

        btDialogCommonUtil = new BtDialogCommonUtil();
        btDialogCommonUtil.initBottomDialog(context, binding.getRoot());
    }

    public final void initDetailDialog(Context context) {
        DialogBottomSongDetailBinding binding = DialogBottomSongDetailBinding.bind(View.inflate(context, R.layout.dialog_bottom_song_detail, null));
        // Everything in this sheet is read from MusicPlayManager's current track at build time.
        Bitmap bitmap = MusicPlayManager.getCurrentCover(context);
        if (bitmap != null) {
            MyGlide.loadFade(context, bitmap, binding.bottomSongImage);
        }
        binding.bottomSongName.setText(MusicPlayManager.getTrackName());
        binding.bottomSongArtist.setText(MusicPlayManager.getArtistName());
        binding.bottomRingtone.setOnClickListener(p -> {
            dismiss();
            // Skips the ringtone when no track is loaded, which setRingtone would also reject.
            if (MusicPlayManager.getTrackName() != null && MusicPlayManager.getCurrentAudioId() != -1) {
                AbcdUtil.setRingtone(context, MusicPlayManager.getTrackName(), MusicPlayManager.getCurrentAudioId());
            }
        });

        binding.bottomSleep.setOnClickListener(p -> {
            dismiss();
            // Both the sleep row and its state label open the same picker, and the chosen time
            // goes to MusicPlayManager.setCloseTime.
            new DialogUtil.Builder(context).buildPickerDialog(new DialogUtil.OnDialogButtonListener() {
                @Override
                public void onSleepTime(long time) {
                    MusicPlayManager.setCloseTime(time);
                }
            }).show();
        });

        // The ON/OFF label is set once when the sheet is built and is not refreshed while it stays
        // open.
        if (MusicPlayManager.isSetClose()) {
            binding.bottomSleepState.setTextColor(ContextCompat.getColor(context, R.color.main_orange));
            binding.bottomSleepState.setText("ON");
        } else {
            binding.bottomSleepState.setTextColor(ContextCompat.getColor(context, R.color.system_gray));
            binding.bottomSleepState.setText("OFF");
        }

        binding.bottomSleepState.setOnClickListener(p -> {
            dismiss();
            new DialogUtil.Builder(context).buildPickerDialog(new DialogUtil.OnDialogButtonListener() {
                @Override
                public void onSleepTime(long time) {
                    MusicPlayManager.setCloseTime(time);
                }
            }).show();
        });

        binding.bottomShare.setOnClickListener(p -> {
            dismiss();
            AbcdUtil.shareMusicAny(context, MusicPlayManager.getCurrentAudioId());
        });
        btDialogCommonUtil = new BtDialogCommonUtil();
        btDialogCommonUtil.initBottomDialog(context, binding.getRoot());
    }

    public final void initPlaylistDialog(Context context, PlaylistBean bean, int flag, OnPlayListListener listener) {
        // Created before the branch because both layouts are handed to it.
        btDialogCommonUtil = new BtDialogCommonUtil();

        // 前三个歌单只提供播放操作，不能编辑或删除
        if (flag < 3) {
            // For example, flag 2 gets this small layout with only play now, while flag 3 gets the
            // full layout with edit and delete.
            DialogBottomPlaylistSmallBinding binding = DialogBottomPlaylistSmallBinding.bind(View.inflate(context, R.layout.dialog_bottom_playlist_small, null));
            binding.bottomSongName.setText(bean.name);

            // Singular only for exactly one song: 1 shows "1 song", while 0 or 5 show "0 songs" or
            // "5 songs".
            if (bean.songCount == 1) {
                binding.bottomSongArtist.setText("1 song");
            } else {
                binding.bottomSongArtist.setText(bean.songCount + " songs");
            }

            binding.bottomPlaynow.setOnClickListener(p -> {
                dismiss();
                if (listener != null)
                    listener.onPlayNowClick();
            });

            btDialogCommonUtil.initBottomDialog(context, binding.getRoot());
        } else {
            DialogBottomPlaylistBinding binding = DialogBottomPlaylistBinding.bind(View.inflate(context, R.layout.dialog_bottom_playlist, null));
            binding.bottomSongName.setText(bean.name);

            if (bean.songCount == 1) {
                binding.bottomSongArtist.setText("1 song");
            } else {
                binding.bottomSongArtist.setText(bean.songCount + " songs");
            }

            binding.bottomEdit.setOnClickListener(p -> {
                dismiss();
                if (listener != null)
                    listener.onEditClick();
            });

            binding.bottomPlaynow.setOnClickListener(p -> {
                dismiss();
                if (listener != null)
                    listener.onPlayNowClick();
            });

            binding.bottomDelete.setOnClickListener(p -> {
                dismiss();
                if (listener != null)
                    listener.onDeleteClick();
            });

            btDialogCommonUtil.initBottomDialog(context, binding.getRoot());
        }

    }

    public void show() {
        if (btDialogCommonUtil != null) {
            btDialogCommonUtil.showBottomDialog();
        }
    }

    public void hide() {
        // Hide keeps the dialog object for a later show; dismiss closes it.
        if (btDialogCommonUtil != null) {
            btDialogCommonUtil.hideBottomDialog();
        }
    }

    public void dismiss() {
        if (btDialogCommonUtil != null) {
            btDialogCommonUtil.dismissBottomDialog();
        }
    }

    /**
     * Keeps the context for all build methods; each returns a new, unshown instance, so the caller
     * must call show.
     */
    public static class Builder {

        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BottomDialogUtil buildSongBottomDialog(SongBean bean, DialogUtil.OnDialogButtonListener listener) {
            BottomDialogUtil btdu = new BottomDialogUtil();
            btdu.initSongBottomDialog(context, bean, listener);
            return btdu;
        }

        public BottomDialogUtil buildVideoBottomDialog(VideoBean bean, DialogUtil.OnDialogButtonListener listener) {
            BottomDialogUtil btdu = new BottomDialogUtil();
            btdu.initVideoBottomDialog(context, bean, listener);
            return btdu;
        }

        public BottomDialogUtil buildDetailDialog() {
            BottomDialogUtil btdu = new BottomDialogUtil();
            btdu.initDetailDialog(context);
            return btdu;
        }

        public BottomDialogUtil buildPlaylistDialog(PlaylistBean bean, int flag, OnPlayListListener listener) {
            BottomDialogUtil btdu = new BottomDialogUtil();
            btdu.initPlaylistDialog(context, bean, flag, listener);
            return btdu;
        }

    }

    /**
     * Callbacks from the playlist sheet; the small layout only ever triggers onPlayNowClick.
     */
    public interface OnPlayListListener {
        void onDeleteClick();

        void onPlayNowClick();

        void onEditClick();
    }
}

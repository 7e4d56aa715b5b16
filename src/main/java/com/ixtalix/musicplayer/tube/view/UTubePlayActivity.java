/*
 * Shows a full-screen player for a streamed video queue, sharing the player, queue and live data
 * of the singleton TubeViewModel. initView swaps the layout to video mode and calls setupVideo,
 * which asks for a stream URL only when neither liveIjkView nor mainLiveIjkView holds a value. The
 * dataBinding observers attach the player to playerView and refresh the title, thumbnail, mode
 * icon and loading overlay, while mUpdateProgress polls the player position to move the slider and
 * time label. The lifecycle overrides pause and resume playback through the isIntercept flag, and
 * back press detaches the view and calls ijkToMain before finishing.
 */
package com.ixtalix.musicplayer.tube.view;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtalix.musicplayer.base.BaseActivity;
import com.ixtalix.musicplayer.databinding.ActivityMusicDetailBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomQueueBinding;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.tube.TubeViewModel;
import com.ixtalix.musicplayer.tube.adapter.TubeQueueAdapter;
import com.ixtalix.musicplayer.utils.AbcdUtil;
import com.ixtalix.musicplayer.utils.BtDialogCommonUtil;
import com.ixtalix.musicplayer.utils.MyGlide;
import com.ixtalix.musicplayer.utils.MyLogUtil;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class UTubePlayActivity extends BaseActivity<ActivityMusicDetailBinding, TubeViewModel> {
    /**
     * Queue bottom-sheet helper, null until showBottomTubeAdapter first runs; the stream-info
     * observer checks it before touching tubeDialogBinding, so the two must be set together.
     */
    public BtDialogCommonUtil tubeDialogCommonUtil;
    public DialogBottomQueueBinding tubeDialogBinding;
    /**
     * Guard for reposting mUpdateProgress: each run decrements it and increments it back only when
     * it reposts, so from 0 a playing run leaves 0, and a run that stops leaves it one lower.
     */
    public int overFlowCounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Slide-in animation set before super; it pairs with music_bottom_out in onBackPressed.
        overridePendingTransition(R.anim.music_bottom_in, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public View initVBinding() {
        vBinding = ActivityMusicDetailBinding.inflate(getLayoutInflater());
        return vBinding.getRoot();
    }

    @Override
    public void initVModel(ViewModelProvider vp) {
        // The provider argument is unused; the shared instance keeps the same player and queue
        // visible to other screens.
        vModel = TubeViewModel.getInstance();
    }

    @Override
    public void initView() {
        vBinding.groupImage.setVisibility(View.GONE);
        vBinding.tTubeView.setVisibility(View.VISIBLE);
        vBinding.groupBottomSetting.setVisibility(View.GONE);

        // Slider values are milliseconds, since its range is set from player.getDuration(); only
        // user drags seek, so setValue calls from mUpdateProgress never feed back into seekTo.
        vBinding.songDetailSlider.addOnChangeListener((slider, value, fromUser) -> {
            if (fromUser && vModel.simpleExoPlayer != null) {
                vModel.simpleExoPlayer.seekTo((long) value);
            }
        });

        setupVideo();
    }

    @Override
    public void dataBinding() {
        // A null player means playback was released: reset the labels, stop polling and detach the
        // view. Otherwise the player is attached only when none is, the slider range becomes 0 to
        // the duration, and polling starts after 10 ms.
        vModel.liveIjkView.observe(this, player -> {
            MyLogUtil.debugLoge("#Tube observer:" + (player == null));
            if (player == null && vBinding != null) {
                vBinding.currentTime.setText("0:00");
                vBinding.songDetailSlider.setValue(0);
                vBinding.songDetailSlider.removeCallbacks(mUpdateProgress);
                vBinding.playerView.setPlayer(null);
                vBinding.playerView.onPause();
                return;
            }
            if (vBinding.playerView.getPlayer() == null) {
                vBinding.playerView.setPlayer(player);
            }
            vBinding.playerView.onResume();
            vBinding.allDuration.setText(MusicPlayManager.longTimeFormat(player.getDuration()));
            vBinding.songDetailToggle.setImageDrawable(ContextCompat.getDrawable(UTubePlayActivity.this, vModel.isTubePlaying() ? R.drawable.icon_detail_pause : R.drawable.icon_detail_play));
            vBinding.songDetailSlider.setValueFrom(0);
            vBinding.songDetailSlider.setValueTo(player.getDuration());
            vBinding.songDetailSlider.setValue(player.getCurrentPosition());
            vBinding.songDetailSlider.postDelayed(mUpdateProgress, 10);
        });

        // Only the first " - " is used, e.g. "Band - Song" gives indexOf 4, substring(7) = "Song";
        // a title without it is kept whole. The thumbnail is shown as a placeholder until loading
        // ends.
        vModel.liveStreamInfo.observe(this, item -> {
            String name = item.getName();
            String uName = item.getUploaderName();
            // Strip an "Artist - " prefix from the title
            String songName = name.contains(" - ") ? name.substring(name.indexOf(" - ") + 3) : name;
            vBinding.thumbImage.setVisibility(View.VISIBLE);
            MyGlide.loadFade(UTubePlayActivity.this, item.getThumbnailUrl(), vBinding.thumbImage);
            vBinding.songName.setText(songName);
            vBinding.songArtist.setText(uName);

            // Runs even when the sheet is dismissed but was built once, so its highlighted row
            // follows the new current stream; instanceof also rejects a null adapter.
            if (tubeDialogCommonUtil != null && tubeDialogBinding.orderRecycler.getAdapter() != null && tubeDialogBinding.orderRecycler.getAdapter() instanceof TubeQueueAdapter) {
                TubeQueueAdapter adapter = (TubeQueueAdapter) tubeDialogBinding.orderRecycler.getAdapter();
                adapter.notifyItemSelect(vModel.currentPlayStream, vModel.getCurrentPosition());
            }
        });

        // Mode 0 is in-order cycle, 1 is shuffle, any other value single cycle; the queue sheet
        // uses the same mapping.
        vModel.tubePlayMode.observe(this, mode -> {
            if (mode == 0) vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(UTubePlayActivity.this, R.drawable.icon_detail_cycle));
            else if (mode == 1) vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(UTubePlayActivity.this, R.drawable.icon_random));
            else vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(UTubePlayActivity.this, R.drawable.icon_singlecycle));
        });

        vModel.isTubeLoading.observe(this, isLoading -> {
            if (vBinding == null) return;

            // The visibility check keeps repeated true values from restarting the animation.
            if (isLoading) {
                if (vBinding.loadingState.getVisibility() == View.GONE) {
                    vBinding.loadingState.setVisibility(View.VISIBLE);
                    vBinding.lottieLoading.playAnimation();
                }
            } else {
                // Loading finished, so the placeholder thumbnail set by the stream-info observer
                // gives way to the video.
                vBinding.thumbImage.setVisibility(View.GONE);
                if (vBinding.loadingState.getVisibility() == View.VISIBLE) {
                    vBinding.lottieLoading.cancelAnimation();
                    vBinding.loadingState.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Polls the player position to move the slider and current-time label, reposting itself only
     * while playing.
     */
    public Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (vBinding == null || vModel == null) return;

            // With no player, the slider and label are reset and polling stops.
            if (vModel.simpleExoPlayer == null) {
                vBinding.songDetailSlider.setValue(0);
                vBinding.currentTime.setText("0:00");
                return;
            }
            long position = vModel.simpleExoPlayer.getCurrentPosition();
            vBinding.currentTime.setText(MusicPlayManager.longTimeFormat(position));
            vBinding.songDetailSlider.setValue(AbcdUtil.formatSliderValue(position, 0, vBinding.songDetailSlider.getValueTo()));

            overFlowCounter--;
            if (vModel.isTubePlaying()) {
                // Aims the next run about half a second after a whole second: position 12,300
                // gives 1500 - 300 = 1200, so the next run falls near 13,500; delays range from
                // 501 to 1500 ms.
                int delay = (int) (1500 - (position % 1000));
                if (overFlowCounter < 0) {
                    overFlowCounter++;
                    vBinding.songDetailSlider.postDelayed(mUpdateProgress, delay);
                }
            } else {
                // Paused: polling stops until the player observer posts it again.
                vBinding.songDetailSlider.removeCallbacks(this);
            }
        }
    };

    @Override
    public void initClickListener() {
        vBinding.iconDownArrow.setOnClickListener(v -> onBackPressed());
        vBinding.songDetailToggle.setOnClickListener(v -> {
            // The icon is switched right away rather than waiting for an observer.
            if (vModel.isTubePlaying()) {
                vModel.pauseTubeIjk();
                vBinding.songDetailToggle.setImageDrawable(ContextCompat.getDrawable(UTubePlayActivity.this, R.drawable.icon_detail_play));
            } else {
                vModel.playTubeIjk();
                vBinding.songDetailToggle.setImageDrawable(ContextCompat.getDrawable(UTubePlayActivity.this, R.drawable.icon_detail_pause));
            }
        });
        vBinding.songDetailPre.setOnClickListener(v -> vModel.preTube(UTubePlayActivity.this));
        vBinding.songDetailNext.setOnClickListener(v -> vModel.nextTube(UTubePlayActivity.this));
        vBinding.songDetailPlayMode.setOnClickListener(v -> vModel.togglePlayMode());
        vBinding.songDetailPlaylist.setOnClickListener(v -> showBottomTubeAdapter());
    }

    public final void setupVideo() {
        // Needs a player and a current stream; without them the screen waits for the observers.
        if (vModel == null || vModel.simpleExoPlayer == null || vModel.currentPlayStream == null) return;

        vBinding.currentTime.setText("00:00");
        // The stream duration is multiplied by 1000 before formatting, so it is treated as
        // seconds, e.g. 215 becomes 215000 ms.
        vBinding.allDuration.setText(MusicPlayManager.longTimeFormat(vModel.currentPlayStream.getDuration() * 1000));
        vBinding.songDetailToggle.setImageDrawable(ContextCompat.getDrawable(this, vModel.isTubePlaying() ? R.drawable.icon_detail_pause : R.drawable.icon_detail_play));
        // A URL is fetched only when neither this screen's nor the main screen's live player has a
        // value, so reopening the screen during playback reuses the running player.
        if (vModel.liveIjkView.getValue() == null && vModel.mainLiveIjkView.getValue() == null) vModel.getUrlIntoIjk(this);
    }

    public final void showBottomTubeAdapter() {
        // A new sheet is built only the first time or after a dismiss; an open sheet is reused as
        // is.
        if (tubeDialogCommonUtil == null || tubeDialogCommonUtil.isDismiss()) {
            tubeDialogBinding = DialogBottomQueueBinding.bind(View.inflate(this, R.layout.dialog_bottom_queue, null));
            tubeDialogBinding.iconPlayOrder.setOnClickListener(view -> {
                // togglePlayMode returns the new mode, which picks the icon and label at once.
                int playOrderType = vModel.togglePlayMode();
                if (playOrderType == 0) {
                    tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cycle_orange));
                    tubeDialogBinding.textPlayOrder.setText("Play in order");
                } else if (playOrderType == 1) {
                    tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_random_orange));
                    tubeDialogBinding.textPlayOrder.setText("Shuffle play");
                } else {
                    tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_singlecycle_orange));
                    tubeDialogBinding.textPlayOrder.setText("Single cycle");
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            tubeDialogBinding.orderRecycler.setLayoutManager(layoutManager);
            if (vModel != null) {
                if (vModel.getPlayingList() != null) {
                    TubeQueueAdapter adapter = new TubeQueueAdapter(this, vModel.getPlayingList(), vModel.getCurrentPosition());
                    // Picking a row starts that item, fetches its URL and closes the sheet;
                    // tubeDialogCommonUtil is assigned below before any row can be tapped.
                    adapter.setMoreClickListener((songInfo, position) -> {
                        vModel.initPlayVideo(this, songInfo, position);
                        vModel.getUrlIntoIjk(this);
                        tubeDialogCommonUtil.dismissBottomDialog();
                    });
                    adapter.setBaseListener(position -> {
                        // After a removal the count label is recomputed, with a singular form for
                        // exactly one item.
                        vModel.removePosition(this, position);
                        if (vModel.getPlayingList().size() == 1) {
                            tubeDialogBinding.orderSongNum.setText("1 music");
                        } else {
                            tubeDialogBinding.orderSongNum.setText(vModel.getPlayingList().size() + " musics");
                        }
                    });
                    tubeDialogBinding.orderRecycler.setAdapter(adapter);

                    if (vModel.getPlayingList().size() == 1) {
                        tubeDialogBinding.orderSongNum.setText("1 music");
                    } else {
                        tubeDialogBinding.orderSongNum.setText(vModel.getPlayingList().size() + " musics");
                    }
                    // Scrolls so the current item is in view when the sheet opens.
                    layoutManager.scrollToPosition(vModel.getCurrentPosition());
                }
            }

            tubeDialogCommonUtil = new BtDialogCommonUtil();
            tubeDialogCommonUtil.initBottomDialog(this, tubeDialogBinding.getRoot(), 400);
        }

        // Refreshed on every show, since the mode can change through the main toggle while the
        // sheet is hidden; a null mode counts as in-order.
        Integer orderType = vModel.tubePlayMode.getValue();
        if (orderType == null || orderType == 0) {
            tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cycle_orange));
            tubeDialogBinding.textPlayOrder.setText("Play in order");
        } else if (orderType == 1) {
            tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_random_orange));
            tubeDialogBinding.textPlayOrder.setText("Shuffle play");
        } else {
            tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_singlecycle_orange));
            tubeDialogBinding.textPlayOrder.setText("Single cycle");
        }
        tubeDialogCommonUtil.showBottomDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        vBinding.playerView.onPause();
        // Pauses only if something is playing, and isIntercept records that this screen did the
        // pausing.
        if (vModel.simpleExoPlayer != null && vModel.simpleExoPlayer.isPlaying()) {
            vModel.pauseTubeIjk();
            vModel.isIntercept = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        vBinding.playerView.onResume();
        // Playback resumes only if onPause paused it, so a user pause stays paused; the flag
        // clears only once a player exists.
        if (vModel.isIntercept) {
            if (vModel.simpleExoPlayer != null) {
                vModel.playTubeIjk();
                vModel.isIntercept = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Detaches this screen's view from the player before ijkToMain hands playback to the main
        // screen.
        vBinding.playerView.setPlayer(null);
        vBinding.playerView.onPause();
        vModel.ijkToMain();
        super.onBackPressed();
        // Set after super so the slide-out applies to the finishing transition.
        overridePendingTransition(0, R.anim.music_bottom_out);
    }
}

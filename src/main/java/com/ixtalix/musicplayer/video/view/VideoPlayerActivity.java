/*
 * Runs a full-screen video player over a shared VideoViewModel singleton: its LiveData hands URIs
 * to the ijk video view, whose prepared callback starts playback, restores a saved position and
 * starts the mUpdateProgress loop that moves the seek slider. Touches on the video view go through
 * one GestureDetector that toggles playback, locks the screen, or turns drags into seeking, window
 * brightness and music volume. Controller bars are timed on the getBaseHandler queue, which
 * refreshHideTime clears before scheduling each auto-hide. Playlist and more panels are bottom
 * dialogs in portrait and a right drawer in landscape, and a floating window can take over
 * playback and finish this activity.
 */
package com.ixtalix.musicplayer.video.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.base.BaseActivity;
import com.ixtalix.musicplayer.databinding.ActivityVideoPlayerBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomQueueBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomVideoSpeedBinding;
import com.ixtalix.musicplayer.databinding.DialogFloatingVideoPlayBinding;
import com.ixtalix.musicplayer.databinding.StubVideoFinishShadowBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.utils.AbcdUtil;
import com.ixtalix.musicplayer.utils.BtDialogCommonUtil;
import com.ixtalix.musicplayer.utils.DialogUtil;
import com.ixtalix.musicplayer.utils.MyGlide;
import com.ixtalix.musicplayer.utils.SharePrefUtil;
import com.ixtalix.musicplayer.utils.floatwindow.FloatActivity;
import com.ixtalix.musicplayer.utils.floatwindow.FloatWindow;
import com.ixtalix.musicplayer.utils.floatwindow.PermissionListener;
import com.ixtalix.musicplayer.utils.floatwindow.ViewStateListener;
import com.ixtalix.musicplayer.video.VideoViewModel;
import com.ixtalix.musicplayer.video.adapter.BottomSpeedAdapter;
import com.ixtalix.musicplayer.video.adapter.VideoListAdapter;
import com.ixtalix.musicplayer.video.bean.VideoBean;
import com.ixtalix.musicplayer.video.util.IMediaController;
import com.ixtalix.musicplayer.video.util.VideoPlayerReceiver;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.slider.Slider;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * vBinding and vModel come from BaseActivity; vModel is not taken from the ViewModelProvider but
 * set to the VideoViewModel singleton in initVModel, so the floating window callbacks and this
 * screen read and write the same state.
 */
public class VideoPlayerActivity extends BaseActivity<ActivityVideoPlayerBinding, VideoViewModel> {

    /**
     * Built in setupVideoView and fed every touch that reaches the video view by its
     * OnTouchListener, after that listener has reset the drag state on ACTION_UP.
     */
    public GestureDetector gestureDetector;
    /**
     * Read once in initStatusBar; the end-of-video overlay uses it to size its centre container,
     * full width in portrait and 1.5 times it in landscape.
     */
    public int screenWidth;
    /**
     * Registered in initVModel for the sleep-timer close action, the play-state action and
     * audio-becoming-noisy. onClickAsAudio may unregister it before finishing, which is why
     * onDestroy catches the exception a second unregister throws.
     */
    public VideoPlayerReceiver videoPlayerReceiver;
    /**
     * Stays null until the first nextPlayingVideo event inflates the ViewStub. A ViewStub can be
     * inflated only once, so every later event reuses this binding and only refreshes its content
     * and click handlers.
     */
    public StubVideoFinishShadowBinding stubBinding = null;
    /**
     * The speed dialog is rebuilt whenever it is null or dismissed and is set back to null after a
     * choice, so each opening reflects the current speed. The playlist and more dialogs are built
     * once, in initBottomPlaylistDialog.
     */
    public BtDialogCommonUtil bottomSpeedDialogUtil, listDialogCommonUtil, moreDialogUtil;
    /**
     * While true, double taps and drags are ignored, back presses only bring back the lock toggle,
     * and showVideoController shows the lock toggle but not the bars. Set by a long press or the
     * lock toggle, cleared by the toggle or when completion moves to the next video.
     */
    public boolean isLocked = false; //视频是否被锁定

    /**
     * refreshHideTime schedules an auto-hide only for delays of at least 1000 ms, so SHOW_TIME and
     * FAST_TIME are the two hide delays used by the controls, and UP_AND_DOWN_TIME is the slide
     * duration of that auto-hide.
     */
    private final static int SHOW_TIME = 5000; //显示时间
    private final static int FAST_TIME = 2000; //快速隐藏延时
    private final static int UP_AND_DOWN_TIME = 400; //进出屏速度

    /**
     * Also serves as a flag for the volume drag: it is non-null only after a vertical drag that
     * started in the right-hand zone, and it is set back to null for seek, brightness, dead-zone
     * starts and on ACTION_UP.
     */
    public AudioManager mAudioManager; //声音管理器
    /**
     * Fixed by the first onScroll call of a gesture and reset to -1 on ACTION_UP. A vertical start
     * in the middle dead zone leaves it at -1, so the next scroll event of the same gesture
     * decides again from its own distances.
     */
    public int moveState = -1; //移动状态，-1=未判断；1=左右；2=左亮度；3=右声音
    /**
     * Baselines read once when a brightness or volume drag starts. Every scroll event adds the
     * total finger offset since the gesture began to these values, so offsets are not summed event
     * by event.
     */
    public int currentVolume = 0, currentBright = 125; //当前音量与亮度

    /**
     * Pixel spans that map a drag onto the full range. Example: a portrait screen 2000 px tall
     * gives relativeHeight 1000, so a 500 px upward drag adds 500 / 1000 × 255 = 127.5 to the
     * brightness baseline.
     */
    public float relativeHeight = 0, relativeWidth = 0;
    /**
     * startSeekTime is the slider value when a horizontal drag begins. seekTime is the number of
     * milliseconds a drag across relativeWidth pixels moves, chosen in onScroll from the video
     * duration.
     */
    public long startSeekTime = 0, seekTime = 30000;
    /**
     * rightAdapter fills the landscape drawer list and dialogAdapter the portrait bottom dialog.
     * Both are built over vModel.getNowPlayList() and are highlighted again with updatePosition
     * whenever their panel opens or the current video changes.
     */
    public VideoListAdapter rightAdapter, dialogAdapter;
    /**
     * Both bindings inflate dialog_bottom_queue. The more dialog hides the list, count and mode
     * icon and shows the videoMore panel instead.
     */
    public DialogBottomQueueBinding listDialogBinding, moreDialogBinding;

    /**
     * Holds what the user asked for rather than the player state: onPause pauses without clearing
     * it, so onResume restarts playback, and the end of a seek drag resumes only when it is true.
     */
    public boolean isPlaying = false; //是否播放中


    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.trans)
                .fitsSystemWindows(false)
                .init();

        BarUtils.addMarginTopEqualStatusBarHeight(vBinding.topController);

        screenWidth = ScreenUtils.getAppScreenWidth();
    }

    @Override
    public void initView() {
        setupVideoView();
        // The right-hand drawer cannot be opened by swipe until onConfigurationChanged sees
        // landscape and unlocks it.
        vBinding.getRoot().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupVideoView() {
        // A 10 ms hide makes the screen open with both bars already off screen, and also clears
        // any pending callbacks on the base handler.
        hideVideoController(10);

        // Runs each time a newly set URI finishes preparing, including every change pushed by the
        // LiveData observers in dataBinding.
        vBinding.ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                vBinding.ijkVideoView.start();

                //检查教程是否显示
                checkVideoTipShow();
                isPlaying = true;

                // A stored non-zero position, such as the one initFloatWindow saves with
                // setCurrentPlayTime, is restored by seeking right after start; zero leaves
                // playback at the beginning.
                if (vModel.getCurrentPlayTime() != 0) {
                    vBinding.ijkVideoView.seekTo(vModel.getCurrentPlayTime());
                }

                vBinding.iconVideoPlay.setImageDrawable(ContextCompat.getDrawable(VideoPlayerActivity.this, R.drawable.icon_video_pause));
                // The value drops to 0 before the upper bound changes, so the value still lies
                // inside the range when the new duration is shorter than the previous video's
                // position.
                vBinding.videoProgress.setValueFrom(0);
                vBinding.videoProgress.setValue(0);
                // The duration can be zero or negative before the player knows it; falling back to
                // 1 keeps valueTo above valueFrom. Example: getDuration() returning -1 gives a
                // 0..1 range, which mUpdateProgress widens once the position passes 1.
                int maxDuration = vBinding.ijkVideoView.getDuration() > 0 ? vBinding.ijkVideoView.getDuration() : 1;
                vBinding.videoProgress.setValueTo(maxDuration);
                vBinding.allDuration.setText(vModel.getDurationByTime(vBinding.ijkVideoView.getDuration()));
                vBinding.currentTime.setText(vModel.getDurationByTime(vBinding.ijkVideoView.getCurrentPosition()));
                vBinding.videoProgress.setValue(AbcdUtil.formatSliderValue(vBinding.ijkVideoView.getCurrentPosition(), 0, maxDuration));

                // Only user drags seek. Programmatic setValue calls from the progress loop report
                // fromUser false and are ignored here. The previous video's listener is dropped
                // first, so one drag seeks once.
                vBinding.videoProgress.clearOnChangeListeners();
                vBinding.videoProgress.addOnChangeListener(new Slider.OnChangeListener() {
                    @Override
                    public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                        if (fromUser) {
                            refreshHideTime(FAST_TIME);
                            vBinding.ijkVideoView.seekTo((int) value);
                            vBinding.currentTime.setText(vModel.getDurationByTime((long) value));
                        }
                    }
                });

                // Starts the progress loop 10 ms later; the loop reposts itself only while the
                // player reports playing.
                vBinding.videoProgress.postDelayed(mUpdateProgress, 10);
            }
        });

        // The video view drives the controller through this adapter. show and hide map to this
        // activity's own bar animations, while the timeout, anchor, enable and media-player hooks
        // are left empty.
        vBinding.ijkVideoView.setMediaController(new IMediaController() {
            @Override
            public void show() {
                //长按锁屏后不显示控制器
                showVideoController();
            }

            @Override
            public void show(int timeout) {

            }

            @Override
            public void hide() {
                hideVideoController(300);
            }

            @Override
            public boolean isShowing() {
                // The lock toggle is made visible by showVideoController and hidden by
                // hideVideoController, so its visibility stands for whether the controller is up,
                // even while the screen is locked and the bars stay hidden.
                return vBinding.toggleLockState.getVisibility() == View.VISIBLE;
            }

            @Override
            public void setAnchorView(View view) {

            }

            @Override
            public void setEnabled(boolean b) {

            }

            @Override
            public void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl) {

            }
        });


        vBinding.ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // The finished player is released before any replay or next-video choice.
                vBinding.ijkVideoView.release(false);

                //单曲循环
                if (vModel.getVideoPlayMode() == 0) {
                    hideAllDialog();
                    vModel.replayVideo();
                    return;
                }

                //自动播放下一首
                if (vModel.readNextVideo()) {

                    if (listDialogCommonUtil != null)
                        listDialogCommonUtil.hideBottomDialog();

                    if (moreDialogUtil != null)
                        moreDialogUtil.hideBottomDialog();

                    if (vBinding.getRoot().isDrawerVisible(Gravity.RIGHT))
                        vBinding.getRoot().closeDrawer(Gravity.RIGHT);

                    isLocked = false;
                } else {
                    finish();
                }
            }
        });

        vBinding.ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Shows a toast, then finishes after 300 ms so the message is on screen first. The
                // check inside the delayed task skips finish when the activity is already
                // finishing or destroyed by then.
                new DialogUtil.Builder(VideoPlayerActivity.this)
                        .buildToastDialog(0, "Open video error.")
                        .show();

                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && !isDestroyed()) {
                                    finish();
                                }
                            }
                        }, 300);

                return false;
            }
        });

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            // The detector reports a single tap only after the double-tap window passes, so
            // forwarding it here lets the video view handle plain taps without also seeing each
            // half of a double tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                vBinding.ijkVideoView.onTouchEvent(e);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isLocked)
                    return false;

                if (vBinding.ijkVideoView.isPlaying() && vBinding.ijkVideoView.canPause()) {
                    vBinding.ijkVideoView.pause();
                    isPlaying = false;
                    vBinding.iconVideoPlay.setImageDrawable(ContextCompat.getDrawable(VideoPlayerActivity.this, R.drawable.icon_video_play));
                } else {
                    vBinding.ijkVideoView.start();
                    isPlaying = true;
                    vBinding.videoProgress.postDelayed(mUpdateProgress, 10);
                    vBinding.iconVideoPlay.setImageDrawable(ContextCompat.getDrawable(VideoPlayerActivity.this, R.drawable.icon_video_pause));
                }
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!isLocked) {
                    hideVideoController(200);
                    vBinding.toggleLockState.setImageDrawable(ContextCompat.getDrawable(VideoPlayerActivity.this, R.drawable.icon_lock_screen));
                    vBinding.toggleLockState.setVisibility(View.VISIBLE);
                    isLocked = true;
                }
                super.onLongPress(e);
            }

            //x1,y1手指触摸位置,x2，y2是结束位置,distanceX与distanceY是不断变化的
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isLocked)
                    return false;

                if (moveState == -1) { //判断滑动方向
                    vBinding.settingProgress.setEnabled(false); //滑动时禁用设置滑动条
                    if (Math.abs(distanceX) > Math.abs(distanceY)) { //左右移动
                        moveState = 1; //左右

                        // Seeking starts from the slider value, not the player position, and the
                        // player is paused so it does not advance during the drag.
                        startSeekTime = (long) vBinding.videoProgress.getValue();

                        if (vBinding.ijkVideoView.isPlaying()) { //快进的时候停止播放视频
                            vBinding.ijkVideoView.pause();
                        }
                        if (isPortrait()) { //竖屏计算滑动位移
                            relativeWidth = ScreenUtils.getAppScreenWidth();
                        } else {
                            relativeWidth = ScreenUtils.getAppScreenWidth() * 0.8f;
                        }
                        //根据时长判断快进时间
                        if (vBinding.ijkVideoView.getDuration() < 10 * 1000) {
                            seekTime = 4 * 1000;
                        } else if (vBinding.ijkVideoView.getDuration() < 30 * 1000) {
                            seekTime = 10 * 1000;
                        } else if (vBinding.ijkVideoView.getDuration() < 3 * 60 * 1000) {
                            seekTime = 30 * 1000;
                        } else if (vBinding.ijkVideoView.getDuration() < 10 * 60 * 1000) {
                            seekTime = 60 * 1000;
                        } else {
                            seekTime = 2 * 60 * 1000;
                        }

                        mAudioManager = null;
                    } else { //上下移动，屏幕左侧是亮度，右侧是声音
                        // widthLimit pixels in the middle of the screen start nothing. Example: a
                        // 1080 px portrait screen with widthLimit 100 gives brightness for starts
                        // left of 490 px, volume right of 590 px, and nothing in between.
                        int width = ScreenUtils.getAppScreenWidth();

                        int widthLimit; //屏幕中间不响应的宽度
                        //竖屏或横屏位移计算方式不同
                        if (isPortrait()) {
                            widthLimit = 100;
                            relativeHeight = ScreenUtils.getAppScreenHeight() * 0.5f;
                            relativeWidth = ScreenUtils.getAppScreenWidth();
                        } else {
                            widthLimit = 300;
                            relativeHeight = ScreenUtils.getAppScreenHeight() * 0.9f;
                            relativeWidth = ScreenUtils.getAppScreenWidth() * 0.8f;
                        }

                        if (e1.getX() < (width - widthLimit) / 2.0f) {
                            moveState = 2;
                            mAudioManager = null;
                            // BRIGHTNESS_OVERRIDE_NONE means the system brightness applies. In that
                            // case currentBright keeps its last value, which starts at 125.
                            if (getWindow().getAttributes().screenBrightness != WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) { //存在自定义亮度
                                // screenBrightness is a 0..1 fraction, so it is scaled to the
                                // 0..255 scale the slider and the drag arithmetic use.
                                currentBright = (int) (getWindow().getAttributes().screenBrightness * 255);
                            }
                        } else if (e1.getX() > (width + widthLimit) / 2.0f) {
                            // The current music volume becomes the baseline the drag offset is
                            // added to.
                            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            moveState = 3;
                        } else {
                            mAudioManager = null;
                            moveState = -1;
                        }
                    }
                }

                if (moveState == 1) { //左右
                    //计算目标时间
                    float seekTo = Math.max(0, startSeekTime + ((e2.getX() - e1.getX()) / relativeWidth) * seekTime);
                    vBinding.videoProgress.setValue(AbcdUtil.formatSliderValue(seekTo, vBinding.videoProgress.getValueFrom(), vBinding.videoProgress.getValueTo()));
                    vBinding.currentTime.setText(vModel.getDurationByTime((int) seekTo));

                    // The paused player seeks on every scroll event, so the picture follows the
                    // finger.
                    vBinding.ijkVideoView.seekTo((int) seekTo);
                } else if (moveState == 2) { //控制亮度
                    // The shared settings panel is set up again on each event with the brightness
                    // icon and a 0..255 range; the value is zeroed before the range is set so it
                    // never lies outside the range.
                    vBinding.settingIcon.setImageDrawable(ContextCompat.getDrawable(VideoPlayerActivity.this, R.drawable.brightlight_setting));
                    vBinding.settingProgress.setValueFrom(0);
                    vBinding.settingProgress.setValue(0);
                    vBinding.settingProgress.setValueTo(255);
                    vBinding.settingContainer.setVisibility(View.VISIBLE);
                    // An upward drag makes e1.y minus e2.y positive and raises the value. Example:
                    // baseline 125, relativeHeight 1000 and a 200 px upward drag give 125 + 51 =
                    // 176, which becomes screenBrightness 176 / 255 ≈ 0.69.
                    float light = AbcdUtil.formatSliderValue(currentBright + (e1.getY() - e2.getY()) / relativeHeight * 255, 0, 255);
                    vBinding.settingProgress.setValue(light);

                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Only this window's brightness changes; the system setting is left as it is.
                    lp.screenBrightness = light / 255;
                    getWindow().setAttributes(lp);

                } else if (moveState == 3) { //控制声音
                    //显示对话框
                    if (mAudioManager == null) {
                        // Without an AudioManager the volume step is skipped and the panel is only
                        // hidden 1.5 s later.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (vBinding == null)
                                            return;

                                        vBinding.settingContainer.setVisibility(View.GONE);
                                    }
                                }, 1500);
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    int maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int minVol = 0;
                    // getStreamMinVolume exists only from Android 9; on older versions the range
                    // starts at 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        minVol = mAudioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
                    }
                    vBinding.settingIcon.setImageDrawable(ContextCompat.getDrawable(VideoPlayerActivity.this, R.drawable.volume_setting));
                    vBinding.settingProgress.setValueFrom(minVol);
                    vBinding.settingProgress.setValue(minVol);
                    // A maximum not above the minimum is replaced by 1 so the slider range keeps a
                    // positive width.
                    maxVol = maxVol > minVol ? maxVol : 1;
                    vBinding.settingProgress.setValueTo(maxVol);
                    vBinding.settingContainer.setVisibility(View.VISIBLE);
                    //计算目标音量
                    float targetVol = currentVolume + (e1.getY() - e2.getY()) / relativeHeight * (maxVol - minVol);
                    targetVol = AbcdUtil.formatSliderValue(targetVol, minVol, maxVol);

                    vBinding.settingProgress.setValue(targetVol);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) targetVol, 0);
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }

        });

        vBinding.ijkVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_UP ends the gesture here, before the event reaches the detector: the drag
                // state is cleared, a seek resumes playback only when isPlaying is set, and any
                // other gesture hides the settings panel after 1.5 s.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mAudioManager = null;
                    relativeHeight = 0;

                    if (moveState == 1) { //快进
                        if (isPlaying) {
                            vBinding.ijkVideoView.start();
                            vBinding.videoProgress.postDelayed(mUpdateProgress, 10);
                        }

                    } else { //控制
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (vBinding == null)
                                            return;

                                        vBinding.settingContainer.setVisibility(View.GONE);
                                    }
                                }, 1500);
                    }
                    moveState = -1;
                }
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true claims the whole gesture, so this view keeps receiving the move
                // events the detector needs for scrolling.
                return true;
            }
        });
    }

    /**
     * Runs on every prepare. The tip is shown only in portrait and only until the confirm button
     * stores the shown flag, after which it never appears again.
     */
    public final void checkVideoTipShow() {
        if (SharePrefUtil.isShownVideoTip() || !isPortrait()) { //显示过或横屏模式
            return;
        }

        vBinding.firstTipGroup.setVisibility(View.VISIBLE);
        vBinding.confirmButton.setOnClickListener(view -> {
            SharePrefUtil.setShownVideoTip();
            vBinding.firstTipGroup.setVisibility(View.GONE);
        });
    }

    /**
     * The platform calls this only for configuration changes the activity declares it handles, so
     * rotation adjusts the existing views here instead of recreating the activity. The branch
     * follows isPortrait, that is the last requested orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPortrait()) { //显示正常布局
            // Portrait resets side margins to 15 dp for the outer play and rotate buttons and 10
            // dp for the rest, gives the bottom bar 105 dp, and locks the drawer closed again.
            int sideMargin15 = ConvertUtils.dp2px(15);
            int sideMargin10 = ConvertUtils.dp2px(10);

            ((ViewGroup.MarginLayoutParams) vBinding.iconVideoPlay.getLayoutParams())
                    .setMarginStart(sideMargin15);
            ((ViewGroup.MarginLayoutParams) vBinding.switchScreen.getLayoutParams())
                    .setMarginEnd(sideMargin15);
            ((ViewGroup.MarginLayoutParams) vBinding.iconBack.getLayoutParams())
                    .setMarginStart(sideMargin10);
            ((ViewGroup.MarginLayoutParams) vBinding.iconMore.getLayoutParams())
                    .setMarginEnd(sideMargin10);
            ((ViewGroup.MarginLayoutParams) vBinding.currentTime.getLayoutParams())
                    .setMarginStart(sideMargin10);
            ((ViewGroup.MarginLayoutParams) vBinding.allDuration.getLayoutParams())
                    .setMarginEnd(sideMargin10);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vBinding.toggleLockState.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, sideMargin10, lp.bottomMargin);
            lp.setMarginEnd(sideMargin10);
            vBinding.toggleLockState.setLayoutParams(lp);

            vBinding.bottomController.getLayoutParams().height = ConvertUtils.dp2px(105);

            vBinding.getRoot().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else { //横屏显示对应的侧边栏

            vBinding.getRoot().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // On a notched screen the landscape margins grow by the status-bar height so the edge
            // buttons clear the cutout; without a notch the margins keep their current values.
            if (ImmersionBar.hasNotchScreen(this)) {

                int sideMargin15 = ConvertUtils.dp2px(15) + BarUtils.getStatusBarHeight();
                int sideMargin10 = ConvertUtils.dp2px(10) + BarUtils.getStatusBarHeight();

                ((ViewGroup.MarginLayoutParams) vBinding.iconVideoPlay.getLayoutParams())
                        .setMarginStart(sideMargin15);
                ((ViewGroup.MarginLayoutParams) vBinding.switchScreen.getLayoutParams())
                        .setMarginEnd(sideMargin15);
                ((ViewGroup.MarginLayoutParams) vBinding.iconBack.getLayoutParams())
                        .setMarginStart(sideMargin10);
                ((ViewGroup.MarginLayoutParams) vBinding.iconMore.getLayoutParams())
                        .setMarginEnd(sideMargin10);
                ((ViewGroup.MarginLayoutParams) vBinding.currentTime.getLayoutParams())
                        .setMarginStart(sideMargin10);
                ((ViewGroup.MarginLayoutParams) vBinding.allDuration.getLayoutParams())
                        .setMarginEnd(sideMargin10);

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vBinding.toggleLockState.getLayoutParams();
                lp.setMargins(lp.leftMargin, lp.topMargin, sideMargin10, lp.bottomMargin);
                lp.setMarginEnd(sideMargin10);
                vBinding.toggleLockState.setLayoutParams(lp);
            }

            vBinding.bottomController.getLayoutParams().height = ConvertUtils.dp2px(88);

            // The adapter doubles as a done flag, so the drawer is wired only on the first
            // landscape change. When the model has no playlist yet, no adapter is set and the
            // whole setup, listeners included, runs again on the next landscape change.
            if (vBinding.playlistRecyclerRight.getAdapter() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                vBinding.playlistRecyclerRight.setLayoutManager(layoutManager);

                vBinding.closePlaylistRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (vBinding.getRoot().isDrawerOpen(Gravity.RIGHT))
                            vBinding.getRoot().closeDrawer(Gravity.RIGHT);
                    }
                });

                vBinding.playlistModeRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "MORE" in this label means the drawer shows the more panel, where the
                        // label does not switch modes. Otherwise each tap cycles 0 → 1 → 2 → 0 and
                        // the label names the mode just set.
                        if (vBinding.playlistModeRight.getText().toString().equals("MORE"))
                            return;

                        if (vModel.getVideoPlayMode() == 0) {
                            vBinding.playlistModeRight.setText("Loop All");
                            vModel.setVideoPlayMode(1);
                        } else if (vModel.getVideoPlayMode() == 1) {
                            vBinding.playlistModeRight.setText("Pause after play");
                            vModel.setVideoPlayMode(2);
                        } else {
                            vBinding.playlistModeRight.setText("Loop one");
                            vModel.setVideoPlayMode(0);
                        }
                    }
                });

                if (vModel.getVideoPlayMode() == 0) {
                    vBinding.playlistModeRight.setText("Loop one");
                } else if (vModel.getVideoPlayMode() == 1) {
                    vBinding.playlistModeRight.setText("Loop All");
                } else {
                    vBinding.playlistModeRight.setText("Pause after play");
                }

                vBinding.videoMore.textAsAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickAsAudio();
                    }
                });
                vBinding.videoMore.textTrack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickAudioTrack();
                    }
                });
                vBinding.videoMore.textMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickPlayMode();
                    }
                });
                vBinding.videoMore.textSleep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickSleepTime();
                    }
                });
                vBinding.videoMore.textTrackState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickAudioTrack();
                    }
                });
                vBinding.videoMore.textModeState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickPlayMode();
                    }
                });
                vBinding.videoMore.textSleepState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickSleepTime();
                    }
                });

                if (vModel.getNowPlayList() != null) {
                    rightAdapter = new VideoListAdapter(this, vModel.getNowPlayList(), vModel.getNowPlayingPosition());
                    rightAdapter.setOnVideoClickListener(new VideoListAdapter.OnVideoClickListener() {
                        @Override
                        public void onMoreClick(int position) {
                            rightAdapter.notifyItemRemoved(position);
                            if (!vModel.removeVideoFromList(position)) {
                                finish();
                            } else {
                                if (vModel.getNowPlayCount() == 1) {
                                    vBinding.playlistNumRight.setText("1 song");
                                } else {
                                    vBinding.playlistNumRight.setText(vModel.getNowPlayCount() + " songs");
                                }
                            }
                        }

                        @Override
                        public void baseClick(int position) {
                            // Playback of the chosen row starts through the model, and the new URI
                            // reaches the player through the LiveData observers.
                            vModel.playVideoIndex(position);

                            if (vBinding.getRoot().isDrawerOpen(Gravity.RIGHT))
                                vBinding.getRoot().closeDrawer(Gravity.RIGHT);
                        }
                    });

                    vBinding.playlistRecyclerRight.setAdapter(rightAdapter);

                    if (vModel.getNowPlayCount() == 1) {
                        vBinding.playlistNumRight.setText("1 song");
                    } else {
                        vBinding.playlistNumRight.setText(vModel.getNowPlayCount() + " songs");
                    }

                    // Scrolls the drawer list so the playing entry is in view when the drawer
                    // first opens.
                    layoutManager.scrollToPosition(vModel.getNowPlayingPosition());
                }
            }
        }
    }

    @Override
    public void initClickListener() {
        vBinding.iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        vBinding.proportion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHideTime(FAST_TIME);
                // toggleAspectRatio returns the new mode code, which the switch turns into the
                // label shown in a one-second toast; any unlisted code shows as "Fit".
                int mode = vBinding.ijkVideoView.toggleAspectRatio();
                String text;
                switch (mode) {
                    case 4:
                        text = "16:9";
                        break;
                    case 5:
                        text = "4:3";
                        break;
                    case 3:
                        text = "Screen";
                        break;
                    case 2:
                        text = "Original";
                        break;
                    case 1:
                        text = "Fill";
                        break;
                    default:
                        text = "Fit";
                }

                new DialogUtil.Builder(VideoPlayerActivity.this)
                        .buildToastDialog(0, text)
                        .show(1000);
            }
        });

        vBinding.toggleLockState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLockState();
            }
        });

        vBinding.speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHideTime(FAST_TIME);

                // This listener is replaced by the one set in the dataBinding observers once a
                // video is loaded, and that one does not reset the auto-hide timer.
                if (bottomSpeedDialogUtil == null || bottomSpeedDialogUtil.isDismiss()) {
                    initBottomDialog();
                }

                bottomSpeedDialogUtil.showBottomDialog();
            }
        });

        vBinding.iconWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bars are hidden before asking for the overlay permission. Only success
                // builds the floating window; a refusal leaves the activity playing as before.
                hideVideoController(100);
                PermissionListener listener = new PermissionListener() {
                    @Override
                    public void onSuccess() {
                        initFloatWindow();
                    }

                    @Override
                    public void onFail() {

                    }
                };

                FloatActivity.request(VideoPlayerActivity.this, listener);
            }
        });

        // The app config value is read once, when the listeners are set up; the button appears
        // only when the value is non-empty and only acts while the player has a playing URI.
        if (AbcdPlayerApp.appConfigBeanMutableLiveData.getValue() != null) {
            String redApp = AbcdPlayerApp.appConfigBeanMutableLiveData.getValue().getRedapp();
            if (redApp != null && !TextUtils.isEmpty(redApp)) {
                vBinding.iconRec.setVisibility(View.VISIBLE);
                vBinding.iconRec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshHideTime(FAST_TIME);
                        if (vBinding.ijkVideoView.getPlayingUri() != null) {
                            AbcdUtil.jumpToRecApp(redApp, VideoPlayerActivity.this, vBinding.ijkVideoView.getPlayingUri());
                        }
                    }
                });
            }
        }

        vBinding.switchScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHideTime(FAST_TIME);

                // isPortrait reads the requested orientation, so a screen whose requested
                // orientation is none of the three portrait values is treated as landscape and the
                // first tap requests portrait.
                if (isPortrait()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        vBinding.videoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHideTime(SHOW_TIME);
            }
        });

        vBinding.videoTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus keeps the bars for SHOW_TIME; losing it shortens the wait to
                // FAST_TIME.
                refreshHideTime(b ? SHOW_TIME : FAST_TIME);
            }
        });

        vBinding.iconVideoPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPortrait()) {
                    // A negative delay only cancels the pending auto-hide, so the bars stay up
                    // behind the dialog. The dialog opens only when initBottomPlaylistDialog has
                    // built it.
                    refreshHideTime(-1);
                    if (listDialogCommonUtil != null) {
                        listDialogBinding.orderRecycler.setVisibility(View.VISIBLE);

                        if (dialogAdapter != null) {
                            dialogAdapter.updatePosition(vModel.getNowPlayingPosition());
                        }
                        listDialogBinding.orderSongNum.setVisibility(View.VISIBLE);
                        if (vModel.getVideoPlayMode() == 0) {
                            listDialogBinding.textPlayOrder.setText("Loop one");
                        } else if (vModel.getVideoPlayMode() == 1) {
                            listDialogBinding.textPlayOrder.setText("Loop All");
                        } else {
                            listDialogBinding.textPlayOrder.setText("Pause after play");
                        }

                        listDialogBinding.textPlayOrder.setTextColor(ContextCompat.getColor(VideoPlayerActivity.this, R.color.main_orange));

                        listDialogCommonUtil.showBottomDialog();
                    }

                } else {
                    // In landscape the drawer is switched from its more panel to the playlist, the
                    // current row is highlighted and the mode label is shown in the accent colour
                    // before the drawer opens.
                    hideVideoController(100);
                    vBinding.videoMore.getRoot().setVisibility(View.GONE);
                    vBinding.playlistRecyclerRight.setVisibility(View.VISIBLE);

                    if (rightAdapter != null) {
                        rightAdapter.updatePosition(vModel.getNowPlayingPosition());
                    }

                    vBinding.playlistNumRight.setVisibility(View.VISIBLE);

                    if (vModel.getVideoPlayMode() == 0) {
                        vBinding.playlistModeRight.setText("Loop one");
                    } else if (vModel.getVideoPlayMode() == 1) {
                        vBinding.playlistModeRight.setText("Loop All");
                    } else {
                        vBinding.playlistModeRight.setText("Pause after play");
                    }

                    vBinding.playlistModeRight.setTextColor(ContextCompat.getColor(VideoPlayerActivity.this, R.color.main_orange));
                    vBinding.getRoot().openDrawer(Gravity.RIGHT);
                }
            }
        });

        vBinding.iconMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideVideoController(100);
                if (isPortrait()) {
                    // In portrait nothing opens until both the more dialog and its binding exist.
                    // Each opening refreshes the sleep label from closeIntent and the mode label
                    // from the model.
                    if (moreDialogUtil == null || moreDialogBinding == null)
                        return;

                    moreDialogBinding.textPlayOrder.setText("MORE");

                    if (closeIntent == null) {
                        moreDialogBinding.videoMore.textSleepState.setTextColor(ContextCompat.getColor(VideoPlayerActivity.this, R.color.system_gray));
                        moreDialogBinding.videoMore.textSleepState.setText("OFF");
                    } else {
                        moreDialogBinding.videoMore.textSleepState.setTextColor(ContextCompat.getColor(VideoPlayerActivity.this, R.color.main_orange));
                        moreDialogBinding.videoMore.textSleepState.setText("ON");
                    }

                    if (vModel.getVideoPlayMode() == 0) {
                        moreDialogBinding.videoMore.textModeState.setText("Loop one");
                    } else if (vModel.getVideoPlayMode() == 1) {
                        moreDialogBinding.videoMore.textModeState.setText("Loop All");
                    } else {
                        moreDialogBinding.videoMore.textModeState.setText("Pause after play");
                    }

                    moreDialogUtil.showBottomDialog();
                } else {
                    // In landscape the same drawer shows the more panel: the list and count are
                    // hidden and the header reads "MORE", which also disables the header's mode
                    // cycling.
                    vBinding.videoMore.getRoot().setVisibility(View.VISIBLE);
                    vBinding.playlistRecyclerRight.setVisibility(View.GONE);
                    vBinding.playlistNumRight.setVisibility(View.GONE);

                    if (vModel.getVideoPlayMode() == 0) {
                        vBinding.videoMore.textModeState.setText("Loop one");
                    } else if (vModel.getVideoPlayMode() == 1) {
                        vBinding.videoMore.textModeState.setText("Loop All");
                    } else {
                        vBinding.videoMore.textModeState.setText("Pause after play");
                    }

                    vBinding.playlistModeRight.setText("MORE");
                    if (closeIntent == null) {
                        vBinding.videoMore.textSleepState.setTextColor(ContextCompat.getColor(VideoPlayerActivity.this, R.color.system_gray));
                        vBinding.videoMore.textSleepState.setText("OFF");
                    } else {
                        vBinding.videoMore.textSleepState.setTextColor(ContextCompat.getColor(VideoPlayerActivity.this, R.color.main_orange));
                        vBinding.videoMore.textSleepState.setText("ON");
                    }
                    vBinding.playlistModeRight.setTextColor(ContextCompat.getColor(VideoPlayerActivity.this, R.color.system_gray));

                    vBinding.getRoot().openDrawer(Gravity.RIGHT);
                }

            }
        });

        vBinding.iconVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHideTime(FAST_TIME);

                // Pauses only when the player is playing and allows pausing; in every other case
                // it starts, which also reposts the progress loop.
                if (vBinding.ijkVideoView.isPlaying() && vBinding.ijkVideoView.canPause()) {
                    vBinding.ijkVideoView.pause();
                    isPlaying = false;
                    vBinding.iconVideoPlay.setImageDrawable(ContextCompat.getDrawable(VideoPlayerActivity.this, R.drawable.icon_video_play));
                } else {
                    vBinding.ijkVideoView.start();
                    isPlaying = true;
                    vBinding.videoProgress.postDelayed(mUpdateProgress, 10);
                    vBinding.iconVideoPlay.setImageDrawable(ContextCompat.getDrawable(VideoPlayerActivity.this, R.drawable.icon_video_pause));
                }
            }
        });

        // An empty click handler makes the container consume taps so they do not reach the video
        // view beneath it.
        vBinding.rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截点击事件
            }
        });

        vBinding.iconVideoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHideTime(FAST_TIME);
                // When the model reports no next video, a toast says so and playback is left
                // unchanged; the previous button works the same way for the first video.
                if (!vModel.playNextVideo()) {
                    new DialogUtil.Builder(VideoPlayerActivity.this)
                            .buildToastDialog(0, "This is the last video.")
                            .show();
                }
            }
        });

        vBinding.iconVideoPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshHideTime(FAST_TIME);
                if (!vModel.playPreVideo()) {
                    new DialogUtil.Builder(VideoPlayerActivity.this)
                            .buildToastDialog(0, "This is the first video.")
                            .show();
                }
            }
        });
    }

    /**
     * Only the requested orientation counts: a requested orientation such as unspecified or sensor
     * is reported as not portrait even when the device is held upright.
     */
    public final boolean isPortrait() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }

    /**
     * Moves playback into a system floating window. The current position is saved on the model so
     * the window's player can seek to it once prepared; on permission success the main player is
     * released and this activity finishes, so later callbacks reach the model through
     * VideoViewModel.getInstance().
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initFloatWindow() {
        View floatView = View.inflate(this, R.layout.dialog_floating_video_play, null);
        DialogFloatingVideoPlayBinding floatBinding = DialogFloatingVideoPlayBinding.bind(floatView);

        // The float layout is inflated first, but nothing is set up when the binding is gone or
        // the main player has no URI.
        if (vBinding == null)
            return;

        Uri uri = vBinding.ijkVideoView.getUri();
        if (uri == null)
            return;
        vModel.setCurrentPlayTime(vBinding.ijkVideoView.getCurrentPosition());

        //准备播放器
        floatBinding.floatingVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Each prepare, including those after next or previous through videoBeanObserver,
                // starts playback and then seeks to whatever position the model holds at that
                // moment.
                floatBinding.floatingVideoView.start();
                floatBinding.iconPlay.setImageDrawable(ContextCompat.getDrawable(AbcdPlayerApp.getAppContext(), R.drawable.icon_pause_window));

                floatBinding.floatingVideoView.seekTo(VideoViewModel.getInstance().getCurrentPlayTime());
            }
        });

        floatBinding.floatingVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // The end of a video in the window closes the window, and with it the window's
                // player through onDismiss.
                FloatWindow.destroy();
            }
        });
        //播放视频
        floatBinding.floatingVideoView.setVideoURI(uri);

        floatBinding.iconPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatBinding.floatingVideoView.isPlaying()) {
                    floatBinding.floatingVideoView.pause();
                    floatBinding.iconPlay.setImageDrawable(ContextCompat.getDrawable(AbcdPlayerApp.getAppContext(), R.drawable.icon_play_window));
                } else {
                    floatBinding.floatingVideoView.start();
                    floatBinding.iconPlay.setImageDrawable(ContextCompat.getDrawable(AbcdPlayerApp.getAppContext(), R.drawable.icon_pause_window));
                }
            }
        });

        floatBinding.iconNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next and previous only move the model; the window's player picks up the change
                // through videoBeanObserver while the window is showing.
                VideoViewModel.getInstance().playNextVideo();
            }
        });

        floatBinding.iconPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoViewModel.getInstance().playPreVideo();
            }
        });

        GestureDetector floatDetector;
        floatDetector = new GestureDetector(VideoPlayerActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (FloatWindow.get() == null || FloatWindow.get().getView() == null) {
                    return false;
                }

                if (VideoViewModel.getInstance().floatWindowState == 2) {
                    //隐藏控制器
                    VideoViewModel.getInstance().floatWindowState = 0;
                    ViewPropertyAnimatorCompat fAnimator = ViewCompat.animate(FloatWindow.get().getView());
                    fAnimator.scaleXBy(1);
                    fAnimator.scaleX(0.8f);
                    fAnimator.scaleYBy(1);
                    fAnimator.scaleY(0.8f);
                    fAnimator.setDuration(400);
                    fAnimator.start();
                    floatBinding.hintGroup.setVisibility(View.GONE);

                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VideoViewModel.getInstance().floatWindowState = 1;
                                }
                            }, 410);

                } else if (VideoViewModel.getInstance().floatWindowState == 1) {
                    //显示控制器,设置控制器的位置margin
                    VideoViewModel.getInstance().floatWindowState = 0;
                    ViewPropertyAnimatorCompat fAnimator = ViewCompat.animate(FloatWindow.get().getView());
                    fAnimator.scaleXBy(0.8f);
                    fAnimator.scaleX(1);
                    fAnimator.scaleYBy(0.8f);
                    fAnimator.scaleY(1);
                    fAnimator.setDuration(400);
                    fAnimator.start();

                    int orX = FloatWindow.get().getX();
                    int orY = FloatWindow.get().getY();

                    if (ScreenUtils.getScreenWidth() - orX < ConvertUtils.dp2px(250)) {
                        FloatWindow.get().updateX(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(250));
                    }

                    if (ScreenUtils.getScreenHeight() - orY < ConvertUtils.dp2px(140.625f)) {
                        FloatWindow.get().updateY(ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(140.625f));
                    }

                    floatBinding.hintGroup.setVisibility(View.VISIBLE);

                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VideoViewModel.getInstance().floatWindowState = 2;
                                }
                            }, 410);

                } else if (VideoViewModel.getInstance().floatWindowState == 3) { //已放大但未显示控制器时
                    floatBinding.hintGroup.setVisibility(View.VISIBLE);
                    VideoViewModel.getInstance().floatWindowState = 2;
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (FloatWindow.get() == null || FloatWindow.get().getView() == null) {
                    return false;
                }

                if (VideoViewModel.getInstance().floatWindowState == 2 || VideoViewModel.getInstance().floatWindowState == 3) {
                    //隐藏控制器
                    VideoViewModel.getInstance().floatWindowState = 0;
                    ViewPropertyAnimatorCompat fAnimator = ViewCompat.animate(FloatWindow.get().getView());
                    fAnimator.scaleXBy(1);
                    fAnimator.scaleX(0.8f);
                    fAnimator.scaleYBy(1);
                    fAnimator.scaleY(0.8f);
                    fAnimator.setDuration(400);
                    fAnimator.start();
                    floatBinding.hintGroup.setVisibility(View.GONE);

                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VideoViewModel.getInstance().floatWindowState = 1;
                                }
                            }, 410);
                } else if (VideoViewModel.getInstance().floatWindowState == 1) {
                    //放大窗口但不显示控制器,设置窗口的位置
                    VideoViewModel.getInstance().floatWindowState = 0;
                    ViewPropertyAnimatorCompat fAnimator = ViewCompat.animate(FloatWindow.get().getView());
                    fAnimator.scaleXBy(0.8f);
                    fAnimator.scaleX(1);
                    fAnimator.scaleYBy(0.8f);
                    fAnimator.scaleY(1);
                    fAnimator.setDuration(400);
                    fAnimator.start();

                    int orX = FloatWindow.get().getX();
                    int orY = FloatWindow.get().getY();

                    if (ScreenUtils.getScreenWidth() - orX < ConvertUtils.dp2px(250)) {
                        FloatWindow.get().updateX(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(250));
                    }

                    if (ScreenUtils.getScreenHeight() - orY < ConvertUtils.dp2px(140.625f)) {
                        FloatWindow.get().updateY(ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(140.625f));
                    }

                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VideoViewModel.getInstance().floatWindowState = 3;
                                }
                            }, 410);

                }

                return super.onDoubleTap(e);
            }
        });

        // A tap toggles the window between two settled states, with floatWindowState 0 while the
        // 400 ms animation runs so taps are ignored; the 410 ms delay sets the final state just
        // after the animation ends. State 2 (full size, hint visible) shrinks to 0.8 and becomes
        // 1; state 1 grows back and becomes 2.
        floatBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FloatWindow.get() == null || FloatWindow.get().getView() == null) {
                    return;
                }

                if (VideoViewModel.getInstance().floatWindowState == 2) {
                    //隐藏控制器
                    VideoViewModel.getInstance().floatWindowState = 0;
                    ViewPropertyAnimatorCompat fAnimator = ViewCompat.animate(FloatWindow.get().getView());
                    // The later scaleX call replaces the pending scaleXBy for the same property,
                    // so the window ends at 0.8 of its size whatever its start.
                    fAnimator.scaleXBy(1);
                    fAnimator.scaleX(0.8f);
                    fAnimator.scaleYBy(1);
                    fAnimator.scaleY(0.8f);
                    fAnimator.setDuration(400);
                    fAnimator.start();
                    floatBinding.hintGroup.setVisibility(View.GONE);

                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VideoViewModel.getInstance().floatWindowState = 1;
                                }
                            }, 410);

                } else if (VideoViewModel.getInstance().floatWindowState == 1) {
                    //显示控制器,设置控制器的位置margin
                    VideoViewModel.getInstance().floatWindowState = 0;
                    ViewPropertyAnimatorCompat fAnimator = ViewCompat.animate(FloatWindow.get().getView());
                    fAnimator.scaleXBy(0.8f);
                    fAnimator.scaleX(1);
                    fAnimator.scaleYBy(0.8f);
                    fAnimator.scaleY(1);
                    fAnimator.setDuration(400);
                    fAnimator.start();

                    int orX = FloatWindow.get().getX();
                    int orY = FloatWindow.get().getY();

                    // Before growing, the window is pulled back so the full 250 dp box fits.
                    // Example: a 1080 px wide screen at density 3 makes 250 dp 750 px; at x = 500
                    // only 580 px remain, so x moves to 330.
                    if (ScreenUtils.getScreenWidth() - orX < ConvertUtils.dp2px(250)) {
                        FloatWindow.get().updateX(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(250));
                    }

                    if (ScreenUtils.getScreenHeight() - orY < ConvertUtils.dp2px(140.625f)) {
                        FloatWindow.get().updateY(ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(140.625f));
                    }

                    floatBinding.hintGroup.setVisibility(View.VISIBLE);

                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VideoViewModel.getInstance().floatWindowState = 2;
                                }
                            }, 410);

                }
            }
        });

        floatBinding.fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current window position is handed to the model before the new activity
                // starts; the window's player is then stopped and the window destroyed, and the
                // new activity's onStart also destroys any window still present.
                Intent intent = new Intent(AbcdPlayerApp.getAppContext(), VideoPlayerActivity.class);
                VideoViewModel.getInstance().setNowPlayVideo(floatBinding.floatingVideoView.getCurrentPosition());
                // The activity that built the window has finished, so the app context starts it.
                AbcdPlayerApp.getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                floatBinding.floatingVideoView.stopPlayback();
                FloatWindow.destroy();
            }
        });

        /*------------监听视频切换--------------*/
        VideoViewModel.getInstance().videoBeanObserver = new Observer<VideoBean>() {
            @Override
            public void onChanged(VideoBean videoBean) {
                if (videoBean == null)
                    return;

                if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
                    floatBinding.floatingVideoView.setVideoURI(AbcdUtil.getVideoUriFromId(videoBean.id));
                } else {
                    VideoViewModel.getInstance().nowPlayingVideo.removeObserver(VideoViewModel.getInstance().videoBeanObserver);
                }
            }
        };


        // The window is 250 by 140.625 dp, which is 250 × 9 / 16, so its shape is 16:9; it starts
        // at the right edge, 250 dp above the bottom.
        FloatWindow.B builder = FloatWindow.with(getApplicationContext());
        builder.setView(floatBinding.getRoot());
        builder.setWidth(ConvertUtils.dp2px(250));
        builder.setHeight(ConvertUtils.dp2px(140.625f));
        builder.setX(ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(250));
        builder.setY(ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250));
        builder.setDesktopShow(true);
        builder.setMoveType(2);
        builder.setViewStateListener(new ViewStateListener() {
            @Override
            public void onPositionUpdate(int x, int y) {
                if (FloatWindow.get() == null || FloatWindow.get().getView() == null)
                    return;

                if (x < 0) {
                    FloatWindow.get().updateX(0);
                }

                if (x > ScreenUtils.getScreenWidth() - FloatWindow.get().getView().getLayoutParams().width) {
                    FloatWindow.get().updateX(ScreenUtils.getScreenWidth() - FloatWindow.get().getView().getLayoutParams().width);
                }

                if (y < 0) {
                    FloatWindow.get().updateY(0);
                }

                if (y > ScreenUtils.getScreenHeight() - FloatWindow.get().getView().getLayoutParams().height) {
                    FloatWindow.get().updateY(ScreenUtils.getScreenHeight() - FloatWindow.get().getView().getLayoutParams().height);
                }
            }

            @Override
            public void onShow() {
                // observeForever is used because the activity that owns this code finishes once
                // the window is up, so no lifecycle owner would keep a normal observation alive.
                VideoViewModel.getInstance().nowPlayingVideo.observeForever(VideoViewModel.getInstance().videoBeanObserver);
            }

            @Override
            public void onHide() {

            }

            @Override
            public void onDismiss() {
                floatBinding.floatingVideoView.stopPlayback();
                VideoViewModel.getInstance().nowPlayingVideo.removeObserver(VideoViewModel.getInstance().videoBeanObserver);
            }

            @Override
            public void onMoveAnimStart() {

            }

            @Override
            public void onMoveAnimEnd() {

            }

            @Override
            public void onBackToDesktop() {

            }
        });
        builder.setPermissionListener(new PermissionListener() {
            @Override
            public void onSuccess() {
                // State 2 followed by the delayed performClick runs the full-size branch of the
                // root click handler, so the window settles at 0.8 scale in state 1 with the hint
                // hidden.
                VideoViewModel.getInstance().floatWindowState = 2;

                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (floatBinding == null)
                                    return;

                                floatBinding.getRoot().performClick();
                            }
                        }, 300);

                // The main player is released and the activity finished only after permission
                // succeeds; on failure the window's player is stopped instead.
                vBinding.ijkVideoView.release(true);
                finish();
            }

            @Override
            public void onFail() {
                floatBinding.floatingVideoView.stopPlayback();
            }
        });
        builder.build();
        FloatWindow.get().show();
    }

    /**
     * List positions 0..5 are passed straight to setPlaySpeed, so the order of these labels must
     * match the speeds the model keeps. The adapter marks getSpeedPosition() as selected when the
     * dialog is built.
     */
    public final void initBottomDialog() {
        List<String> list = new ArrayList<>();
        list.add(" 0.5 X");
        list.add(" 0.75 X");
        list.add(" 1.0 X (Default)");
        list.add(" 1.25 X");
        list.add(" 1.5 X");
        list.add(" 2.0 X");
        bottomSpeedDialogUtil = new BtDialogCommonUtil();

        View bottomView = View.inflate(this, R.layout.dialog_bottom_video_speed, null);
        DialogBottomVideoSpeedBinding bottomBinding = DialogBottomVideoSpeedBinding.bind(bottomView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        bottomBinding.audioModeRecycler.setLayoutManager(layoutManager);
        BottomSpeedAdapter adapter = new BottomSpeedAdapter(this, list, vModel.getSpeedPosition());
        adapter.setBaseListener(new BaseAdapter.BaseListener() {
            @Override
            public void baseClick(int position) {

                // With the binding or model gone the dialog is only dismissed and dropped, and no
                // speed is applied.
                if (vBinding == null || vModel == null) {
                    if (bottomSpeedDialogUtil != null) {
                        bottomSpeedDialogUtil.dismissBottomDialog();
                        bottomSpeedDialogUtil = null;
                    }

                    return;
                }

                // The model stores the chosen position, the player gets the matching speed, and
                // the label shows it with an " X" suffix; dropping the dialog afterwards makes the
                // next tap build a fresh one with the new selection.
                vModel.setPlaySpeed(position);
                vBinding.ijkVideoView.setPlaySpeed(vModel.getPlaySpeed());
                vBinding.speedText.setText(vModel.getPlaySpeed() + " X");

                if (bottomSpeedDialogUtil != null) {
                    bottomSpeedDialogUtil.dismissBottomDialog();
                    bottomSpeedDialogUtil = null;
                }
            }
        });
        bottomBinding.audioModeRecycler.setAdapter(adapter);

        bottomSpeedDialogUtil.initBottomDialog(this, bottomBinding.getRoot());
    }

    /**
     * Called from dataBinding; each dialog is built only while its holder is null. If the model
     * has no playlist at that time, the list dialog is built without an adapter and dialogAdapter
     * stays null, and this method does not build it again.
     */
    public final void initBottomPlaylistDialog() {

        if (listDialogCommonUtil == null) {
            View bottomView = View.inflate(this, R.layout.dialog_bottom_queue, null);
            listDialogBinding = DialogBottomQueueBinding.bind(bottomView);

            listDialogBinding.iconPlayOrder.setVisibility(View.GONE);
            listDialogBinding.textPlayOrder.setTextColor(ContextCompat.getColor(this, R.color.main_orange));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // Each tap cycles the play mode 0 → 1 → 2 → 0 and the label names the mode just set.
            listDialogBinding.textPlayOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (vModel.getVideoPlayMode() == 0) {
                        listDialogBinding.textPlayOrder.setText("Loop All");
                        vModel.setVideoPlayMode(1);
                    } else if (vModel.getVideoPlayMode() == 1) {
                        listDialogBinding.textPlayOrder.setText("Pause after play");
                        vModel.setVideoPlayMode(2);
                    } else {
                        listDialogBinding.textPlayOrder.setText("Loop one");
                        vModel.setVideoPlayMode(0);
                    }
                }
            });

            if (vModel.getVideoPlayMode() == 0) {
                listDialogBinding.textPlayOrder.setText("Loop one");
            } else if (vModel.getVideoPlayMode() == 1) {
                listDialogBinding.textPlayOrder.setText("Loop All");
            } else {
                listDialogBinding.textPlayOrder.setText("Pause after play");
            }

            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listDialogBinding.orderRecycler.setLayoutManager(layoutManager);

            if (vModel.getNowPlayList() != null) {
                dialogAdapter = new VideoListAdapter(this, vModel.getNowPlayList(), vModel.getNowPlayingPosition());
                dialogAdapter.setOnVideoClickListener(new VideoListAdapter.OnVideoClickListener() {
                    @Override
                    public void onMoreClick(int position) {
                        // Same removal flow as the drawer list, but the count label uses the word
                        // video.
                        dialogAdapter.notifyItemRemoved(position);
                        if (!vModel.removeVideoFromList(position)) {
                            finish();
                        } else {
                            if (vModel.getNowPlayCount() == 1) {
                                listDialogBinding.orderSongNum.setText("1 video");
                            } else {
                                listDialogBinding.orderSongNum.setText(vModel.getNowPlayCount() + " videos");
                            }
                        }
                    }

                    @Override
                    public void baseClick(int position) {
                        // The chosen row is played through the model and the dialog is hidden, not
                        // dismissed, so it can be shown again.
                        vModel.playVideoIndex(position);
                        if (listDialogCommonUtil != null)
                            listDialogCommonUtil.hideBottomDialog();
                    }
                });

                listDialogBinding.orderRecycler.setAdapter(dialogAdapter);

                if (vModel.getNowPlayCount() == 1) {
                    listDialogBinding.orderSongNum.setText("1 video");
                } else {
                    listDialogBinding.orderSongNum.setText(vModel.getNowPlayCount() + " videos");
                }

                layoutManager.scrollToPosition(vModel.getNowPlayingPosition());
            }

            listDialogCommonUtil = new BtDialogCommonUtil();
            listDialogCommonUtil.initBottomDialog(this, listDialogBinding.getRoot());
        }


        if (moreDialogUtil == null) {
            View moreView = View.inflate(this, R.layout.dialog_bottom_queue, null);
            moreDialogBinding = DialogBottomQueueBinding.bind(moreView);

            moreDialogBinding.iconPlayOrder.setVisibility(View.GONE);
            moreDialogBinding.videoMore.getRoot().setVisibility(View.VISIBLE);
            moreDialogBinding.orderSongNum.setVisibility(View.GONE);
            moreDialogBinding.orderRecycler.setVisibility(View.GONE);
            moreDialogBinding.textPlayOrder.setText("MORE");

            // Initial labels only; the more button refreshes the sleep and mode labels each time
            // it opens the dialog.
            if (closeIntent == null) {
                moreDialogBinding.videoMore.textSleepState.setTextColor(ContextCompat.getColor(VideoPlayerActivity.this, R.color.system_gray));
                moreDialogBinding.videoMore.textSleepState.setText("OFF");
            } else {
                moreDialogBinding.videoMore.textSleepState.setTextColor(ContextCompat.getColor(VideoPlayerActivity.this, R.color.main_orange));
                moreDialogBinding.videoMore.textSleepState.setText("ON");
            }


            if (vModel.getVideoPlayMode() == 0) {
                moreDialogBinding.videoMore.textModeState.setText("Loop one");
            } else if (vModel.getVideoPlayMode() == 1) {
                moreDialogBinding.videoMore.textModeState.setText("Loop All");
            } else {
                moreDialogBinding.videoMore.textModeState.setText("Pause after play");
            }
            moreDialogBinding.textPlayOrder.setTextColor(ContextCompat.getColor(this, R.color.system_gray));

            // Each action is wired twice, on its name and on its state label, so a tap on either
            // opens the same picker.
            moreDialogBinding.videoMore.textAsAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAsAudio();
                }
            });
            moreDialogBinding.videoMore.textTrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAudioTrack();
                }
            });
            moreDialogBinding.videoMore.textMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPlayMode();
                }
            });
            moreDialogBinding.videoMore.textSleep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSleepTime();
                }
            });
            moreDialogBinding.videoMore.textTrackState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAudioTrack();
                }
            });
            moreDialogBinding.videoMore.textModeState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPlayMode();
                }
            });
            moreDialogBinding.videoMore.textSleepState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSleepTime();
                }
            });


            if (vModel.getNowPlayList() != null) {
                if (vModel.getNowPlayCount() == 1) {
                    moreDialogBinding.orderSongNum.setText("1 video");
                } else {
                    moreDialogBinding.orderSongNum.setText(vModel.getNowPlayCount() + " videos");
                }
            }

            moreDialogUtil = new BtDialogCommonUtil();
            moreDialogUtil.initBottomDialog(this, moreDialogBinding.getRoot());
        }
    }

    /**
     * The picker's position is written straight to setVideoPlayMode, so its order must match modes
     * 0, 1 and 2 used by the labels. Labels in the drawer and dialogs pick up the new mode the
     * next time those panels open.
     */
    public final void onClickPlayMode() {
        hideAllDialog();

        new DialogUtil.Builder(VideoPlayerActivity.this)
                .buildSelectModeDialog(vModel.getVideoPlayMode(),
                        new DialogUtil.OnDialogButtonListener() {
                            @Override
                            public void onItemClick(int position) {
                                vModel.setVideoPlayMode(position);
                            }
                        }).show();
    }

    /**
     * The speed dialog is hidden in either orientation. Portrait hides the two bottom dialogs;
     * landscape closes the drawer, which holds the same content there.
     */
    public final void hideAllDialog() {
        if (bottomSpeedDialogUtil != null) {
            bottomSpeedDialogUtil.hideBottomDialog();
        }

        if (isPortrait()) {
            if (listDialogCommonUtil != null) {
                listDialogCommonUtil.hideBottomDialog();
            }

            if (moreDialogUtil != null) {
                moreDialogUtil.hideBottomDialog();
            }
        } else {
            if (vBinding.getRoot().isDrawerOpen(Gravity.RIGHT)) {
                vBinding.getRoot().closeDrawer(Gravity.RIGHT);
            }
        }
    }

    /**
     * Non-null while a sleep alarm is set from this screen; the more panels read that to show ON
     * or OFF.
     */
    public PendingIntent closeIntent = null;

    public final void onClickSleepTime() {
        hideAllDialog();

        new DialogUtil.Builder(VideoPlayerActivity.this)
                .buildPickerDialog(new DialogUtil.OnDialogButtonListener() {
                    @Override
                    public void onSleepTime(long time) {
                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                        // A zero time cancels any active timer. Otherwise any existing
                        // alarm is cancelled and a new exact RTC_WAKEUP alarm is set at the
                        // absolute wall-clock time given. A non-null closeIntent is what the
                        // ON/OFF labels show.
                        if (time == 0) {
                            if (closeIntent != null) alarmManager.cancel(closeIntent);
                            closeIntent = null;
                        } else {
                            if (closeIntent != null) {
                                alarmManager.cancel(closeIntent);
                            }

                            // A broadcast to this app, which the registered VideoPlayerReceiver gets.
                            Intent closeVideo = new Intent("abcd_close_video");
                            closeVideo.setPackage(getPackageName());
                            // Request code 0 with an Intent that compares equal on every call
                            // yields the same PendingIntent token, which is what cancel matches
                            // against.
                            closeIntent = PendingIntent.getBroadcast(VideoPlayerActivity.this, 0, closeVideo, PendingIntent.FLAG_IMMUTABLE);
                            // setExactAndAllowWhileIdle exists from Android 6 and lets the alarm
                            // fire during Doze; older versions use setExact.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, closeIntent);
                            } else {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, closeIntent);
                            }
                        }
                    }
                }).show();
    }

    /**
     * Lists the audio tracks the player reports, named by language or else "Track N"; the chosen
     * one is selected on the player and shown in both more panels.
     */
    public final void onClickAudioTrack() {
        hideAllDialog();
        MediaPlayer.TrackInfo[] tracks = vBinding.ijkVideoView.getTrackInfo();
        // trackIndexes maps a row in the picker to the player's track index. Example: tracks
        // [video, audio "eng", audio "und"] give trackIndexes [1, 2] and names ["eng", "Track 2"],
        // the number counting audio tracks found so far.
        List<Integer> trackIndexes = new ArrayList<>();
        List<String> trackNames = new ArrayList<>();
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                trackIndexes.add(i);
                String language = tracks[i].getLanguage();
                trackNames.add(TextUtils.isEmpty(language) || "und".equals(language) ? "Track " + trackIndexes.size() : language);
            }
        }
        if (trackIndexes.isEmpty()) {
            new DialogUtil.Builder(this).buildToastDialog(1, "This video has no audio track").show();
            return;
        }
        // The player plays the first audio track unless told otherwise.
        int selected = Math.max(0, trackIndexes.indexOf(vBinding.ijkVideoView.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)));

        // A new dialog is built on each call, reusing the speed-picker layout with its title
        // changed.
        BtDialogCommonUtil trackDialogUtil = new BtDialogCommonUtil();
        View bottomView = View.inflate(this, R.layout.dialog_bottom_video_speed, null);
        DialogBottomVideoSpeedBinding bottomBinding = DialogBottomVideoSpeedBinding.bind(bottomView);
        ((TextView) bottomView.findViewById(R.id.speed_title)).setText("Audio track");
        bottomBinding.audioModeRecycler.setLayoutManager(new LinearLayoutManager(this));
        BottomSpeedAdapter adapter = new BottomSpeedAdapter(this, trackNames, selected);
        adapter.setBaseListener(new BaseAdapter.BaseListener() {
            @Override
            public void baseClick(int position) {
                // The chosen track is selected by its player index, and the state labels in both
                // the drawer panel and the portrait more dialog are updated, whichever one is
                // showing.
                vBinding.ijkVideoView.selectTrack(trackIndexes.get(position));
                vBinding.videoMore.textTrackState.setText(trackNames.get(position));
                if (moreDialogBinding != null) {
                    moreDialogBinding.videoMore.textTrackState.setText(trackNames.get(position));
                }
                trackDialogUtil.dismissBottomDialog();
            }
        });
        bottomBinding.audioModeRecycler.setAdapter(adapter);
        trackDialogUtil.initBottomDialog(this, bottomBinding.getRoot());
        trackDialogUtil.showBottomDialog();
    }

    public final void onClickAsAudio() {
        hideAllDialog();
        if (vModel != null) {
            // Only when the model takes over as audio is the receiver unregistered and the
            // activity finished; onDestroy then swallows the exception from unregistering the same
            // receiver again.
            if (vModel.playAsAudio(this)) {
                unregisterReceiver(videoPlayerReceiver);
                finish();
            }
        }
    }

    public final void toggleLockState() {
        // Locking hides the bars and the lock toggle itself, so a later tap brings back only the
        // toggle. Unlocking shows the bars and starts the auto-hide timer.
        isLocked = !isLocked;
        if (isLocked) {
            hideVideoController(100);
            vBinding.toggleLockState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_lock_screen));
        } else {
            showVideoController();
            vBinding.toggleLockState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_unlock_screen));
        }
    }

    /**
     * Slides the top bar up 60 dp and the bottom bar down 100 dp over duration ms, then marks both
     * GONE once that time passes. The lock toggle and status bar hide at once. Pending auto-hides
     * are dropped first.
     */
    public final void hideVideoController(long duration) {
        // Clearing every callback on the base handler cancels a pending auto-hide and the GONE
        // step of an earlier hide.
        getBaseHandler().removeCallbacksAndMessages(null);

        if (vBinding == null) {
            return;
        }

        vBinding.toggleLockState.setVisibility(View.GONE);
        BarUtils.setStatusBarVisibility(this, false);

        ViewPropertyAnimatorCompat topAnimator = ViewCompat.animate(vBinding.topController);
        // translationY replaces the pending translationYBy for the same property, so the bars end
        // at -60 dp and +100 dp whatever their start.
        topAnimator.translationYBy(0);
        topAnimator.translationY(-ConvertUtils.dp2px(60));
        topAnimator.setDuration(duration);
        topAnimator.start();

        ViewPropertyAnimatorCompat bottomAnimator = ViewCompat.animate(vBinding.bottomController);
        bottomAnimator.translationYBy(0);
        bottomAnimator.translationY(ConvertUtils.dp2px(100));
        bottomAnimator.setDuration(duration);
        bottomAnimator.start();

        // The bars are set GONE only after the slide time. A show within that time runs
        // refreshHideTime, which clears this pending step.
        getBaseHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vBinding != null) {
                    vBinding.topController.setVisibility(View.GONE);
                    vBinding.bottomController.setVisibility(View.GONE);
                }
            }
        }, duration);
    }

    public final void showVideoController() {
        if (vBinding == null) {
            return;
        }

        // Run first so the pending GONE step of a hide is cancelled and a fresh 2 s auto-hide is
        // queued, even when the screen is locked.
        refreshHideTime(FAST_TIME);

        vBinding.toggleLockState.setVisibility(View.VISIBLE);

        // While locked only the lock toggle shows, so the user can reach unlock without the other
        // controls.
        if (isLocked)
            return;

        BarUtils.setStatusBarVisibility(this, true);
        vBinding.topController.setVisibility(View.VISIBLE);
        vBinding.bottomController.setVisibility(View.VISIBLE);

        ViewPropertyAnimatorCompat topAnimator = ViewCompat.animate(vBinding.topController);
        // The bars start from their hidden offsets and slide to 0 in 300 ms.
        topAnimator.translationYBy(-ConvertUtils.dp2px(60));
        topAnimator.translationY(0);
        topAnimator.setDuration(300);
        topAnimator.start();

        ViewPropertyAnimatorCompat bottomAnimator = ViewCompat.animate(vBinding.bottomController);
        bottomAnimator.translationYBy(ConvertUtils.dp2px(100));
        bottomAnimator.translationY(0);
        bottomAnimator.setDuration(300);
        bottomAnimator.start();
    }

    /**
     * Every call first clears the handler. Delays under 1000 ms schedule nothing, so
     * refreshHideTime(-1) keeps the bars up; refreshHideTime(2000) hides them in 2 s with a 400 ms
     * slide.
     */
    public final void refreshHideTime(long time) {
        getBaseHandler().removeCallbacksAndMessages(null);
        if (time >= 1000) {
            //延时隐藏控制器
            getBaseHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideVideoController(UP_AND_DOWN_TIME);
                }
            }, time);
        }
    }

    /**
     * Runs on the slider's message queue every 10 ms while the player plays, and stops reposting
     * itself once it is paused or stopped, so each start path posts it again.
     */
    public Runnable mUpdateProgress = new Runnable() {
        public void run() {
            if (vBinding == null || vModel == null) {
                return;
            }

            synchronized (this) {
                long progress = vBinding.ijkVideoView.getCurrentPosition();
                float min = vBinding.videoProgress.getValueFrom();
                float max = vBinding.videoProgress.getValueTo();

                // A position below the range start is clamped to it. Past the end, the range is
                // widened to the real duration, which covers a prepare that fell back to 0..1.
                // Example: range 0..1, position 5000, duration 60000 give range 0..60000 and value
                // 5000.
                if (progress < min) {
                    progress = (long) min;
                } else if (progress > max) {
                    max = vBinding.ijkVideoView.getDuration();
                    // A duration still not above the start gives a one-millisecond range, and the
                    // position is clamped to it.
                    if (max <= min) {
                        max = (long) min + 1;
                    }

                    // The value is set to the start before the end moves so it is never outside
                    // the range during the change.
                    vBinding.videoProgress.setValue(min);
                    vBinding.videoProgress.setValueTo(max);
                    if (progress > max) {
                        progress = (long) max;
                    }
                }

                vBinding.videoProgress.setValue(progress);
                vBinding.currentTime.setText(vModel.getDurationByTime(vBinding.ijkVideoView.getCurrentPosition()));

                if (vBinding.ijkVideoView.isPlaying()) {
                    vBinding.videoProgress.postDelayed(mUpdateProgress, 10);
                } else {
                    vBinding.videoProgress.removeCallbacks(this);
                }
            }
        }
    };

    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        // The singleton is used instead of the provider so the floating window and any new
        // instance of this activity share the same model.
        vModel = VideoViewModel.getInstance();

        // The receiver gets the video view and this activity; the filter is kept on the model and
        // registered right away.
        videoPlayerReceiver = new VideoPlayerReceiver(vBinding.ijkVideoView, VideoPlayerActivity.this);
        vModel.intentFilter = new IntentFilter();
        vModel.intentFilter.addAction("abcd_close_video");
        vModel.intentFilter.addAction("com.ixtalix.musicplayer.playstatechanged");
        vModel.intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(videoPlayerReceiver, vModel.intentFilter);
    }

    @Override
    public View initVBinding() {
        vBinding = ActivityVideoPlayerBinding.inflate(getLayoutInflater());
        return vBinding.getRoot();
    }

    @Override
    public void dataBinding() {

        // The dialogs are built before the observers start so the current-video observers can
        // update the list dialog's highlight.
        initBottomPlaylistDialog();

        // Each URI replaces the current video: playback stops, the new URI loads and the stored
        // speed is applied. The speed label is rewritten only for speeds other than 1, and the
        // speed button's listener is replaced.
        vModel.nowPlayingVideoUri.observe(this, new Observer<Uri>() {
            @Override
            public void onChanged(Uri uri) {
                if (uri == null)
                    return;

                vBinding.ijkVideoView.stopPlayback();
                vBinding.ijkVideoView.setVideoURI(uri);
                vBinding.ijkVideoView.setPlaySpeed(vModel.getPlaySpeed());
                if (vModel.getPlaySpeed() != 1) {
                    vBinding.speedText.setText(vModel.getPlaySpeed() + " X");
                }
                //底部弹窗
                vBinding.speedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomSpeedDialogUtil == null || bottomSpeedDialogUtil.isDismiss()) {
                            initBottomDialog();
                        }

                        bottomSpeedDialogUtil.showBottomDialog();
                    }
                });

                vBinding.videoTitle.setText(vModel.currentName);

                // Open panels are re-highlighted at once; closed ones update when next opened.
                if (vBinding.getRoot().isDrawerOpen(Gravity.RIGHT)) {
                    if (vBinding.playlistRecyclerRight.getAdapter() != null && vBinding.playlistRecyclerRight.getAdapter() instanceof VideoListAdapter) {
                        ((VideoListAdapter) vBinding.playlistRecyclerRight.getAdapter()).updatePosition(vModel.getNowPlayingPosition());
                    }
                }

                if (listDialogCommonUtil != null && listDialogCommonUtil.isShowing()) {
                    if (listDialogBinding.orderRecycler.getAdapter() != null && listDialogBinding.orderRecycler.getAdapter() instanceof VideoListAdapter) {
                        ((VideoListAdapter) listDialogBinding.orderRecycler.getAdapter()).updatePosition(vModel.getNowPlayingPosition());
                    }
                }
            }
        });

        // Same flow as the URI observer, except the URI is derived from the bean id and the title
        // comes from the bean.
        vModel.nowPlayingVideo.observe(this, new Observer<VideoBean>() {
            @Override
            public void onChanged(VideoBean videoBean) {
                if (videoBean == null)
                    return;

                vBinding.ijkVideoView.stopPlayback();
                vBinding.ijkVideoView.setVideoURI(AbcdUtil.getVideoUriFromId(videoBean.id));
                vBinding.ijkVideoView.setPlaySpeed(vModel.getPlaySpeed());
                if (vModel.getPlaySpeed() != 1) {
                    vBinding.speedText.setText(vModel.getPlaySpeed() + " X");
                }
                vBinding.speedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bottomSpeedDialogUtil == null || bottomSpeedDialogUtil.isDismiss()) {
                            initBottomDialog();
                        }
                        bottomSpeedDialogUtil.showBottomDialog();
                    }
                });
                vBinding.videoTitle.setText(videoBean.title);

                if (vBinding.getRoot().isDrawerOpen(Gravity.RIGHT)) {
                    if (vBinding.playlistRecyclerRight.getAdapter() != null && vBinding.playlistRecyclerRight.getAdapter() instanceof VideoListAdapter) {
                        ((VideoListAdapter) vBinding.playlistRecyclerRight.getAdapter()).updatePosition(vModel.getNowPlayingPosition());
                    }
                }

                if (listDialogCommonUtil != null && listDialogCommonUtil.isShowing()) {
                    if (listDialogBinding.orderRecycler.getAdapter() != null && listDialogBinding.orderRecycler.getAdapter() instanceof VideoListAdapter) {
                        ((VideoListAdapter) listDialogBinding.orderRecycler.getAdapter()).updatePosition(vModel.getNowPlayingPosition());
                    }
                }
            }
        });


        // Shows the end-of-video overlay for the next video. Setup done only on first inflation
        // includes the mode check that hides the countdown for mode 2; later events keep that
        // visibility whatever the mode is then.
        vModel.nextPlayingVideo.observe(this, new Observer<VideoBean>() {
            @Override
            public void onChanged(VideoBean videoBean) {
                if (videoBean == null)
                    return;

                if (stubBinding == null) {
                    stubBinding = StubVideoFinishShadowBinding.bind(vBinding.stubFinishShadow.inflate());

                    if (isPortrait()) {
                        // In portrait the back button drops below the status bar; in landscape it
                        // moves right by the status-bar height.
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) stubBinding.iconBackFinish.getLayoutParams();
                        lp.setMargins(lp.leftMargin, lp.topMargin + BarUtils.getStatusBarHeight(), lp.rightMargin, lp.bottomMargin);
                    } else {
                        ((ViewGroup.MarginLayoutParams) stubBinding.iconBackFinish.getLayoutParams()).setMarginStart(ConvertUtils.dp2px(10) + BarUtils.getStatusBarHeight());
                    }

                    if (vModel.getVideoPlayMode() == 2) {
                        stubBinding.nextLottieView.removeAllAnimatorListeners();
                        stubBinding.nextLottieView.setVisibility(View.GONE);
                    } else {
                        stubBinding.nextLottieView.setVisibility(View.VISIBLE);
                    }


                    ViewGroup.LayoutParams lp = stubBinding.centerContainer.getLayoutParams();
                    if (isPortrait()) {
                        lp.width = screenWidth;
                    } else {
                        lp.width = (int) (1.5f * screenWidth);
                    }

                    stubBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //拦截点击
                        }
                    });
                }
                stubBinding.getRoot().setVisibility(View.VISIBLE);
                // The cover, title and duration are refreshed on every event, and every button
                // handler is set again so it targets this event's video.
                MyGlide.loadVideoFade(VideoPlayerActivity.this, videoBean.id, stubBinding.nextCover);
                stubBinding.nextTitle.setText(videoBean.title);
                stubBinding.videoDuration.setText(vModel.getDurationByTime(videoBean.duration));
                stubBinding.iconBackFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stubBinding.nextLottieView.cancelAnimation();
                        stubBinding.nextLottieView.removeAllAnimatorListeners();
                        finish();
                    }
                });
                stubBinding.buttonReplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Replay goes through playPreVideo on the model and hides the overlay.
                        vModel.playPreVideo();
                        stubBinding.nextLottieView.cancelAnimation();
                        stubBinding.nextLottieView.removeAllAnimatorListeners();
                        stubBinding.getRoot().setVisibility(View.GONE);
                    }
                });
                stubBinding.buttonNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Next loads the given video straight into the player, without going
                        // through the model's LiveData.
                        stubBinding.nextLottieView.cancelAnimation();
                        stubBinding.nextLottieView.removeAllAnimatorListeners();
                        stubBinding.getRoot().setVisibility(View.GONE);

                        vBinding.ijkVideoView.setVideoURI(AbcdUtil.getVideoUriFromId(videoBean.id));
                        vBinding.videoTitle.setText(videoBean.title);
                    }
                });

                // Only mode 1 with a visible countdown plays it. Its end loads the next video by
                // itself, and tapping it skips the wait. Each event adds a fresh listener, so
                // clearing listeners on every exit keeps earlier listeners from firing on later
                // runs.
                if (vModel.getVideoPlayMode() == 1) {
                    if (stubBinding.nextLottieView.getVisibility() == View.VISIBLE) {
                        stubBinding.nextLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                stubBinding.nextLottieView.removeAllAnimatorListeners();
                                stubBinding.getRoot().setVisibility(View.GONE);
                                vBinding.ijkVideoView.setVideoURI(AbcdUtil.getVideoUriFromId(videoBean.id));
                                vBinding.videoTitle.setText(videoBean.title);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });

                        stubBinding.nextLottieView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stubBinding.nextLottieView.cancelAnimation();
                                stubBinding.nextLottieView.removeAllAnimatorListeners();
                                stubBinding.getRoot().setVisibility(View.GONE);
                                vBinding.ijkVideoView.setVideoURI(AbcdUtil.getVideoUriFromId(videoBean.id));
                                vBinding.videoTitle.setText(videoBean.title);
                            }
                        });

                        stubBinding.nextLottieView.playAnimation();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While locked, back does not leave the screen; it only shows the lock toggle so the user
        // can unlock.
        if (!isLocked) {
            super.onBackPressed();
        } else {
            showVideoController();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Returning to this screen closes any floating window, so only one player runs.
        if (FloatWindow.get() != null) {
            FloatWindow.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPlaying is left as it is so onResume can restart playback.
        if (vBinding.ijkVideoView.canPause()) {
            vBinding.ijkVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The progress loop is removed before posting so a resume does not leave two loops
        // running. Music from the app's audio player is paused so it does not play over the video.
        if (isPlaying && vBinding.ijkVideoView.isPlayable()) {
            vBinding.ijkVideoView.start();
            vBinding.videoProgress.removeCallbacks(mUpdateProgress);
            vBinding.videoProgress.postDelayed(mUpdateProgress, 10);
        }

        if (MusicPlayManager.isPlaying()) {
            MusicPlayManager.playOrPause();
        }
    }

    @Override
    public void onDestroy() {

        // Only the speed dialog is dismissed here; the other dialogs are not touched.
        if (bottomSpeedDialogUtil != null)
            bottomSpeedDialogUtil.dismissBottomDialog();

        // The receiver may already be unregistered by onClickAsAudio; unregisterReceiver throws
        // IllegalArgumentException then, and it is ignored.
        try {
            unregisterReceiver(videoPlayerReceiver);
        } catch (IllegalArgumentException ignored) {
        }

        vBinding.ijkVideoView.release(false);

        // A running countdown is cancelled and its listeners removed so its end handler cannot
        // load a video after the player is released.
        if (stubBinding != null) {
            stubBinding.nextLottieView.cancelAnimation();
            stubBinding.nextLottieView.removeAllAnimatorListeners();
        }
        super.onDestroy();
    }
}

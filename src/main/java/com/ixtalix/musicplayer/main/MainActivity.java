/*
 * Hosts the app's main screen: a three-page ViewPager (music, video, trending), a left drawer, an
 * overlay container for detail fragments, and a bottom bar that shows either the local music
 * controller or an inflated stub bound to the tube player. Incoming view or send intents are
 * routed by openWithIntent, first once the music service connects and then on each new intent.
 * Broadcasts from the playback service reach mPlaybackStatus, and the registered
 * MusicStateListener turns them into updateBottomController, updatePlayState and updateQueue
 * calls. Two bottom-sheet queue dialogs, one for local music or video and one for the tube list,
 * are built lazily, cached, and filled through LiveData observers set up in dataBinding. The two
 * progress runnables share overFlowCounter and reschedule themselves only while their player is
 * playing.
 */
package com.ixtalix.musicplayer.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.base.BaseActivity;
import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.databinding.ActivityMainBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomQueueBinding;
import com.ixtalix.musicplayer.databinding.StubTubeBottomBinding;
import com.ixtalix.musicplayer.music.MusicFragment;
import com.ixtalix.musicplayer.music.adapter.QueueAdapter;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.util.MusicService;
import com.ixtalix.musicplayer.music.util.MusicStateListener;
import com.ixtalix.musicplayer.music.util.PlaybackStatus;
import com.ixtalix.musicplayer.music.view.EqualizerActivity;
import com.ixtalix.musicplayer.music.view.MusicDetailActivity;
import com.ixtalix.musicplayer.music.view.MusicSecFragment;
import com.ixtalix.musicplayer.tube.TubeFragment;
import com.ixtalix.musicplayer.tube.adapter.TubeQueueAdapter;
import com.ixtalix.musicplayer.tube.bean.TrendingBean;
import com.ixtalix.musicplayer.tube.view.TubeSecFragment;
import com.ixtalix.musicplayer.tube.view.UTubePlayActivity;
import com.ixtalix.musicplayer.utils.AbcdUtil;
import com.ixtalix.musicplayer.utils.BtDialogCommonUtil;
import com.ixtalix.musicplayer.utils.DialogUtil;
import com.ixtalix.musicplayer.utils.MyGlide;
import com.ixtalix.musicplayer.utils.MyLogUtil;
import com.ixtalix.musicplayer.utils.PermissionUtil;
import com.ixtalix.musicplayer.utils.RateDialogUtils;
import com.ixtalix.musicplayer.utils.UpdateDialogUtils;
import com.ixtalix.musicplayer.video.VideoFragment;
import com.ixtalix.musicplayer.video.VideoViewModel;
import com.ixtalix.musicplayer.video.adapter.VideoListAdapter;
import com.ixtalix.musicplayer.video.view.VideoPlayerActivity;
import com.ixtalix.musicplayer.video.view.VideoSecFragment;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * vBinding and vModel come from BaseActivity and are filled by initVBinding and initVModel below;
 * nearly every method here dereferences them.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, MainViewModel> {

    /**
     * Queue adapter for the music list in the bottom sheet. It is replaced on every playLiveQueue
     * emission, and updateBottomController uses it to move the highlighted song while the sheet is
     * showing.
     */
    public QueueAdapter adapter;
    /**
     * Broadcast receiver created in onCreate, registered in onStart for the service's playback
     * actions and unregistered in onDestroy.
     */
    public PlaybackStatus mPlaybackStatus;

    /**
     * Overlay fragment now shown in innerFragmentContainer, set by the replaceTo methods;
     * hideSecFragment clears the music and video references after removing them.
     */
    public MusicSecFragment musicSecFragment;
    public TubeSecFragment tubeSecFragment;
    public VideoSecFragment videoSecFragment;

    /**
     * Binding of the tube bottom bar. It stays null until initStubView inflates the ViewStub, and
     * the tube paths check it before use.
     */
    public StubTubeBottomBinding stubBinding;

    /**
     * View and wrapper for the tube queue sheet, built by showBottomTubeAdapter and reused until
     * the sheet is dismissed.
     */
    public DialogBottomQueueBinding tubeDialogBinding;
    public BtDialogCommonUtil tubeDialogCommonUtil;

    /**
     * View and wrapper for the local queue sheet. The playLiveQueue and playLiveVideoQueue
     * observers fill dialogBinding only while btDialogCommonUtil is non-null.
     */
    public DialogBottomQueueBinding dialogBinding;
    public BtDialogCommonUtil btDialogCommonUtil;

    /**
     * Adapter for a video queue shown in the same sheet, set by the playLiveVideoQueue observer.
     */
    public VideoListAdapter videoListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate so that it exists before onStart registers it.
        mPlaybackStatus = new PlaybackStatus(this);
    }

    @Override
    public void initStatusBar() {
        // The status bar is transparent and content is not fitted to system windows, so the views
        // drawn under it need the extra top margins added next.
        ImmersionBar.with(this).statusBarColor(R.color.trans).fitsSystemWindows(false).init();
        BarUtils.addMarginTopEqualStatusBarHeight(vBinding.iconMainMenu);
        BarUtils.addMarginTopEqualStatusBarHeight(vBinding.textMainTitle);
        BarUtils.addMarginTopEqualStatusBarHeight(vBinding.iconMainSearch);
    }

    @Override
    public void initView() {
        // Pages are built only after storage access is granted; on denial the activity finishes
        // and no pages are created.
        PermissionUtil.requestStorage(this, isAgree -> {
            if (isAgree) {
                List<BaseFragment> baseFragments = new ArrayList<>();
                // Page order fixes the indices used everywhere else: 0 music, 1 video, 2 trending.
                // onPageSelected, the tab clicks and openWithIntent all rely on these indices.
                baseFragments.add(MusicFragment.newInstance());
                baseFragments.add(VideoFragment.newInstance());
                baseFragments.add(TubeFragment.newInstance());

                // 设置默认Fragment
                vBinding.mainViewPager.setAdapter(new MainPagerAdapter(baseFragments, getSupportFragmentManager()));
                vBinding.bottomTab.musicTabSelected.setVisibility(View.VISIBLE);
                vBinding.bottomTab.trendingTabSelected.setVisibility(View.GONE);
                vBinding.bottomTab.videoTabSelected.setVisibility(View.GONE);
                vBinding.textMainTitle.setText("Music");
                vBinding.mainViewPager.setCurrentItem(0);
                // With three pages, a limit of 3 keeps every page attached, so switching tabs does
                // not recreate the fragments.
                vBinding.mainViewPager.setOffscreenPageLimit(3);

                // Tab listeners are attached only here, after the adapter exists, so tapping a tab
                // before permission is granted does nothing.
                initBottomTabClick();
            } else {
                finish();
            }
        });

        // Registered outside the permission callback, so bottom-bar updates run even while the
        // permission request is still pending.
        addMusicStateListener(new MusicStateListener() {
            @Override
            public void restartLoader() {

            }

            @Override
            public void onPlaylistChanged() {
                // Dropping the cached wrapper makes showBottomQueueAdapter rebuild the sheet on
                // its next open, and makes updateQueue skip refreshes until then.
                btDialogCommonUtil = null;
            }

            @Override
            public void onMetaChanged() {
                // Callbacks that arrive while vBinding is null are skipped, since the update
                // methods write to the binding.
                if (vBinding == null) {
                    return;
                }
                updateBottomController();
            }

            @Override
            public void onQueueChanged() {
                updateQueue();
            }

            @Override
            public void onPlayPauseChanged() {
                if (vBinding == null) {
                    return;
                }
                updatePlayState();
            }
        });
    }

    @Override
    public void initClickListener() {
        vBinding.iconMainMenu.setOnClickListener(v -> {
            vBinding.getRoot().openDrawer(Gravity.LEFT);
        });
        vBinding.iconMainSearch.setOnClickListener(v -> {
        });
        // Search is hidden and its click listener is empty, so the icon has no effect.
        vBinding.iconMainSearch.setVisibility(View.GONE);

        vBinding.bottomToggle.setOnClickListener(v -> {
            // The toggle icon is not changed here; it follows the service's play state through
            // onPlayPauseChanged.
            MusicPlayManager.playOrPause();
        });

        vBinding.bottomController.setOnClickListener(v -> {
            // The detail screen opens only when the service reports a current audio id or
            // isOpenOne is true. With an id of -1 and isOpenOne false, the tap is ignored.
            if (MusicPlayManager.getCurrentAudioId() == -1 && !MusicPlayManager.isOpenOne()) {
                return;
            }
            startActivity(new Intent(this, MusicDetailActivity.class));
        });

        vBinding.bottomLike.setOnClickListener(v -> {
            vModel.toggleCurrentLikeState();
        });

        vBinding.equalizerContainer.setOnClickListener(v -> {
            startActivity(new Intent(this, EqualizerActivity.class));
        });

        vBinding.rateContainer.setOnClickListener(v -> {
            vBinding.getRoot().closeDrawer(Gravity.LEFT);
            // The drawer closes first so the dialog does not sit over it. A null result means
            // nothing is shown; otherwise the dialog is 85% of the app screen width.
            RateDialogUtils rateDialogUtils = RateDialogUtils.createRateDialog(this, false);
            if (rateDialogUtils != null) {
                rateDialogUtils.show(ScreenUtils.getAppScreenWidth() * 0.85f);
            }
        });

        vBinding.bottomPlayList.setOnClickListener(v -> {
            showBottomQueueAdapter();
        });
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The launch intent is handled here rather than in onCreate, so the URIs it carries reach
        // MusicPlayManager only once the service connection exists.
        openWithIntent(getIntent());
    }

    public final void initBottomTabClick() {
        vBinding.mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator and the title in step with swipes; any index other than
                // 1 or 2 falls back to Music.
                if (position == 2) {
                    vBinding.bottomTab.musicTabSelected.setVisibility(View.GONE);
                    vBinding.bottomTab.trendingTabSelected.setVisibility(View.VISIBLE);
                    vBinding.bottomTab.videoTabSelected.setVisibility(View.GONE);
                    vBinding.textMainTitle.setText("Trending");
                } else if (position == 1) {
                    vBinding.bottomTab.musicTabSelected.setVisibility(View.GONE);
                    vBinding.bottomTab.trendingTabSelected.setVisibility(View.GONE);
                    vBinding.bottomTab.videoTabSelected.setVisibility(View.VISIBLE);
                    vBinding.textMainTitle.setText("Video");
                } else {
                    vBinding.bottomTab.musicTabSelected.setVisibility(View.VISIBLE);
                    vBinding.bottomTab.trendingTabSelected.setVisibility(View.GONE);
                    vBinding.bottomTab.videoTabSelected.setVisibility(View.GONE);
                    vBinding.textMainTitle.setText("Music");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        vBinding.bottomTab.musicTab.setOnClickListener(v -> {
            // A tap on the tab that is already selected is ignored, so it neither closes an open
            // overlay nor resets the page.
            if (vBinding.bottomTab.musicTabSelected.getVisibility() == View.VISIBLE) {
                return;
            }
            // An open detail overlay is removed at once, without the slide animation, before the
            // page changes.
            hideSecFragmentNoAnim();

            vBinding.bottomTab.musicTabSelected.setVisibility(View.VISIBLE);
            vBinding.bottomTab.trendingTabSelected.setVisibility(View.GONE);
            vBinding.bottomTab.videoTabSelected.setVisibility(View.GONE);
            vBinding.textMainTitle.setText("Music");

            vBinding.mainViewPager.setCurrentItem(0);
        });

        vBinding.bottomTab.videoTab.setOnClickListener(v -> {
            if (vBinding.bottomTab.videoTabSelected.getVisibility() == View.VISIBLE) {
                return;
            }
            hideSecFragmentNoAnim();

            vBinding.bottomTab.musicTabSelected.setVisibility(View.GONE);
            vBinding.bottomTab.trendingTabSelected.setVisibility(View.GONE);
            vBinding.bottomTab.videoTabSelected.setVisibility(View.VISIBLE);
            vBinding.textMainTitle.setText("Video");

            vBinding.mainViewPager.setCurrentItem(1);
        });

        vBinding.bottomTab.trendingTab.setOnClickListener(v -> {
            if (vBinding.bottomTab.trendingTabSelected.getVisibility() == View.VISIBLE) {
                return;
            }
            hideSecFragmentNoAnim();

            vBinding.bottomTab.musicTabSelected.setVisibility(View.GONE);
            vBinding.bottomTab.trendingTabSelected.setVisibility(View.VISIBLE);
            vBinding.bottomTab.videoTabSelected.setVisibility(View.GONE);
            vBinding.textMainTitle.setText("Trending");

            vBinding.mainViewPager.setCurrentItem(2);
        });
    }

    public final void showBottomQueueAdapter() {
        // The sheet is rebuilt only when no wrapper exists or the last one was dismissed.
        // Otherwise the cached sheet is shown again with its list and mode label as they were.
        if (btDialogCommonUtil == null || btDialogCommonUtil.isDismiss()) {
            View view = View.inflate(this, R.layout.dialog_bottom_queue, null);
            dialogBinding = DialogBottomQueueBinding.bind(view);

            dialogBinding.iconPlayOrder.setOnClickListener(v -> {
                // The label follows the value togglePlayMode returns: 0 is play in order, 1 is
                // shuffle, and anything else is single cycle.
                int newMode = MusicPlayManager.togglePlayMode();
                if (newMode == 0) {
                    dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cycle_orange));
                    dialogBinding.textPlayOrder.setText("Play in order");
                } else if (newMode == 1) {
                    dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_random_orange));
                    dialogBinding.textPlayOrder.setText("Shuffle play");
                } else {
                    dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_singlecycle_orange));
                    dialogBinding.textPlayOrder.setText("Single cycle");
                }
            });


            // The opening label reads getRepeatMode, whose values map differently from the
            // toggle's return: 2 shows play in order, 0 shows shuffle, and anything else shows
            // single cycle. For example, a repeat mode of 0 opens the sheet with Shuffle play.
            int currentMode = MusicPlayManager.getRepeatMode();
            if (currentMode == 2) {
                dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cycle_orange));
                dialogBinding.textPlayOrder.setText("Play in order");
            } else if (currentMode == 0) {
                dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_random_orange));
                dialogBinding.textPlayOrder.setText("Shuffle play");
            } else {
                dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_singlecycle_orange));
                dialogBinding.textPlayOrder.setText("Single cycle");
            }

            // The list is not filled here. The getQueueSongs results arrive through the
            // playLiveQueue or playLiveVideoQueue observer, which reads btDialogCommonUtil and
            // dialogBinding at the moment it fires.
            vModel.getQueueSongs(this);

            btDialogCommonUtil = new BtDialogCommonUtil();
            btDialogCommonUtil.initBottomDialog(this, dialogBinding.getRoot(), 400);
        }

        btDialogCommonUtil.showBottomDialog();
    }

    public final void showBottomTubeAdapter() {
        // Same caching rule as the music sheet: the sheet is rebuilt only when it is absent or was
        // dismissed.
        if (tubeDialogCommonUtil == null || tubeDialogCommonUtil.isDismiss()) {
            View view = View.inflate(this, R.layout.dialog_bottom_queue, null);
            tubeDialogBinding = DialogBottomQueueBinding.bind(view);

            tubeDialogBinding.iconPlayOrder.setOnClickListener(v -> {
                int newMode = vModel.tubeViewModel.togglePlayMode();
                if (newMode == 0) {
                    tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cycle_orange));
                    tubeDialogBinding.textPlayOrder.setText("Play in order");
                } else if (newMode == 1) {
                    tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_random_orange));
                    tubeDialogBinding.textPlayOrder.setText("Shuffle play");
                } else {
                    tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_singlecycle_orange));
                    tubeDialogBinding.textPlayOrder.setText("Single cycle");
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            tubeDialogBinding.orderRecycler.setLayoutManager(linearLayoutManager);

            // Without a tube view model or a playing list, the sheet is created empty, with no
            // adapter and no count text.
            if (vModel.tubeViewModel != null && vModel.tubeViewModel.getPlayingList() != null) {
                TubeQueueAdapter tubeAdapter = new TubeQueueAdapter(this, vModel.tubeViewModel.getPlayingList(), vModel.tubeViewModel.getCurrentPosition());
                // Picking an item restarts playback at that index, loads its stream into the
                // player and closes the sheet.
                tubeAdapter.setMoreClickListener((data, index) -> {
                    vModel.tubeViewModel.initPlayVideo(this, data, index);
                    vModel.tubeViewModel.getUrlIntoIjk(this);
                    tubeDialogCommonUtil.dismissBottomDialog();
                });
                tubeAdapter.setBaseListener(pos -> {
                    // The count is recomputed from the list after removal. A list of one reads "1
                    // music"; any other size, including zero, reads "N musics".
                    vModel.tubeViewModel.removePosition(this, pos);
                    if (vModel.tubeViewModel.getPlayingList().size() == 1) {
                        tubeDialogBinding.orderSongNum.setText("1 music");
                    } else {
                        tubeDialogBinding.orderSongNum.setText(vModel.tubeViewModel.getPlayingList().size() + " musics");
                    }
                });
                tubeDialogBinding.orderRecycler.setAdapter(tubeAdapter);
                if (vModel.tubeViewModel.getPlayingList().size() == 1) {
                    tubeDialogBinding.orderSongNum.setText("1 music");
                } else {
                    tubeDialogBinding.orderSongNum.setText(vModel.tubeViewModel.getPlayingList().size() + " musics");
                }
                // Opens the list scrolled to the item that is playing.
                linearLayoutManager.scrollToPosition(vModel.tubeViewModel.getCurrentPosition());
            }

            tubeDialogCommonUtil = new BtDialogCommonUtil();
            tubeDialogCommonUtil.initBottomDialog(this, tubeDialogBinding.getRoot(), 400);
        }
        // Runs on every show, so a cached sheet also reflects mode changes made elsewhere; a null
        // mode is shown as play in order.
        Integer mode = vModel.tubeViewModel.tubePlayMode.getValue();
        if (mode == null || mode == 0) {
            tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cycle_orange));
            tubeDialogBinding.textPlayOrder.setText("Play in order");
        } else if (mode == 1) {
            tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_random_orange));
            tubeDialogBinding.textPlayOrder.setText("Shuffle play");
        } else {
            tubeDialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_singlecycle_orange));
            tubeDialogBinding.textPlayOrder.setText("Single cycle");
        }

        tubeDialogCommonUtil.showBottomDialog();
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter f = new IntentFilter();
        // Play and pause changes
        f.addAction("com.ixtalix.musicplayer.playstatechanged");
        // Track changes
        f.addAction("com.ixtalix.musicplayer.metachanged");
        // Track queue changes
        f.addAction("com.ixtalix.musicplayer.queuechanged");
        // Update a list, probably the playlist fragment's
        f.addAction("com.ixtalix.musicplayer.refresh");
        // A different audio file has been selected for playback
        f.addAction("com.ixtalix.musicplayer.playlistchanged");
        // Service encountered an error
        f.addAction("com.ixtalix.musicplayer.trackerror");
        // Registered in onStart and unregistered only in onDestroy, so broadcasts keep arriving
        // while the activity is stopped.
        registerReceiver(mPlaybackStatus, f);
    }

    /**
     * Handles an intent delivered to the already running activity
     *
     * @param intent the intent that contains the file path or id to open
     */

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the launch intent, which waits for the service connection, a new intent is
        // handled at once.
        openWithIntent(intent);
    }

    /**
     * Dispatch works in this order. With no MIME type, a data URI ending in "mp3" plays as music;
     * without a data URI, the MIME type of the first clip entry picks audio or video. With a type
     * and a data URI, an audio type plays music and any other type opens the video player. With a
     * type but no data URI, the first clip item plays by an audio or video type prefix. Anything
     * else is ignored.
     */
    public final void openWithIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getType() == null) {
            if (intent.getData() != null) {
                if (intent.getData().toString().endsWith("mp3")) {
                    // The page switches only when no overlay fragment is open, so an open detail
                    // view stays in front.
                    if (vBinding.innerFragmentContainer.getVisibility() == View.GONE) {
                        vBinding.mainViewPager.setCurrentItem(0);
                    }
                    MusicPlayManager.playOneMusic(intent.getData());
                }
            } else if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0
                    && intent.getClipData().getDescription() != null
                    && intent.getClipData().getItemAt(0).getUri() != null) {
                // The MIME type of the clip description's first entry decides the kind; other
                // entries and items are ignored.
                if (intent.getClipData().getDescription().getMimeType(0).startsWith("audio")) {
                    if (vBinding.innerFragmentContainer.getVisibility() == View.GONE) {
                        vBinding.mainViewPager.setCurrentItem(0);
                    }
                    MusicPlayManager.playOneMusic(intent.getClipData().getItemAt(0).getUri());
                } else if (intent.getClipData().getDescription().getMimeType(0).startsWith("video")) {
                    if (vBinding.innerFragmentContainer.getVisibility() == View.GONE) {
                        vBinding.mainViewPager.setCurrentItem(1);
                    }

                    // The URI is handed to the shared VideoViewModel first. The player activity
                    // starts 100 ms later, and the start is skipped if the activity is finishing
                    // or destroyed by then.
                    VideoViewModel.getInstance().setOnePlayVideo(intent.getClipData().getItemAt(0).getUri());
                    getBaseHandler().postDelayed(() -> {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        startActivity(new Intent(this, VideoPlayerActivity.class));
                    }, 100);
                }
            }
        } else if (intent.getData() != null) {
            if (intent.getType().startsWith("audio")) {
                if (vBinding.innerFragmentContainer.getVisibility() == View.GONE) {
                    vBinding.mainViewPager.setCurrentItem(0);
                }
                MusicPlayManager.playOneMusic(intent.getData());
            } else {
                if (vBinding.innerFragmentContainer.getVisibility() == View.GONE) {
                    vBinding.mainViewPager.setCurrentItem(1);
                }

                VideoViewModel.getInstance().setOnePlayVideo(intent.getData());
                getBaseHandler().postDelayed(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    startActivity(new Intent(this, VideoPlayerActivity.class));
                }, 100);

            }
        } else if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0
                && intent.getClipData().getItemAt(0).getUri() != null) {
            // With no data URI, only the first clip item is used; a type that is neither audio nor
            // video does nothing.
            if (intent.getType().startsWith("audio")) {
                if (vBinding.innerFragmentContainer.getVisibility() == View.GONE) {
                    vBinding.mainViewPager.setCurrentItem(0);
                }
                MusicPlayManager.playOneMusic(intent.getClipData().getItemAt(0).getUri());
            } else if (intent.getType().startsWith("video")) {
                if (vBinding.innerFragmentContainer.getVisibility() == View.GONE) {
                    vBinding.mainViewPager.setCurrentItem(1);
                }

                VideoViewModel.getInstance().setOnePlayVideo(intent.getClipData().getItemAt(0).getUri());
                getBaseHandler().postDelayed(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    startActivity(new Intent(this, VideoPlayerActivity.class));
                }, 100);
            }
        }
    }

    /**
     * Shared by both progress runnables. Each run subtracts one and adds it back only when it
     * reschedules, so the value stays at 0 along a steady chain. Starting from 0, a run drops it
     * to -1, passes the below-zero test, and returns it to 0.
     */
    public int overFlowCounter = 0;
    /**
     * True between onPause and onResume. mUpdateProgress does not reschedule while it is set, but
     * tubeUpdateProgress ignores it.
     */
    public boolean fragmentPaused = false;

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the music service if the connection was lost, but only while the app is in the
        // foreground.
        if (MusicPlayManager.mService == null && AppUtils.isAppForeground()) {
            bindService();
        }
        fragmentPaused = false;
        if (vBinding != null) {
            // Restarts the music progress loop, which stops rescheduling while fragmentPaused is
            // true.
            vBinding.songProgressNormal.postDelayed(mUpdateProgress, 10);
        }
        // A value of 3 or more triggers the automatic rate dialog once. Resetting it to -1 right
        // away keeps the dialog from coming back on the next resume, even when creation returns
        // null.
        if (AbcdPlayerApp.needShowRate >= 3f) {
            RateDialogUtils rateDialogUtils = RateDialogUtils.createRateDialog(this, true);
            AbcdPlayerApp.needShowRate = -1f;
            if (rateDialogUtils != null) {
                if (vBinding.getRoot().isDrawerVisible(Gravity.LEFT)) {
                    vBinding.getRoot().closeDrawer(Gravity.LEFT);
                }
                rateDialogUtils.show(ScreenUtils.getAppScreenWidth() * 0.85f);
            }
        }
        if (stubBinding != null) {
            stubBinding.playerView.onResume();
            // isIntercept marks playback that onPause paused. Only that playback is resumed here,
            // so a pause the user made stays paused.
            if (vModel.tubeViewModel.isIntercept && vModel.tubeViewModel.simpleExoPlayer != null) {
                vModel.tubeViewModel.playTubeIjk();
                vModel.tubeViewModel.isIntercept = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentPaused = true;
        if (stubBinding != null) {
            stubBinding.playerView.onPause();

            // Only a playing player is paused and flagged, which lets onResume tell this pause
            // apart from one the user made.
            if (vModel.tubeViewModel.simpleExoPlayer != null && vModel.tubeViewModel.simpleExoPlayer.isPlaying()) {
                vModel.tubeViewModel.pauseTubeIjk();
                vModel.tubeViewModel.isIntercept = true;
            }
        }
    }

    public final void updateBottomController() {
        // Whether the tube player exists decides the bottom bar. With no player, the music
        // controller is shown and filled; with one, the tube stub is shown instead.
        if (vModel == null || vModel.tubeViewModel == null || vModel.tubeViewModel.simpleExoPlayer == null) {
            vBinding.bottomController.setVisibility(View.VISIBLE);
            vBinding.stubTubeBottom.setVisibility(View.GONE);

            vBinding.bottomSongName.setText(MusicPlayManager.getTrackName());
            vBinding.bottomArtist.setText(MusicPlayManager.getArtistName());

            int playButtonId = MusicPlayManager.isPlaying() ? R.drawable.icon_pause : R.drawable.bottom_play;
            vBinding.bottomToggle.setImageDrawable(ContextCompat.getDrawable(this, playButtonId));

            int onFavoriteCurrent = MusicPlayManager.isLiked() ? R.drawable.bottom_like_selected :
                    R.drawable.bottom_like;
            vBinding.bottomLike.setImageDrawable(ContextCompat.getDrawable(this, onFavoriteCurrent));

            // For a video source, the thumbnail is loaded by the current audio id. For music, the
            // embedded cover is used, or a default background when there is none.
            if (MusicPlayManager.getPlayMusicOrVideo() == MusicService.SOURCE_VIDEO) {
                MyGlide.loadVideoFade(this, MusicPlayManager.getCurrentAudioId(), vBinding.bottomImage);
            } else {
                Bitmap cover = MusicPlayManager.getCurrentCover(this);
                if (cover != null) {
                    MyGlide.loadFade(this, cover, vBinding.bottomImage);
                } else {
                    vBinding.bottomImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.item_default_bg));
                }
            }
            vBinding.songProgressNormal.postDelayed(mUpdateProgress, 10);
            // The duration is cast to int and forced positive so the bar always has a max of at
            // least 1; a zero or negative duration gives a max of 1. The progress is reset to 0
            // before the new max is set.
            int duration = (int) MusicPlayManager.duration();
            if (duration <= 0) {
                duration = 1;
            }
            vBinding.songProgressNormal.setProgress(0);
            vBinding.songProgressNormal.setMax(duration);

            vBinding.songProgressNormal.postDelayed(mUpdateProgress, 10);

            // Open queue lists are refreshed only while the sheet is showing.
            if (btDialogCommonUtil != null && btDialogCommonUtil.isShowing()) {
                if (adapter != null) {
                    adapter.updatePlaySong();
                }
                if (videoListAdapter != null) {
                    videoListAdapter.updatePlayVideo();
                }
            }
        } else {
            vBinding.bottomController.setVisibility(View.GONE);
            // A ViewStub can be inflated only once, so the stub is inflated only when no binding
            // exists yet.
            if (stubBinding == null) {
                initStubView();
            }
            vBinding.stubTubeBottom.setVisibility(View.VISIBLE);
        }
    }

    public final void updatePlayState() {
        // Refreshes only the toggle and like icons and restarts the progress loop; titles and the
        // cover are left to updateBottomController.
        int playButtonId = MusicPlayManager.isPlaying() ? R.drawable.icon_pause : R.drawable.bottom_play;
        vBinding.bottomToggle.setImageDrawable(ContextCompat.getDrawable(this, playButtonId));

        int onFavoriteCurrent = MusicPlayManager.isLiked() ? R.drawable.bottom_like_selected :
                R.drawable.bottom_like;
        vBinding.bottomLike.setImageDrawable(ContextCompat.getDrawable(this, onFavoriteCurrent));
        vBinding.songProgressNormal.postDelayed(mUpdateProgress, 10);
    }

    public final void updateQueue() {
        // There is nothing to refresh until the sheet has been built once; the new list comes back
        // through the queue observers.
        if (btDialogCommonUtil != null) {
            vModel.getQueueSongs(this);
        }
    }

    /**
     * 更新进度条的任务
     */
    public Runnable mUpdateProgress = new Runnable() {

        // Reads the service position, maps it onto the bar, and reposts itself while music is
        // playing so that each read lands about half a second past a whole second. For example, at
        // 12,300 ms the delay is 1500 - 300 = 1200 ms, so the next read falls near 13,500 ms.
        // Delays range from 501 to 1500 ms.
        @Override
        public void run() {
            if (vBinding == null || vModel == null) {
                return;
            }
            long pos = MusicPlayManager.position();

            vBinding.songProgressNormal.setProgress(AbcdUtil.formatSliderValue(pos, 0.0f,
                    vBinding.songProgressNormal.getMax()));
            overFlowCounter--;

            if (MusicPlayManager.isPlaying()) {
                int interval = (int) (1500 - pos % 1000);
                if (overFlowCounter < 0 && !fragmentPaused) {
                    overFlowCounter += 1;
                    vBinding.songProgressNormal.postDelayed(mUpdateProgress, interval);
                }
            } else {
                // When playback stops, pending runs of this task are removed and the loop ends;
                // updatePlayState and onResume start it again.
                vBinding.songProgressNormal.removeCallbacks(this);
            }
        }
    };

    public Runnable tubeUpdateProgress = new Runnable() {
        @Override
        public void run() {
            // Uses the same timing rule as mUpdateProgress, but reads the ExoPlayer position. It
            // does not check fragmentPaused, so it keeps rescheduling while the activity is
            // paused.
            if (stubBinding == null || vModel == null || vModel.tubeViewModel == null) {
                return;
            }
            // With no player, the bar is zeroed and the loop stops.
            if (vModel.tubeViewModel.simpleExoPlayer == null) {
                stubBinding.songProgressNormal.setProgress(0);
                return;
            }
            long pos = vModel.tubeViewModel.simpleExoPlayer.getCurrentPosition();

            stubBinding.songProgressNormal.setProgress(AbcdUtil.formatSliderValue(pos, 0.0f,
                    stubBinding.songProgressNormal.getMax()));

            overFlowCounter--;

            if (vModel.tubeViewModel.isTubePlaying()) {
                int interval = (int) (1500 - pos % 1000);

                if (overFlowCounter < 0) {
                    overFlowCounter += 1;
                    stubBinding.songProgressNormal.postDelayed(tubeUpdateProgress, interval);
                }
            } else {
                stubBinding.songProgressNormal.removeCallbacks(this);
            }
        }
    };

    /* -------------------------- viewModelProvider --------------------------------- */

    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        // The view model is scoped to this activity through the supplied provider.
        vModel = viewModelProvider.get(MainViewModel.class);
    }

    @Override
    public View initVBinding() {
        vBinding = ActivityMainBinding.inflate(getLayoutInflater());
        return vBinding.getRoot();
    }

    @Override
    public void dataBinding() {
        // Each emission builds a fresh layout manager and adapter for the sheet; emissions that
        // arrive before the sheet exists are dropped.
        vModel.playLiveQueue.observe(this, musicInfos -> {
            if (btDialogCommonUtil == null || dialogBinding == null) {
                return;
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            dialogBinding.orderRecycler.setLayoutManager(linearLayoutManager);

            adapter = new QueueAdapter(this, musicInfos);
            // The value the adapter passes is shown as the song count: 1 reads "1 song", and any
            // other value reads "N songs".
            adapter.setBaseListener(pos -> {
                if (pos == 1) {
                    dialogBinding.orderSongNum.setText("1 song");
                } else {
                    dialogBinding.orderSongNum.setText(pos + " songs");
                }
            });
            dialogBinding.orderRecycler.setAdapter(adapter);

            if (musicInfos.size() == 1) {
                dialogBinding.orderSongNum.setText("1 song");
            } else {
                dialogBinding.orderSongNum.setText(musicInfos.size() + " songs");
            }

            // Opens the list scrolled to the adapter's queue position.
            linearLayoutManager.scrollToPosition(adapter.getQueuePosition());
        });

        vModel.playLiveVideoQueue.observe(this, videoInfos -> {
            if (btDialogCommonUtil == null || dialogBinding == null) {
                return;
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            dialogBinding.orderRecycler.setLayoutManager(linearLayoutManager);

            // The video adapter is given the service's current queue position to mark the playing
            // item.
            videoListAdapter = new VideoListAdapter(this, videoInfos, MusicPlayManager.getQueuePosition());
            videoListAdapter.setOnVideoClickListener(new VideoListAdapter.OnVideoClickListener() {
                @Override
                public void onMoreClick(int pos) {
                    // Removes the item from the queue and recounts from the adapter: one item
                    // reads "1 video", and any other count reads "N videos".
                    videoListAdapter.removeFromQueue(pos);
                    if (videoListAdapter.getItemCount() == 1) {
                        dialogBinding.orderSongNum.setText("1 video");
                    } else {
                        dialogBinding.orderSongNum.setText(videoListAdapter.getItemCount() + " videos");
                    }
                }

                @Override
                public void baseClick(int position) {
                    videoListAdapter.onItemClick(position);
                }
            });
            dialogBinding.orderRecycler.setAdapter(videoListAdapter);

            if (videoInfos.size() == 1) {
                dialogBinding.orderSongNum.setText("1 video");
            } else {
                dialogBinding.orderSongNum.setText(videoInfos.size() + " videos");
            }

            linearLayoutManager.scrollToPosition(MusicPlayManager.getQueuePosition());
        });

        // Fires whenever the tube player is set or cleared. Local music is paused first, so only
        // one source plays.
        vModel.tubeViewModel.mainLiveIjkView.observe(this, simpleExoPlayer -> {
            if (MusicPlayManager.isPlaying()) {
                MusicPlayManager.playOrPause();
            }
            MyLogUtil.debugLoge("#Main observer:" + (simpleExoPlayer == null));
            if (stubBinding == null) {
                initStubView();
            }
            // A cleared player is detached from the view and its progress loop is stopped. The
            // stub stays visible until updateBottomController shows the music controller again.
            if (simpleExoPlayer == null) {
                stubBinding.playerView.setPlayer(null);
                stubBinding.playerView.onPause();
                stubBinding.songProgressNormal.setProgress(0);
                stubBinding.songProgressNormal.removeCallbacks(tubeUpdateProgress);
            } else {
                vBinding.bottomController.setVisibility(View.GONE);
                vBinding.stubTubeBottom.setVisibility(View.VISIBLE);

                // A player that is already attached to the view is kept.
                if (stubBinding.playerView.getPlayer() == null) {
                    stubBinding.playerView.setPlayer(simpleExoPlayer);
                }

                stubBinding.songProgressNormal.setMax((int) simpleExoPlayer.getDuration());
                // The animated setProgress overload exists only from API 24 (N); older versions
                // set the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stubBinding.songProgressNormal.setProgress((int) simpleExoPlayer.getCurrentPosition(), true);
                } else {
                    stubBinding.songProgressNormal.setProgress((int) simpleExoPlayer.getCurrentPosition());
                }
                stubBinding.playerView.onResume();
                stubBinding.bottomToggle.setImageDrawable(ContextCompat.getDrawable(this,
                        vModel.tubeViewModel.isTubePlaying() ? R.drawable.icon_pause : R.drawable.bottom_play));
                // Starts the tube progress loop.
                stubBinding.songProgressNormal.postDelayed(tubeUpdateProgress, 10);
            }
        });

        vModel.tubeViewModel.liveStreamInfo.observe(this, streamInfo -> {
            String originalTitle = streamInfo.getName();
            String artistName = streamInfo.getUploaderName();
            String topicTitle = originalTitle;
            if (originalTitle.contains(" - ")) {
                // Drops everything up to the first " - ", so "Artist - Song" becomes "Song" and a
                // hyphen inside a word is kept. A title without " - " is shown whole.
                topicTitle = originalTitle.substring(originalTitle.indexOf(" - ") + 3);
            }

            stubBinding.bottomSongName.setText(topicTitle);
            stubBinding.bottomArtist.setText(artistName);

            // Moves the selection mark in an open tube sheet to the new stream and position.
            if (tubeDialogCommonUtil != null && tubeDialogBinding.orderRecycler.getAdapter() != null
                    && tubeDialogBinding.orderRecycler.getAdapter() instanceof TubeQueueAdapter) {
                TubeQueueAdapter tubeAdapter = (TubeQueueAdapter) tubeDialogBinding.orderRecycler.getAdapter();
                tubeAdapter.notifyItemSelect(vModel.tubeViewModel.currentPlayStream, vModel.tubeViewModel.getCurrentPosition());
            }
        });

        vModel.tubeViewModel.isTubeLoading.observe(this, isLoading -> {
            if (stubBinding == null) {
                return;
            }
            // Acts only when the state changes, so a repeated true does not restart the animation
            // and a repeated false does not cancel it twice.
            if (isLoading && stubBinding.bottomLoading.getVisibility() == View.GONE) {
                stubBinding.bottomLoading.playAnimation();
                stubBinding.bottomLoading.setVisibility(View.VISIBLE);
            } else if (!isLoading && stubBinding.bottomLoading.getVisibility() == View.VISIBLE) {
                stubBinding.bottomLoading.cancelAnimation();
                stubBinding.bottomLoading.setVisibility(View.GONE);
            }
        });

        // Each new app config is passed to the update check with its force flag, content and
        // version code; a null config is ignored.
        AbcdPlayerApp.appConfigBeanMutableLiveData.observe(this, appConfigBean -> {
            if (appConfigBean != null) {
                UpdateDialogUtils.checkUpdateDialog(this, appConfigBean.isforce,
                        appConfigBean.content, appConfigBean.vercode);
            }
        });
    }

    /* -------------------------- viewModelProvider --------------------------------- */

    public final void initStubView() {
        // Inflates the ViewStub and binds it. The loading animation is started and shown at once,
        // and the isTubeLoading observer hides it later.
        stubBinding = StubTubeBottomBinding.bind(vBinding.stubTubeBottom.inflate());

        stubBinding.getRoot().setOnClickListener(v -> {
            // Tapping the bar calls ijkToTube on the view model before opening the full tube
            // player activity.
            vModel.tubeViewModel.ijkToTube();
            startActivity(new Intent(this, UTubePlayActivity.class));
        });

        stubBinding.bottomToggle.setOnClickListener(v -> {
            if (vModel == null || vModel.tubeViewModel == null) {
                return;
            }
            // The icon is set from the action just taken rather than read back from the player.
            if (vModel.tubeViewModel.isTubePlaying()) {
                vModel.tubeViewModel.pauseTubeIjk();
                stubBinding.bottomToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bottom_play));
            } else {
                vModel.tubeViewModel.playTubeIjk();
                stubBinding.bottomToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_pause));
            }
        });

        stubBinding.bottomPlayList.setOnClickListener(v -> {
            showBottomTubeAdapter();
        });

        stubBinding.bottomLoading.playAnimation();
        stubBinding.bottomLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Removes whichever overlay fragment is resumed, with the slide-out animation, and clears the
     * music and video references; the tube reference is left set. The container is hidden 500 ms
     * later so the exit animation stays visible, and the delayed task does nothing if the binding
     * is gone.
     */
    public final void hideSecFragment() {
        if (musicSecFragment != null && musicSecFragment.isResumed()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.music_right_in, R.anim.music_right_out);
            ft.remove(musicSecFragment);
            ft.commit();
            musicSecFragment = null;
            // Clears the activity's action bar together with the fragment.
            setSupportActionBar(null);
        }
        if (videoSecFragment != null && videoSecFragment.isResumed()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.music_right_in, R.anim.music_right_out);
            ft.remove(videoSecFragment);
            ft.commit();
            videoSecFragment = null;
            setSupportActionBar(null);
        }
        if (tubeSecFragment != null && tubeSecFragment.isResumed()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.music_right_in, R.anim.music_right_out);
            ft.remove(tubeSecFragment);
            ft.commit();
        }

        getBaseHandler().postDelayed(() -> {
            if (vBinding == null) {
                return;
            }
            vBinding.innerFragmentContainer.setVisibility(View.GONE);
        }, 500);
    }

    /**
     * Same removal, but without animation and with the container hidden at once; the tab clicks
     * use it. The fragment references are left set, and the isResumed checks keep a later call
     * from removing them again.
     */
    public final void hideSecFragmentNoAnim() {
        if (musicSecFragment != null && musicSecFragment.isResumed()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(musicSecFragment);
            ft.commit();
        }
        if (videoSecFragment != null && videoSecFragment.isResumed()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(videoSecFragment);
            ft.commit();
        }
        if (tubeSecFragment != null && tubeSecFragment.isResumed()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(tubeSecFragment);
            ft.commit();
        }
        vBinding.innerFragmentContainer.setVisibility(View.GONE);
    }

    /**
     * The container is shown before the transaction. The new fragment is kept in a field so the
     * hide methods can find it, and replace drops whatever overlay was there before.
     */
    public void replaceToMusicSecFragment(String category) {
        vBinding.innerFragmentContainer.setVisibility(View.VISIBLE);
        musicSecFragment = MusicSecFragment.newInstance(category);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.music_right_in, R.anim.music_right_out);
        ft.replace(R.id.inner_fragment_container, musicSecFragment);
        ft.commit();
    }

    /**
     * Same pattern as the music overlay, opened for one trending item.
     */
    public void replaceToTubeSecFragment(TrendingBean trendingBean) {
        vBinding.innerFragmentContainer.setVisibility(View.VISIBLE);
        tubeSecFragment = TubeSecFragment.newInstance(trendingBean);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.music_right_in, R.anim.music_right_out);
        ft.replace(R.id.inner_fragment_container, tubeSecFragment);
        ft.commit();
    }

    /**
     * 用于详情界面
     *
     * @param category   播放详情界面的类别
     * @param id         播放详情界面对应的id
     * @param albumTitle 播放详情界面对应的名称
     */
    public void replaceToMusicSecFragment(String category, long id, String albumTitle) {
        // Same pattern as the category overload, with the id and title passed on to the fragment.
        vBinding.innerFragmentContainer.setVisibility(View.VISIBLE);
        musicSecFragment = MusicSecFragment.newInstance(category, id, albumTitle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.music_right_in, R.anim.music_right_out);
        ft.replace(R.id.inner_fragment_container, musicSecFragment);
        ft.commit();
    }

    /**
     * Same pattern, for the video overlay.
     */
    public void replaceToVideoSecFragment(String category) {
        vBinding.innerFragmentContainer.setVisibility(View.VISIBLE);
        videoSecFragment = VideoSecFragment.newInstance(category);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.music_right_in, R.anim.music_right_out);
        ft.replace(R.id.inner_fragment_container, videoSecFragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the overlay instead of leaving the activity.
        if (item.getItemId() == android.R.id.home) {
            hideSecFragment();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public long exit = 0;

    @Override
    public void onBackPressed() {
        // Back is handled in this order: close the drawer, then close an open overlay, then show
        // the pending rate dialog once, and only then apply the double-press rule.
        if (vBinding.getRoot().isDrawerVisible(Gravity.LEFT)) {
            vBinding.getRoot().closeDrawer(Gravity.LEFT);
        } else if (vBinding.innerFragmentContainer.getVisibility() == View.VISIBLE) {
            hideSecFragment();
        } else {
            if (AbcdPlayerApp.needShowRate >= 3f) {
                RateDialogUtils rateDialogUtils = RateDialogUtils.createRateDialog(this, true);
                AbcdPlayerApp.needShowRate = -1f;
                if (rateDialogUtils != null) {
                    try {
                        // Errors while showing the dialog are ignored; the back press is consumed
                        // either way.
                        rateDialogUtils.show(ScreenUtils.getAppScreenWidth() * 0.85f);
                    } catch (RuntimeException ignored) {
                    }
                } else {
                    // needShowRate is already -1 here, so the recursive call falls through to the
                    // double-press rule.
                    onBackPressed();
                }
            } else {
                // Two presses within 1500 ms send the app to the home screen without finishing the
                // activity. For example, a press at 10,000 ms shows the toast and stores that
                // time. A second press at 11,200 ms differs by 1,200 ms and goes home, while one
                // at 11,600 ms shows the toast again.
                if (System.currentTimeMillis() - exit > 1500) {
                    new DialogUtil.Builder(this).buildToastDialog(
                            0, "Press Back again to desktop").show();
                    exit = System.currentTimeMillis();
                } else {
                    ActivityUtils.startHomeActivity();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering throws if the receiver is not registered. The error is swallowed so
        // super.onDestroy always runs.
        try {
            unregisterReceiver(mPlaybackStatus);
        } catch (Throwable ignored) {
        }
        super.onDestroy();
    }

}

/*
 * Full-screen now-playing page that shows the current track's title, artist, cover, like state,
 * play/pause icon, play-mode icon and a seek slider, all read from MusicPlayManager, and sends
 * button taps back to it. Playback changes reach it through a PlaybackStatus receiver registered
 * in onStart for six broadcast actions, and through MusicStateListener callbacks that refresh the
 * page, the play state or the queue. The mUpdateProgress runnable reposts itself on the slider
 * while playback runs, moving the slider and the elapsed-time text. A bottom queue dialog is built
 * lazily by showBottomQueueAdapter. Its list is filled by the playQueue and playVideoQueue
 * observers from dataBinding, which do nothing until that dialog exists.
 */
package com.ixtalix.musicplayer.music.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtalix.musicplayer.base.BaseActivity;
import com.ixtalix.musicplayer.databinding.ActivityMusicDetailBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomQueueBinding;
import com.ixtalix.musicplayer.music.MusicViewModel;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.music.adapter.QueueAdapter;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.util.MusicService;
import com.ixtalix.musicplayer.music.util.MusicStateListener;
import com.ixtalix.musicplayer.music.util.PlaybackStatus;
import com.ixtalix.musicplayer.utils.BottomDialogUtil;
import com.ixtalix.musicplayer.utils.BtDialogCommonUtil;
import com.ixtalix.musicplayer.utils.DialogUtil;
import com.ixtalix.musicplayer.utils.MyGlide;
import com.ixtalix.musicplayer.video.adapter.VideoListAdapter;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * BaseActivity supplies vBinding and vModel through initVBinding and initVModel. The queue-related
 * fields below stay null until the queue dialog or its observers create them.
 */
public class MusicDetailActivity extends BaseActivity< ActivityMusicDetailBinding, MusicViewModel> {

    /**
     * Created in onCreate, registered in onStart and unregistered in onDestroy.
     */
    public PlaybackStatus mPlaybackStatus;
    /**
     * Both are null until the first showBottomQueueAdapter call. A non-null btDialogCommonUtil is
     * the gate for updateQueue, the queue observers and the highlight refresh in updatePageState.
     */
    public DialogBottomQueueBinding dialogBinding;
    public BtDialogCommonUtil btDialogCommonUtil;
    /**
     * Each is replaced on every queue emission. Only the adapter from the latest emission is
     * attached to the dialog's list.
     */
    public QueueAdapter adapter;
    public VideoListAdapter videoListAdapter;
    /**
     * Decremented on each progress tick and incremented again before each repost.
     */
    public int overFlowCounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Slides this page in from the bottom; the 0 gives the previous screen no exit animation.
        overridePendingTransition(R.anim.music_bottom_in,0);
        super.onCreate(savedInstanceState);
        mPlaybackStatus = new PlaybackStatus(this);
    }

    @Override
    public void initView() {
        addMusicStateListener(new MusicStateListener() {


            @Override
            public void restartLoader() {

            }

            @Override
            public void onPlaylistChanged() {
                // Dropping the dialog reference makes the next showBottomQueueAdapter build a
                // fresh dialog and queue list, and stops updateQueue from reloading until then.
                btDialogCommonUtil = null;

            }

            @Override
            public void onMetaChanged() {
                // A callback can arrive while the binding is unset, so the refresh is skipped
                // then.
                if(vBinding==null) return;
                updatePageState();
            }

            @Override
            public void onQueueChanged() {
                updateQueue();

            }

            @Override
            public void onPlayPauseChanged() {
                if(vBinding==null) return;
                updatePlayState();
            }
        });
        // getRepeatMode codes differ from the values togglePlayMode returns (REPEAT_ALL here pairs
        // with 0 there for the cycle icon, REPEAT_NONE here with 1 there for random). Keep each
        // mapping tied to its own source.
        int repeatMode =  MusicPlayManager.getRepeatMode();

        if (repeatMode == MusicService.REPEAT_ALL) {
            vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_detail_cycle));
        } else if (repeatMode == MusicService.REPEAT_NONE) {
            vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_random));
        } else {
            vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_singlecycle));
        }


    }

    /**
     * Redraws everything tied to the current track and restarts progress updates; it runs on each
     * meta change. When the manager returns null for the title or artist, the previous text stays.
     */
    public final void updatePageState() {

        if(MusicPlayManager.getTrackName()!=null)
        vBinding.songName.setText(MusicPlayManager.getTrackName());


        if(MusicPlayManager.getArtistName()!=null)
        vBinding.songArtist.setText(MusicPlayManager.getArtistName());

       // Selecting the title lets a marquee-configured TextView scroll long names.
       vBinding.songName.setSelected(true);
        vBinding.songDetailLike.setImageDrawable(MusicPlayManager.isLiked()?ContextCompat.getDrawable(this, R.drawable.bottom_like_selected):ContextCompat.getDrawable(this, R.drawable.bottom_like));


        // Video sources load their frame by the current id. Audio sources use the embedded cover,
        // fetched at size 500.
        if (MusicPlayManager.getPlayMusicOrVideo() == MusicService.SOURCE_VIDEO){
            MyGlide.loadVideoFade(this, MusicPlayManager.getCurrentAudioId(), vBinding.songImageBig);

        }else {
            Bitmap resizedBitmap = MusicPlayManager.getCurrentCover(this, 500);
            // With no cover bitmap, a bundled default background is shown instead.
            if (resizedBitmap != null) {
                MyGlide.loadFade(this, resizedBitmap, vBinding.songImageBig);
            } else {
                vBinding.songImageBig.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.default_bg_big2));


            }
        }

        // The queue highlight is moved only while the dialog is visible. Either adapter may still
        // be null, so each is checked.
        if(btDialogCommonUtil!=null && btDialogCommonUtil.isShowing()){
            if(adapter!=null)
            adapter.updatePlaySong();
            if(videoListAdapter!=null)
                videoListAdapter.updatePlayVideo();
        }

        vBinding.songDetailToggle.setImageDrawable(
                MusicPlayManager.isPlaying()
                        ? ContextCompat.getDrawable(this, R.drawable.icon_detail_pause)
                        :ContextCompat.getDrawable(this,  R.drawable.icon_detail_play)
        );


        // The value is reset to 0 before the new range is set, so it fits whatever range follows.
        vBinding.songDetailSlider.setValueFrom(0);
        vBinding.songDetailSlider.setValue(0);
        int maxvalue = (int) MusicPlayManager.duration();
        // A duration of 0 or less would make the range empty. Clamping to 1 keeps it 0..1 until
        // mUpdateProgress widens it.
        if(maxvalue <= 0) maxvalue = 1;
        vBinding.songDetailSlider.setValueTo(maxvalue);

        // Only user drags seek. The setValue calls in mUpdateProgress arrive with fromUser false,
        // so they never trigger a seek.
        vBinding.songDetailSlider.addOnChangeListener((slider, value, fromUser) -> {
            if(fromUser){
                MusicPlayManager.seek((long) value);
                vBinding.currentTime.setText(MusicPlayManager.getCurrentTime());

            }

        });

        vBinding.currentTime.setText(MusicPlayManager.getCurrentTime());
        vBinding.allDuration.setText(MusicPlayManager.getAllTime());

        // Start the periodic progress updates.
        vBinding.songDetailSlider.postDelayed(mUpdateProgress, 10);
        // Each tap builds a new detail bottom dialog.
        vBinding.songDetailMore.setOnClickListener(v -> {

            BottomDialogUtil.Builder builder = new BottomDialogUtil.Builder(
                    MusicDetailActivity.this);
            builder.buildDetailDialog().show();

        });

    }


    /**
     * Moves the slider to the playback position and updates the time text. While playing it
     * reposts itself; once paused it stops until updatePageState or updatePlayState posts it
     * again.
     */
    public Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {

            // Stops silently once the binding or view model is gone.
            if(vBinding==null || vModel==null) return;

            synchronized (this) {
                long position = MusicPlayManager.position();
                float valueFrom = vBinding.songDetailSlider.getValueFrom();
                float valueTo = vBinding.songDetailSlider.getValueTo();
                // A position below the range start is pinned to the start.
                if(position<valueFrom){
                    position = (long) valueFrom;
                }
                // A position past the range end means the range is stale; it is rebuilt from the
                // current duration. Example: range 0..1 from a zero duration, position 5000,
                // duration now 200000 gives range 0..200000 and value 5000. A duration no larger
                // than the start becomes start + 1.
                if(position>valueTo){
                    long duration = MusicPlayManager.duration();
                    if(duration <=valueFrom){
                        duration = (long) valueFrom + 1;
                    }
                    // The value is parked at the start first, so it stays inside both the old and
                    // the new range while valueTo changes.
                    vBinding.songDetailSlider.setValue(valueFrom);
                    vBinding.songDetailSlider.setValueTo(duration);
                    if(position > duration){
                        position = duration;
                    }

                }

                vBinding.songDetailSlider.setValue(position);
                vBinding.currentTime.setText(MusicPlayManager.getCurrentTime());
                // Starting from 0, a tick goes to -1, then back to 0 when it reposts, so the
                // counter returns to its prior value after each repost.
                overFlowCounter--;
                if (MusicPlayManager.isPlaying()) {
                    // The delay aims just past the next whole second. Example: position 12300
                    // gives 1500 - 300 = 1200 ms; delays always fall between 501 and 1500 ms.
                    int time = (int) (1500 - position % 1000);
                    if (overFlowCounter < 0) {
                        overFlowCounter++;
                        vBinding.songDetailSlider.postDelayed(mUpdateProgress, time);
                    }
                } else {
                    vBinding.songDetailSlider.removeCallbacks(this);
                }
            }

        }
    };

    /**
     * Reloads the queue only when the dialog has been built. The result arrives through the
     * observers in dataBinding.
     */
    public final void updateQueue() {
        if(btDialogCommonUtil!=null ){
            vModel.getQueueSongs(this);
        }
    }

    /**
     * A lighter refresh than updatePageState: only the toggle and like icons change. Reposting the
     * runnable here is what restarts progress after a pause.
     */
    public final void updatePlayState() {

        vBinding.songDetailToggle.setImageDrawable(
                MusicPlayManager.isPlaying()
                        ? ContextCompat.getDrawable(this, R.drawable.icon_detail_pause)
                        :ContextCompat.getDrawable(this,  R.drawable.icon_detail_play)
        );

        vBinding.songDetailLike.setImageDrawable(MusicPlayManager.isLiked()?ContextCompat.getDrawable(this, R.drawable.bottom_like_selected):ContextCompat.getDrawable(this, R.drawable.bottom_like));


        vBinding.songDetailSlider.postDelayed(mUpdateProgress, 10);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver listens for play state, meta, queue, refresh, playlist and track error
        // actions.
        IntentFilter f = new IntentFilter();
        f.addAction("com.ixtalix.musicplayer.playstatechanged");
        f.addAction("com.ixtalix.musicplayer.metachanged");
        f.addAction("com.ixtalix.musicplayer.queuechanged");
        f.addAction("com.ixtalix.musicplayer.refresh");
        f.addAction("com.ixtalix.musicplayer.playlistchanged");
        f.addAction("com.ixtalix.musicplayer.trackerror");
        // Paired with the unregister call in onDestroy.
        registerReceiver(mPlaybackStatus, f);

    }
    @Override
    public void initStatusBar() {
    }

    @Override
    public void initClickListener() {

        // The exit animation is set after finish so the page slides out downward.
        vBinding.iconDownArrow.setOnClickListener(v -> {
            finish();
            overridePendingTransition(0, R.anim.music_bottom_out);
        });

        vBinding.songDetailToggle.setOnClickListener(v -> {
            MusicPlayManager.playOrPause( );
        }) ;

        vBinding.songDetailNext.setOnClickListener(v -> {
            MusicPlayManager.next();
        }) ;

        vBinding.songDetailPre.setOnClickListener(v -> {
            MusicPlayManager.previous( this, true);
        }) ;

        vBinding.songDetailLike.setOnClickListener(v -> {
            MusicPlayManager.toggleCurrentLikeState();
        }) ;

        // Opens the playlist chooser. Its input button creates a new playlist holding the current
        // song, and tapping a listed playlist adds the song to it.
        vBinding.songDetailAddList.setOnClickListener(v -> {

            DialogUtil.Builder builder = new DialogUtil.Builder(MusicDetailActivity.this);
            builder.buildChoosePlaylistDialog( new DialogUtil.OnDialogButtonListener() {
                @Override
                public void onRightClick(String inputText) {
                    // Create a new playlist that contains the current song
                    vModel.createPlaylistWithSong(MusicDetailActivity.this, inputText, MusicPlayManager.getCurrentAudioId());
                }
            },vModel.getAllPlaylists(),new BaseAdapter.BaseListener() {
                @Override
                public void baseClick(int position) {

                }

                @Override
                public void baseClick(long playlistId,String name,int position) {
                    //将歌曲添加到选中的播放列表中
                    vModel.addToPlaylist(MusicDetailActivity.this, MusicPlayManager.getCurrentAudioId(), playlistId, name);


                }
            }).show();

        }) ;

        vBinding.songDetailEqualizer.setOnClickListener(v ->{
            Intent intent = new Intent(MusicDetailActivity.this, EqualizerActivity.class);
            MusicDetailActivity.this.startActivity(intent);
        }) ;
        vBinding.songDetailPlayMode.setOnClickListener(v ->{
            // Only the main icon changes here. The dialog's play-order button goes through
            // initCycleMode, which updates both views.
            int modeType =  MusicPlayManager.togglePlayMode();
            if (modeType == 0) {
                vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_detail_cycle));

            } else if (modeType == 1) {
                vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_random));

            } else {
                vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_singlecycle));

            }
        }) ;

        vBinding.songDetailPlaylist.setOnClickListener(view ->{

            showBottomQueueAdapter();

        });


    }

    /**
     * Builds the queue dialog when none exists or the last one was dismissed, otherwise reuses it.
     * It then refreshes the play-order row and shows the dialog.
     */
    public final void showBottomQueueAdapter() {

        if (btDialogCommonUtil==null || btDialogCommonUtil.isDismiss()) {

            View dialogView = View.inflate(this, R.layout.dialog_bottom_queue,null);
            dialogBinding = DialogBottomQueueBinding.bind(dialogView);

            dialogBinding.iconPlayOrder.setOnClickListener(v -> {
                int modeType =  MusicPlayManager.togglePlayMode();
                initCycleMode(modeType);

            });

            // Requests the queue; the list is filled later by the dataBinding observers.
            vModel.getQueueSongs(this);

            btDialogCommonUtil = new BtDialogCommonUtil();
            btDialogCommonUtil.initBottomDialog(this,dialogBinding.getRoot(),400);

        }

        // The mode row is refreshed on every open because the main play-mode button may have
        // changed the mode meanwhile.
        int repeatMode =  MusicPlayManager.getRepeatMode();

        if (repeatMode == MusicService.REPEAT_ALL) {
            dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cycle_orange));
            dialogBinding.textPlayOrder.setText("Play in order");
        } else if (repeatMode == MusicService.REPEAT_NONE) {
            dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_random_orange));
            dialogBinding.textPlayOrder.setText("Shuffle play");
        } else {
            dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_singlecycle_orange));
            dialogBinding.textPlayOrder.setText("Single cycle");
        }

        btDialogCommonUtil.showBottomDialog();

    }

    /**
     * Maps the togglePlayMode result onto the dialog icon and label and the main page icon
     * together, so the two stay in agreement.
     */
    public final void initCycleMode(int modeType ){
        if (modeType == 0) {
            dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cycle_orange));
            dialogBinding.textPlayOrder.setText("Play in order");
            vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_detail_cycle));

        } else if (modeType == 1) {
            dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_random_orange));
            dialogBinding.textPlayOrder.setText("Shuffle play");
            vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_random));


        } else {
            dialogBinding.iconPlayOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_singlecycle_orange));
            dialogBinding.textPlayOrder.setText("Single cycle");
            vBinding.songDetailPlayMode.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_singlecycle));


        }
    }
    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        // The view model comes from MusicViewModel.getInstance; the provider passed in is not
        // used.
        vModel =  MusicViewModel.getInstance();
    }

    @Override
    public View initVBinding() {

        // The inflated root is returned for BaseActivity to use as the content view.
        vBinding = ActivityMusicDetailBinding.inflate(getLayoutInflater());
        return  vBinding.getRoot();
    }

    @Override
    public void dataBinding() {
        // Each emission rebuilds the layout manager and adapter for the dialog list.
        vModel.playQueue.observe(this, songs -> {
            // Emissions that arrive before the dialog is built are ignored.
            if(btDialogCommonUtil==null || dialogBinding==null) return;

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            dialogBinding.orderRecycler.setLayoutManager( layoutManager);

            adapter = new QueueAdapter(this,songs);
            // Refresh the song count when the queue size changes
            adapter.setBaseListener(songCount -> {
                if (songCount==1){
                    dialogBinding.orderSongNum.setText("1 song");
                }else {
                    dialogBinding.orderSongNum.setText(songCount+" songs");
                }
            });

            dialogBinding.orderRecycler.setAdapter(adapter);

            // One song reads "1 song"; any other size, including 0, uses the plural, such as "0
            // songs".
            if (songs.size()==1){
                dialogBinding.orderSongNum.setText("1 song");
            }else {
                dialogBinding.orderSongNum.setText(songs.size()+" songs");
            }
            // Scrolls to the track the adapter reports as current.
            layoutManager.scrollToPosition(adapter.getQueuePosition());

        });


        vModel.playVideoQueue.observe(this, list -> {
            if(btDialogCommonUtil==null || dialogBinding==null) return;

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            dialogBinding.orderRecycler.setLayoutManager( layoutManager);

            // The adapter receives the current queue position, presumably to mark the playing
            // video.
            videoListAdapter = new VideoListAdapter(this, list, MusicPlayManager.getQueuePosition());
            videoListAdapter.setOnVideoClickListener(new VideoListAdapter.OnVideoClickListener() {
                @Override
                public void baseClick(int position) {
                 //点击
                    videoListAdapter.onItemClick(position);
                }

                @Override
                public void onMoreClick(int position) {
                    // The item is removed first, so the label shows the count after removal.
                    videoListAdapter.removeFromQueue(position);
                    if (videoListAdapter.getItemCount()==1){
                        dialogBinding.orderSongNum.setText("1 video");
                    }else {
                        dialogBinding.orderSongNum.setText(videoListAdapter.getItemCount()+" videos");
                    }

                }
            });

            dialogBinding.orderRecycler.setAdapter(videoListAdapter);

            if (list.size()==1){
                dialogBinding.orderSongNum.setText("1 video");
            }else {
                dialogBinding.orderSongNum.setText(list.size()+" videos");
            }
            // Scrolls to the manager's current queue position.
            layoutManager.scrollToPosition(MusicPlayManager.getQueuePosition());

        });
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws for a receiver that is not registered. Catching it lets
            // onDestroy always reach super.
            unregisterReceiver(mPlaybackStatus);
        } catch (Throwable ignored) {
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides the page out downward, matching the down-arrow button.
        overridePendingTransition(0, R.anim.music_bottom_out);
    }
}

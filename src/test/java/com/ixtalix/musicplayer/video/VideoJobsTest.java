/*
 * Drives the video features as a user would under Robolectric: each test starts the app through
 * AppLauncher, opens the Video tab and waits until the all-videos list holds three rows, one day
 * header and the two sample videos. Helpers find the two inner pages of the tab, open
 * VideoPlayerActivity from the intent a tap starts, and build raw MotionEvents for taps, long
 * presses and drags. Assertions read state from the VideoViewModel singleton, whose videoLiveData
 * matches the grid row for row, with entries 1 and 2 the videos. MusicScreens' idle and waitFor
 * advance the main looper; some tests bind the music service to check playing videos as audio.
 */
package com.ixtalix.musicplayer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixtalix.musicplayer.music.MusicScreens.idle;
import static com.ixtalix.musicplayer.music.MusicScreens.row;
import static com.ixtalix.musicplayer.music.MusicScreens.text;
import static com.ixtalix.musicplayer.music.MusicScreens.toast;
import static com.ixtalix.musicplayer.music.MusicScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.AppLauncher;
import com.ixtalix.musicplayer.MusicAidlInterface;
import com.ixtalix.musicplayer.databinding.DialogFloatingVideoPlayBinding;
import com.ixtalix.musicplayer.main.MainActivity;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.util.MusicService;
import com.ixtalix.musicplayer.utils.AbcdUtil;
import com.ixtalix.musicplayer.utils.AppConfigBean;
import com.ixtalix.musicplayer.utils.floatwindow.FloatWindow;
import com.ixtalix.musicplayer.video.adapter.VideoBigAdapter;
import com.ixtalix.musicplayer.video.adapter.VideoDateSmallAdapter;
import com.ixtalix.musicplayer.video.bean.VideoBean;
import com.ixtalix.musicplayer.video.view.VideoInnerFragment;
import com.ixtalix.musicplayer.video.view.VideoPlayerActivity;
import com.ixtalix.musicplayer.widget.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * The video jobs as a finger does them, from the app's start over the sample media folder (two
 * videos of one day: DCIM/Camera/VID_20240501.mp4 and Movies/Harbour.mp4).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * The Robolectric application, used for the content resolver, system services, broadcasts and
     * starts made outside an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private VideoFragment videoPage;
    /**
     * Held so tests can pause, stop, destroy or rotate the player that play() or open() built;
     * each call to open replaces it.
     */
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity player;
    /**
     * Always read through getInstance, since setUp clears the instance and a reference kept across
     * tests would point at an old model.
     */
    private VideoViewModel model() {
        return VideoViewModel.getInstance();
    }

    @Before
    public void openVideoTab() {
        // The app's singletons outlive a Robolectric test; each test starts from a fresh app.
        VideoViewModel.instance = null;
        // Drops any float window left by an earlier test, so FloatWindow.get() reflects only this
        // test.
        FloatWindow.destroy();
        // Clears the music binding a test may have set in bindMusic.
        MusicPlayManager.mService = null;
        // With the flag false the first-run tip shows again, which
        // theFirstRunTipShowsUntilItIsConfirmed relies on.
        SPUtils.getInstance("abcd_config").put("first_video_tip_show", false);
        // With no config the recommended-app icon stays hidden until a test sets one.
        AbcdPlayerApp.appConfigBeanMutableLiveData.setValue(null);
        main = AppLauncher.start(true).get();
        main.vBinding.bottomTab.videoTab.performClick();
        idle(50);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) videoPage = (VideoFragment) f;
        }
        // Three rows: the day header shared by the two videos plus the two videos.
        waitFor(() -> list(0).getAdapter() != null && list(0).getAdapter().getItemCount() == 3);
    }

    static View sheet(int id) {
        // Looks the id up in the newest dialog, the sheet just opened; with no dialog yet this
        // throws a NullPointerException.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Page 0 (all videos) or 1 (folders) of the Video tab. */
    VideoInnerFragment page(int page) {
        // Every child fragment of the Video tab is cast to VideoInnerFragment, and the page is
        // picked by its videoType.
        for (Fragment f : videoPage.getChildFragmentManager().getFragments()) {
            if (((VideoInnerFragment) f).videoType.equals(page == 0 ? "video_all" : "video_folder"))
                return (VideoInnerFragment) f;
        }
        // Fails with the page number when no child has the wanted type.
        throw new AssertionError(page);
    }

    RecyclerView list(int page) {
        return page(page).vBinding.videoInnerRecyclerView;
    }

    String titleAt(int position) {
        // Reads the title from the model, not the screen, so tests can compare a view against it.
        return model().videoLiveData.getValue().get(position).title;
    }

    /** Taps the video at this position of the all-videos grid and opens the player it starts. */
    IjkVideoView play(int position) {
        row(list(0), position).performClick();
        // The tap on the row only records an intent on main; the player is built from that intent
        // here.
        open(shadowOf(main).getNextStartedActivity());
        idle(20);
        return player.vBinding.ijkVideoView;
    }

    /** Opens the player in portrait, as the manifest's screenOrientation does on a device. */
    void open(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent);
        player = controller.get();
        // The orientation is requested after the activity object exists but before setup() drives
        // its lifecycle, so it applies from onCreate onward.
        player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        controller.setup();
    }

    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant with meta state 0; the event is recycled
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // Ten moves, each a tenth of the way; from x 40 to 200 they land at 56, 72 and so on up to
        // 200.
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        idle(20);
    }

    /** A tap; two within 300 ms are a double tap. */
    void tap(View view) {
        // Down and up at one point with no time between them, then 50 ms of idle, so two calls in
        // a row are 50 ms apart.
        touch(view, MotionEvent.ACTION_DOWN, 160, 200);
        touch(view, MotionEvent.ACTION_UP, 160, 200);
        idle(50);
    }

    MusicAidlInterface bindMusic() {
        MusicService service = AppLauncher.bindMusicService();
        // The binder from the service's onBind becomes MusicPlayManager.mService, so the app's
        // calls through it reach this service, and the same interface is returned for assertions.
        return MusicPlayManager.mService = MusicAidlInterface.Stub.asInterface(service.onBind(new Intent()));
    }

    // ---- lists ----

    @Test
    public void theVideoTabShowsEveryVideoUnderItsDayInATwoColumnGrid() {
        RecyclerView all = list(0);
        assertTrue(all.getAdapter() instanceof VideoDateSmallAdapter);
        // Entry 1's date, formatted by the model, is what the header in row 0 shows.
        String day = model().getStringByDate(model().videoLiveData.getValue().get(1).date);
        assertEquals(day, text(row(all, 0), R.id.video_date));
        // The header at position 0 spans both grid columns and each video row takes one.
        assertEquals(2, ((GridLayoutManager) all.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, ((GridLayoutManager) all.getLayoutManager()).getSpanSizeLookup().getSpanSize(1));
        assertEquals(titleAt(2), text(row(all, 2), R.id.video_title_small));
    }

    @Test
    public void theStyleButtonSwitchesBetweenFullRowsAndTheGrid() {
        // One click switches to full rows with VideoBigAdapter, the second back to the grid.
        videoPage.vBinding.videoSortStyle.performClick();
        idle(50);
        assertTrue(list(0).getAdapter() instanceof VideoBigAdapter);
        assertEquals(titleAt(1), text(row(list(0), 1), R.id.video_title_big));
        videoPage.vBinding.videoSortStyle.performClick();
        idle(50);
        assertTrue(list(0).getAdapter() instanceof VideoDateSmallAdapter);
    }

    @Test
    public void pullingDownReloadsTheList() {
        // The video is deleted straight from the content resolver, so only a reload can notice it;
        // the count drops from 3 to 2, the header plus the video left.
        app.getContentResolver().delete(AbcdUtil.getVideoUriFromId(model().videoLiveData.getValue().get(1).id), null, null);
        page(0).vBinding.refreshLayout.autoRefresh();
        waitFor(() -> list(0).getAdapter().getItemCount() == 2);
    }

    @Test
    public void theFoldersTabListsEachFolderWithItsCount() {
        videoPage.vBinding.videoFolder.performClick();
        // The folders page loads only after its tab is clicked, so its adapter is awaited.
        waitFor(() -> list(1).getAdapter() != null && list(1).getAdapter().getItemCount() == 2);
        View first = row(list(1), 0);
        // The two folders may come in either order, so either name is accepted; each holds one
        // video.
        assertTrue(text(first, R.id.item_folder_name).matches("Camera|Movies"));
        assertEquals("1 video", text(first, R.id.folder_song_num));
        assertEquals(View.GONE, videoPage.vBinding.videoSortStyle.getVisibility());
    }

    @Test
    public void tappingAFolderShowsItsVideos() {
        videoPage.vBinding.videoFolder.performClick();
        waitFor(() -> list(1).getAdapter() != null && list(1).getAdapter().getItemCount() == 2);
        String folder = text(row(list(1), 0), R.id.item_folder_name);
        row(list(1), 0).performClick();
        // Gives the folder screen on main time to open before its views are read.
        idle(600);
        RecyclerView videos = main.videoSecFragment.vBinding.playlistRecycler;
        assertEquals(folder, main.videoSecFragment.vBinding.collapsingText.getText().toString());
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(model().videoFolderMap.get(folder).get(0).title, text(row(videos, 0), R.id.video_title_small));
    }

    @Test
    public void theMenuPlaysTheVideosAsAudioWithoutTheDayHeaders() throws Exception {
        MusicAidlInterface music = bindMusic();
        // The More button of row 2, the second video, opens the bottom sheet whose audio row is
        // clicked.
        row(list(0), 2).findViewById(R.id.video_more_small).performClick();
        sheet(R.id.bottom_audio_text).performClick();
        idle(50);
        long[] ids = {model().videoLiveData.getValue().get(1).id, model().videoLiveData.getValue().get(2).id};
        assertEquals(4, music.playMusicOrVideo());
        // The queue holds only the ids of entries 1 and 2, in list order, and the current audio is
        // the tapped video, entry 2.
        assertEquals(ids[0], music.getQueue()[0]);
        assertEquals(2, music.getQueue().length);
        assertEquals(ids[1], music.getAudioId());
    }

    @Test
    public void theMenuSharesTheVideo() {
        row(list(0), 1).findViewById(R.id.video_more_small).performClick();
        sheet(R.id.bottom_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share goes through a chooser, whose EXTRA_INTENT holds the actual send intent with
        // the video's content Uri as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(AbcdUtil.getVideoUriFromId(model().videoLiveData.getValue().get(1).id), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theMenuDeletesTheVideoAfterAskingAndAlsoFromItsFolder() {
        // Kept before the delete, since entry 1 changes once it is gone.
        VideoBean gone = model().videoLiveData.getValue().get(1);
        row(list(0), 1).findViewById(R.id.video_more_small).performClick();
        sheet(R.id.bottom_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this video?", text(confirm.getWindow().getDecorView(), R.id.dialog_content));
        confirm.findViewById(R.id.right_button).performClick();
        idle(50);
        assertEquals("Delete successful", toast());
        assertEquals(2, list(0).getAdapter().getItemCount());
        assertNotEquals(gone.id, model().videoLiveData.getValue().get(1).id);
        // The regex keeps the last folder name of the path: "DCIM/Camera/" gives "Camera", so that
        // folder has left the map with its only video.
        assertFalse(model().videoFolderMap.containsKey(gone.path.replaceAll(".*?([^/]+)/$", "$1")));
        // A query on the deleted video's Uri returns no rows, so the file was removed from the
        // content resolver too.
        assertEquals(0, app.getContentResolver().query(AbcdUtil.getVideoUriFromId(gone.id), null, null, null, null).getCount());
    }

    @Test
    public void afterASwitchOfStyleADeleteRemovesOnlyThatVideo() {
        // Two style clicks return to the grid before the delete, the case this test covers.
        videoPage.vBinding.videoSortStyle.performClick();
        idle(50);
        videoPage.vBinding.videoSortStyle.performClick();
        idle(50);
        row(list(0), 2).findViewById(R.id.video_more_small).performClick();
        sheet(R.id.bottom_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.right_button).performClick();
        idle(50);
        // Two entries stay, the header and the other video, so the switch did not make the delete
        // remove more than the one video.
        assertEquals(2, model().videoLiveData.getValue().size());
    }

    // ---- the player ----

    @Test
    public void tappingAVideoPlaysItInThePlayer() {
        IjkVideoView view = play(1);
        assertTrue(view.isPlaying());
        assertEquals(titleAt(1), player.vBinding.videoTitle.getText().toString());
        // The total time shown is the view's duration formatted by getDurationByTime.
        assertEquals(model().getDurationByTime(view.getDuration()), player.vBinding.allDuration.getText().toString());
        idle(1000);
        // A second of looper time advances playback by at least 1000 ms.
        assertTrue(view.getCurrentPosition() >= 1000);
        assertEquals(model().getDurationByTime(view.getCurrentPosition()), player.vBinding.currentTime.getText().toString());
    }

    @Test
    public void aVideoSentByAnotherAppPlaysUnderItsFileName() {
        VideoBean video = model().videoLiveData.getValue().get(1);
        // The file Uri is made from the media.dir property, "stubs/media" by default, plus the
        // video's path and title, as another app would hand it over.
        model().setOnePlayVideo(Uri.fromFile(new java.io.File(System.getProperty("media.dir", "stubs/media"),
                video.path + video.title).getAbsoluteFile()));
        // With no intent the player plays the one video set on the model and shows its file name
        // as title.
        open(null);
        idle(20);
        IjkVideoView view = player.vBinding.ijkVideoView;
        assertTrue(view.isPlaying());
        assertEquals(video.title, player.vBinding.videoTitle.getText().toString());
        model().setVideoPlayMode(0);
        // In mode 0 the end of the video starts it again, so it plays from a position under 500
        // ms.
        idle(view.getDuration() + 100);
        assertTrue(view.isPlaying());
        assertTrue(view.getCurrentPosition() < 500);
    }

    @Test
    public void aTapShowsTheControlsAndAnotherHidesThem() {
        IjkVideoView view = play(1);
        // The first tap shows both bars and the second hides the bottom one; after a third tap and
        // 3 s the top one is gone.
        tap(view);
        idle(400);
        assertEquals(View.VISIBLE, player.vBinding.topController.getVisibility());
        assertEquals(View.VISIBLE, player.vBinding.bottomController.getVisibility());
        tap(view);
        idle(400);
        assertEquals(View.GONE, player.vBinding.bottomController.getVisibility());
        tap(view);
        idle(3000);
        assertEquals(View.GONE, player.vBinding.topController.getVisibility());
    }

    @Test
    public void aDoubleTapOrThePlayButtonPausesAndPlays() {
        IjkVideoView view = play(1);
        tap(view);
        // The two taps come 50 ms apart, inside the 300 ms double-tap window, and pause the video;
        // two more resume it.
        tap(view);
        idle(400);
        assertFalse(view.isPlaying());
        player.vBinding.iconVideoPlay.performClick();
        assertTrue(view.isPlaying());
        player.vBinding.iconVideoPlay.performClick();
        assertFalse(view.isPlaying());
        tap(view);
        tap(view);
        assertTrue(view.isPlaying());
    }

    @Test
    public void aSidewaysDragSeeks() {
        IjkVideoView view = play(1);
        int before = view.getCurrentPosition();
        // Portrait: a drag across the whole width covers 4 s of a video under 10 s.
        float width = ScreenUtils.getAppScreenWidth();
        // The drag runs from one eighth to five eighths of the width, half of it, so at 4 s per
        // width it seeks 2000 ms ahead, within 100 ms.
        drag(view, width / 8, 200, width * 5 / 8, 200);
        assertTrue(view.isPlaying());
        assertEquals(before + 2000, view.getCurrentPosition(), 100);
    }

    @Test
    public void draggingTheProgressBarSeeks() {
        IjkVideoView view = play(1);
        // The tap brings up the controls so the progress bar can take the drag.
        tap(view);
        idle(400);
        View bar = player.vBinding.videoProgress;
        // Dragging from a quarter to three quarters of the bar leaves playback past half the
        // duration.
        drag(bar, bar.getWidth() / 4f, bar.getHeight() / 2f, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f);
        assertTrue(view.getCurrentPosition() > view.getDuration() / 2);
    }

    @Test
    public void upDragsOnTheLeftBrightenAndOnTheRightRaiseTheVolume() {
        IjkVideoView view = play(1);
        float width = ScreenUtils.getAppScreenWidth();
        // A 100 px upward drag 10 px from the left edge raises the window brightness above 125 of
        // 255.
        drag(view, 10, 300, 10, 200);
        assertTrue(player.getWindow().getAttributes().screenBrightness > 125 / 255f);
        assertEquals(View.VISIBLE, player.vBinding.settingContainer.getVisibility());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The same drag 10 px from the right edge raises the music stream volume.
        drag(view, width - 10, 300, width - 10, 200);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        // The setting panel shown during the drags is gone after 1.6 s.
        idle(1600);
        assertEquals(View.GONE, player.vBinding.settingContainer.getVisibility());
    }

    @Test
    public void aLongPressLocksTheScreenUntilTheLockIsTapped() {
        IjkVideoView view = play(1);
        touch(view, MotionEvent.ACTION_DOWN, 160, 200);
        // Holding the finger down for 700 ms before lifting it is the long press that locks the
        // screen.
        idle(700);
        touch(view, MotionEvent.ACTION_UP, 160, 200);
        assertTrue(player.isLocked);
        tap(view);
        // While locked, a double tap does not pause and back does not close the player.
        tap(view);
        assertTrue(view.isPlaying());
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals(View.VISIBLE, player.vBinding.toggleLockState.getVisibility());
        assertEquals(View.GONE, player.vBinding.bottomController.getVisibility());
        // Tapping the lock button unlocks the screen and brings back the bottom controls.
        player.vBinding.toggleLockState.performClick();
        assertFalse(player.isLocked);
        assertEquals(View.VISIBLE, player.vBinding.bottomController.getVisibility());
    }

    @Test
    public void theSpeedSheetSetsTheSpeedForThisAndTheNextVideos() {
        play(1);
        player.vBinding.speedText.performClick();
        RecyclerView speeds = (RecyclerView) sheet(R.id.audio_mode_recycler);
        // Row 2 of the speed sheet is the default 1.0 and row 3 is 1.25.
        assertEquals(" 1.0 X (Default)", text(row(speeds, 2), R.id.center_text));
        row(speeds, 3).performClick();
        assertEquals("1.25 X", player.vBinding.speedText.getText().toString());
        player.vBinding.iconVideoNext.performClick();
        idle(20);
        // The chosen speed is kept on the model, so the next video plays at 1.25 too.
        assertEquals(1.25f, model().getPlaySpeed(), 0);
        assertEquals("1.25 X", player.vBinding.speedText.getText().toString());
    }

    @Test
    public void theRatioButtonGoesThroughTheSixModes() {
        play(1);
        // Six clicks give the six ratio toasts in this order, starting from the mode the player
        // opens with.
        for (String mode : new String[]{"Fill", "Original", "Screen", "16:9", "4:3", "Fit"}) {
            player.vBinding.proportion.performClick();
            assertEquals(mode, toast());
        }
    }

    @Test
    public void rotatingPutsTheQueueInTheSideDrawer() {
        play(1);
        player.vBinding.switchScreen.performClick();
        // The button only requests sensor landscape; Robolectric does not rotate, so the test sets
        // the "+land" qualifiers and sends the configuration change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        // In landscape the right-hand drawer is unlocked and holds the queue.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, player.vBinding.getRoot().getDrawerLockMode(player.vBinding.rightContainer));
        player.vBinding.iconVideoPlaylist.performClick();
        assertEquals(View.VISIBLE, player.vBinding.playlistRecyclerRight.getVisibility());
        assertEquals(3, player.vBinding.playlistRecyclerRight.getAdapter().getItemCount());
        assertEquals("2 songs", player.vBinding.playlistNumRight.getText().toString());
    }

    @Test
    public void nextAndPreviousMoveThroughTheListAndSayWhenAtAnEnd() {
        play(1);
        // The player starts on entry 1, the first video, so Previous only shows a toast.
        player.vBinding.iconVideoPre.performClick();
        assertEquals("This is the first video.", toast());
        player.vBinding.iconVideoNext.performClick();
        idle(20);
        assertEquals(titleAt(2), player.vBinding.videoTitle.getText().toString());
        assertTrue(player.vBinding.ijkVideoView.isPlaying());
        // Entry 2 is the last video, so Next only shows a toast.
        player.vBinding.iconVideoNext.performClick();
        assertEquals("This is the last video.", toast());
        player.vBinding.iconVideoPre.performClick();
        idle(20);
        assertEquals(titleAt(1), player.vBinding.videoTitle.getText().toString());
    }

    @Test
    public void theQueuePlaysATappedVideoAndRemovesOne() {
        play(1);
        player.vBinding.iconVideoPlaylist.performClick();
        RecyclerView queue = player.listDialogBinding.orderRecycler;
        assertEquals("2 videos", player.listDialogBinding.orderSongNum.getText().toString());
        // Row 2 of the queue dialog plays entry 2.
        row(queue, 2).performClick();
        idle(20);
        assertEquals(titleAt(2), player.vBinding.videoTitle.getText().toString());
        player.vBinding.iconVideoPlaylist.performClick();
        // The More button of row 1 removes the video from the queue while entry 2 keeps playing.
        row(queue, 1).findViewById(R.id.video_more_list).performClick();
        idle(20);
        assertEquals("1 video", player.listDialogBinding.orderSongNum.getText().toString());
        assertEquals(titleAt(2), player.vBinding.videoTitle.getText().toString());
        // Removing the video that plays plays the next one, and with none left the player closes.
        row(queue, 1).findViewById(R.id.video_more_list).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void thePlayModeGoesLoopOneLoopAllPauseAfterPlay() {
        play(1);
        player.vBinding.iconVideoPlaylist.performClick();
        TextView mode = player.listDialogBinding.textPlayOrder;
        // Loop All is the mode the player opens with; clicks cycle through the three modes back to
        // it.
        assertEquals("Loop All", mode.getText().toString());
        for (String next : new String[]{"Pause after play", "Loop one", "Loop All"}) {
            mode.performClick();
            assertEquals(next, mode.getText().toString());
        }
        player.moreDialogBinding.videoMore.textMode.performClick();
        RecyclerView modes = (RecyclerView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.select_mode_recycler);
        // Picking row 0 in the mode picker of the More menu sets mode 0 on the model.
        row(modes, 0).performClick();
        assertEquals(0, model().getVideoPlayMode());
    }

    @Test
    public void atTheEndLoopAllCountsDownToTheNextVideoAndAfterTheLastCloses() {
        IjkVideoView view = play(1);
        // Playing past the end of entry 1 in Loop All fills the next title and starts entry 2.
        idle(view.getDuration() + 100);
        // Robolectric's frame clock takes a Lottie animation to its end on its first frame, so
        // the countdown is over at once here.
        assertEquals(titleAt(2), player.stubBinding.nextTitle.getText().toString());
        assertEquals(View.GONE, player.stubBinding.getRoot().getVisibility());
        assertEquals(titleAt(2), player.vBinding.videoTitle.getText().toString());
        assertTrue(view.isPlaying());
        // After entry 2, the last video, ends, Loop All closes the player.
        idle(view.getDuration() + 100);
        assertTrue(player.isFinishing());
    }

    @Test
    public void atTheEndLoopOneReplaysAndPauseAfterPlayOffersReplayAndNext() {
        IjkVideoView view = play(1);
        // Mode 0 restarts the same video, so its title stays and playback is under 500 ms.
        model().setVideoPlayMode(0);
        idle(view.getDuration() + 100);
        assertTrue(view.isPlaying());
        assertEquals(titleAt(1), player.vBinding.videoTitle.getText().toString());
        assertTrue(view.getCurrentPosition() < 500);
        // In mode 2 the end shows the panel with the countdown animation hidden.
        model().setVideoPlayMode(2);
        idle(view.getDuration());
        View panel = player.stubBinding.getRoot();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, player.stubBinding.nextLottieView.getVisibility());
        // Ten seconds later the video is still stopped, so mode 2 waits for a button.
        idle(10000);
        assertFalse(view.isPlaying());
        // Replay hides the panel and plays entry 1 again; its end brings the panel back, and Next
        // then plays entry 2.
        player.stubBinding.buttonReplay.performClick();
        idle(20);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(titleAt(1), player.vBinding.videoTitle.getText().toString());
        assertTrue(view.isPlaying());
        idle(view.getDuration() + 100);
        assertEquals(View.VISIBLE, panel.getVisibility());
        player.stubBinding.buttonNext.performClick();
        idle(20);
        assertTrue(view.isPlaying());
        assertEquals(titleAt(2), player.vBinding.videoTitle.getText().toString());
    }

    @Test
    public void theMoreMenuShowsItsRows() {
        play(1);
        player.vBinding.iconMore.performClick();
        assertTrue(player.moreDialogUtil.isShowing());
        // The More sheet opens with the play mode Loop All and the sleep timer OFF.
        assertEquals("MORE", player.moreDialogBinding.textPlayOrder.getText().toString());
        assertEquals("Loop All", player.moreDialogBinding.videoMore.textModeState.getText().toString());
        assertEquals("OFF", player.moreDialogBinding.videoMore.textSleepState.getText().toString());
    }

    /** The device's decoder reports these tracks for every video; Robolectric's reports none. */
    @Implements(MediaPlayer.class)
    public static class ShadowTrackedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static so the test can set the tracks before play() creates the MediaPlayer that reports
         * them.
         */
        static MediaPlayer.TrackInfo[] tracks;
        /**
         * Starts at 1, the index of the "eng" track in the array the test sets; getSelectedTrack
         * returns it whatever type is asked for.
         */
        int selectedAudio = 1;

        static MediaPlayer.TrackInfo track(int type, String language) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_LANGUAGE, language);
            // TrackInfo has no public constructor, so it is built by reflection from a track type
            // and a format holding the language.
            return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                    ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
        }

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            return tracks;
        }

        @Implementation
        protected void selectTrack(int index) {
            selectedAudio = index;
        }

        @Implementation
        protected int getSelectedTrack(int type) {
            return selectedAudio;
        }
    }

    @Test
    @Config(shadows = ShadowTrackedMediaPlayer.class)
    public void theMoreMenuChoosesTheAudioTrackOrSaysThereIsNone() {
        // Array index 0 is the video track, 1 the "eng" audio track and 2 the "und" audio track.
        ShadowTrackedMediaPlayer.tracks = new MediaPlayer.TrackInfo[]{
                ShadowTrackedMediaPlayer.track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und"),
                ShadowTrackedMediaPlayer.track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "eng"),
                ShadowTrackedMediaPlayer.track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "und")};
        IjkVideoView video = play(1);
        player.vBinding.iconMore.performClick();
        player.moreDialogBinding.videoMore.textTrack.performClick();
        assertFalse(player.moreDialogUtil.isShowing());
        RecyclerView tracks = (RecyclerView) sheet(R.id.audio_mode_recycler);
        // The sheet lists only the two audio tracks, and opening it closes the More sheet.
        assertEquals(2, tracks.getAdapter().getItemCount());
        assertEquals("eng", text(row(tracks, 0), R.id.center_text));
        // Row 1 of the sheet is the second audio track, array index 2, shown as "Track 2" on both
        // More views.
        row(tracks, 1).performClick();
        assertEquals(2, video.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Track 2", player.moreDialogBinding.videoMore.textTrackState.getText().toString());
        assertEquals("Track 2", player.vBinding.videoMore.textTrackState.getText().toString());

        // With only the video track left, the track row toasts that there is no audio track.
        ShadowTrackedMediaPlayer.tracks = new MediaPlayer.TrackInfo[]{ShadowTrackedMediaPlayer.tracks[0]};
        player.moreDialogBinding.videoMore.textTrackState.performClick();
        assertEquals("This video has no audio track", toast());
    }

    @Test
    public void theSleepTimerClosesThePlayer() {
        play(1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Wheel item 0 sets no alarm.
        sleepTimer(0);
        assertNull(alarms.peekNextScheduledAlarm());
        // Wheel item 1 is 5 minutes, so an alarm is set about 5 * 60 * 1000 ms ahead, within 2 s.
        sleepTimer(1);
        player.vBinding.iconMore.performClick();
        assertEquals("ON", player.moreDialogBinding.videoMore.textSleepState.getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(5 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 2000);
        // Firing the alarm by hand closes the player.
        alarms.fireAlarm(alarm);
        idle(20);
        assertTrue(player.isFinishing());
    }

    /** Picks minutes * 5 in the sleep timer of the More menu. */
    void sleepTimer(int minutes) {
        // Opens the minute picker of the sleep timer, sets its wheel and confirms with the right
        // button.
        player.moreDialogBinding.videoMore.textSleep.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((com.contrarywind.view.WheelView) picker.findViewById(R.id.wheel_view_minute)).setCurrentItem(minutes);
        picker.findViewById(R.id.right_button).performClick();
    }

    @Test
    public void theFirstRunTipShowsUntilItIsConfirmed() {
        play(1);
        assertEquals(View.VISIBLE, player.vBinding.firstTipGroup.getVisibility());
        // Confirming hides the tip; the second player, opened after the first is destroyed, shows
        // it hidden, so the confirmation is kept.
        player.vBinding.confirmButton.performClick();
        assertEquals(View.GONE, player.vBinding.firstTipGroup.getVisibility());
        controller.pause().stop().destroy();
        play(2);
        assertEquals(View.GONE, player.vBinding.firstTipGroup.getVisibility());
    }

    @Test
    public void unpluggingHeadphonesPausesTheVideo() {
        IjkVideoView view = play(1);
        // The system sends this broadcast when audio is about to come out of the speaker, as when
        // headphones are unplugged.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(20);
        assertFalse(view.isPlaying());
    }

    @Test
    public void leavingPausesTheVideoAndComingBackPlaysIt() {
        IjkVideoView view = play(1);
        // Stopping the player pauses the video and restarting plays it again.
        controller.pause().stop();
        assertFalse(view.isPlaying());
        controller.restart().resume();
        assertTrue(view.isPlaying());
    }

    @Test
    public void anUnplayableFileSaysOpenVideoErrorAndCloses() {
        play(1);
        // Pointing the model at a video with no file behind it makes the player toast and close
        // 300 ms later.
        model().nowPlayingVideo.setValue(new VideoBean("broken.mp4", 999, "Movies/", 0, 1000, 10, ""));
        assertEquals("Open video error.", toast());
        idle(300);
        assertTrue(player.isFinishing());
    }

    @Test
    public void theMenuOfThePlayerPlaysTheListAsAudioAndCloses() throws Exception {
        MusicAidlInterface music = bindMusic();
        play(2);
        // Playing the list as audio from the player queues both videos, makes entry 2 the current
        // audio and closes the player.
        player.moreDialogBinding.videoMore.textAsAudio.performClick();
        idle(50);
        assertEquals(2, music.getQueue().length);
        assertEquals(model().videoLiveData.getValue().get(2).id, music.getAudioId());
        assertTrue(player.isFinishing());
    }

    @Test
    public void theRecommendedAppIconShowsWhenTheConfigNamesOne() {
        play(1);
        // With no config set in setUp, the icon starts hidden.
        assertEquals(View.GONE, player.vBinding.iconRec.getVisibility());
        controller.pause().stop().destroy();
        AppConfigBean config = new AppConfigBean();
        config.redapp = "com.example.player";
        // The config is set before the second player opens, so it shows the icon; its click starts
        // an intent whose data holds the configured package.
        AbcdPlayerApp.appConfigBeanMutableLiveData.setValue(config);
        play(1);
        assertEquals(View.VISIBLE, player.vBinding.iconRec.getVisibility());
        player.vBinding.iconRec.performClick();
        Intent store = shadowOf(player).getNextStartedActivity();
        assertTrue(store.getData().toString().contains("com.example.player"));
    }

    @Test
    public void theFloatWindowKeepsPlayingAndGoesBackToFullScreen() {
        IjkVideoView view = play(1);
        idle(1000);
        // With overlay permission granted, the window button opens the float window and closes the
        // player.
        ShadowSettings.setCanDrawOverlays(true);
        player.vBinding.iconWindow.performClick();
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        FloatWindow window = FloatWindow.get();
        assertTrue(window.isShowing());
        DialogFloatingVideoPlayBinding floating = DialogFloatingVideoPlayBinding.bind(window.getView());
        idle(20);
        assertTrue(floating.floatingVideoView.isPlaying());
        // The float window resumes from where the player was, past 1000 ms.
        assertTrue(floating.floatingVideoView.getCurrentPosition() >= 1000);
        idle(800);
        // 800 ms later the window shrinks to 0.8 scale and hides its hints; a tap on it brings
        // back full scale and the hints.
        assertEquals(0.8f, window.getView().getScaleX(), 0.01);
        assertEquals(View.GONE, floating.hintGroup.getVisibility());
        floating.getRoot().performClick();
        idle(800);
        assertEquals(1f, window.getView().getScaleX(), 0.01);
        assertEquals(View.VISIBLE, floating.hintGroup.getVisibility());
        floating.iconPlay.performClick();
        assertFalse(floating.floatingVideoView.isPlaying());
        floating.iconNext.performClick();
        idle(20);
        // Next in the float window loads entry 2's content Uri.
        assertEquals(AbcdUtil.getVideoUriFromId(model().videoLiveData.getValue().get(2).id), floating.floatingVideoView.getUri());
        floating.fullScreen.performClick();
        // Full screen destroys the float window, so FloatWindow.get() returns null.
        assertNull(FloatWindow.get());
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), full.getComponent().getClassName());
        // The player is started from the application, not an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, full.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The new player goes on with entry 2, the video the float window was on.
        open(full);
        idle(20);
        assertEquals(titleAt(2), player.vBinding.videoTitle.getText().toString());
        assertTrue(player.vBinding.ijkVideoView.isPlaying());
    }

    @Test
    public void theFloatWindowMovesWithADragStaysOnScreenAndTakesATap() {
        play(1);
        ShadowSettings.setCanDrawOverlays(true);
        player.vBinding.iconWindow.performClick();
        controller.pause().stop().destroy();
        idle(800);
        FloatWindow window = FloatWindow.get();
        // The window's view sits in a frame that takes the touches, so drags go to the parent.
        View frame = (View) window.getView().getParent();
        int x = window.getX(), y = window.getY();
        // A drag of -20 in x and y moves the window by the same amount.
        drag(frame, 100, 50, 80, 30);
        assertEquals(x - 20, window.getX());
        assertEquals(y - 20, window.getY());
        // This drag moves left by x + 50 from the window's x, aiming 50 px past the left edge, and
        // the window stops at 0.
        drag(frame, 100, 50, 100 - x - 50, 50);
        assertEquals(0, window.getX());
        touch(frame, MotionEvent.ACTION_DOWN, 100, 50);
        // A down and up with no move between them counts as a tap and shows the hints.
        touch(frame, MotionEvent.ACTION_UP, 100, 50);
        idle(800);
        assertEquals(View.VISIBLE, DialogFloatingVideoPlayBinding.bind(window.getView()).hintGroup.getVisibility());
    }
}

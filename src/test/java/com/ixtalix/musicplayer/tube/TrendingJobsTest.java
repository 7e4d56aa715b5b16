/*
 * Drives the Trending page and its online player through the running app, against TubeServer,
 * which is started once for the whole class. Each test launches MainActivity through AppLauncher
 * and finds the TubeFragment. It forces the page's RecyclerView to lay out, so rows exist even off
 * screen, then taps rows and cards. Loading is asynchronous, so each step waits with waitUntil
 * until the views or the shared TubeViewModel show the result. Activity starts are only recorded,
 * so the player screen is built by hand from the intent MainActivity sent. The view model's player
 * is destroyed after every test.
 */
package com.ixtalix.musicplayer.tube;

import static com.ixtalix.musicplayer.tube.TubeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.material.slider.Slider;
import com.ixtalix.musicplayer.AppLauncher;
import com.ixtalix.musicplayer.databinding.ItemTrendingBigBinding;
import com.ixtalix.musicplayer.databinding.ItemTubeQueueBinding;
import com.ixtalix.musicplayer.main.MainActivity;
import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.util.MusicService;
import com.ixtalix.musicplayer.tube.adapter.TrendingAdapter;
import com.ixtalix.musicplayer.tube.bean.TrendingBean;
import com.ixtalix.musicplayer.tube.view.TubeSecFragment;
import com.ixtalix.musicplayer.tube.view.UTubePlayActivity;
import com.ixtalix.musicplayer.utils.AbcdUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import musicplayer.playermusic.mp3.audio.videoplayer.R;
import standin.tube.TubeServer;

/**
 * The Trending jobs from the app's start, against the stand-in server over stubs/tube ("Best Pop Songs
 * Playlist": Kit Marlow - Bubblegum Sky, Nova Lane - Paper Hearts (Official Audio), Sunny Vale - Candy
 * Clouds; every clip 2 s).
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingJobsTest {
    private MainActivity main;
    /**
     * The single view model shared by the fragments and the player screen; it is fetched after the
     * app starts.
     */
    private TubeViewModel vm;

    @BeforeClass
    public static void startServer() throws Exception {
        TubeTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TubeTestSupport.stopServer();
    }

    @Before
    public void startApp() {
        main = AppLauncher.start(true).get();
        vm = TubeViewModel.getInstance();
    }

    @After
    public void releasePlayer() {
        // The check keeps teardown from failing when no instance exists; destroy ends this test's
        // player before the next test starts the app again.
        if (TubeViewModel.instance != null) TubeViewModel.instance.destroy();
    }

    private TubeFragment trending() {
        // Returns the first TubeFragment found; without one the test fails with a clear message
        // instead of a null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TubeFragment) return (TubeFragment) f;
        }
        throw new AssertionError("no Trending page");
    }

    /** Lays the list out (the page may be off screen) and returns the row at that position. */
    private static RecyclerView.ViewHolder row(RecyclerView recycler, int position) {
        // An exact 1080×5000 layout is tall enough to bind the rows used here, even when the page
        // is hidden. Without it, findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 5000);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    private ItemTrendingBigBinding bigCard(int position) throws InterruptedException {
        TubeFragment tf = trending();
        // The big cards are only filled once topData has loaded.
        waitUntil(() -> tf.adapter.topData != null);
        return ((TrendingAdapter.TrendingBigHolder) row(tf.vBinding.trendingRecycler, position)).itemTrendingBigBinding;
    }

    private TubeSecFragment openBestPop() throws InterruptedException {
        TubeFragment tf = trending();
        // Position 4 is the Best Pop tile. The wait ends only when its fragment and binding exist
        // and the loading animation is hidden.
        row(tf.vBinding.trendingRecycler, 4).itemView.performClick();
        waitUntil(() -> main.tubeSecFragment != null && main.tubeSecFragment.vBinding != null
                && main.tubeSecFragment.vBinding.loadLottieView.getVisibility() == View.GONE);
        return main.tubeSecFragment;
    }

    /** Taps row 1 of Best Pop and opens the player screen it starts, ready to play. */
    private UTubePlayActivity playPaperHearts() throws InterruptedException {
        row(openBestPop().vBinding.playlistRecycler, 1).itemView.performClick();
        // The tap only records the start in MainActivity, so the player screen is built from that
        // intent; a non-null liveIjkView shows the player has been handed to it.
        Intent started = shadowOf(main).getNextStartedActivity();
        UTubePlayActivity play = Robolectric.buildActivity(UTubePlayActivity.class, started).setup().get();
        waitUntil(() -> vm.liveIjkView.getValue() != null);
        return play;
    }

    /** Waits for the newly chosen stream to play (a stale READY of the last one comes paused). */
    private void waitForNextReady() throws InterruptedException {
        // Checking play-when-ready as well as the view filters out the earlier stream's READY.
        waitUntil(() -> vm.liveIjkView.getValue() != null && vm.simpleExoPlayer.getPlayWhenReady());
    }

    @Test
    public void gridShowsTheTopThreeOfBothCardsAndTwelveTiles() throws Exception {
        // Positions 1 and 2 are the two big cards. The trailing spaces in the expected titles are
        // part of the displayed text.
        ItemTrendingBigBinding trending20 = bigCard(1);
        assertEquals("Aria Stone - Midnight Arcade", trending20.topSong1.getText().toString());
        assertEquals("Milo Ferris - Gravity Falls Up ", trending20.topSong2.getText().toString());
        assertEquals("Nova Lane - Neon Skyline ", trending20.topSong3.getText().toString());
        assertEquals(View.GONE, trending20.lottie1.getVisibility());
        assertEquals("Golden Radio - Forever Yours ", bigCard(2).topSong1.getText().toString());
        int tiles = 0;
        // 12 small tiles out of 16 items, so 4 are other types, including the two big cards.
        for (TrendingBean b : trending().trendingBeans) if (b.type == TrendingBean.TYPE_SMALL) tiles++;
        assertEquals(12, tiles);
        assertEquals(16, trending().adapter.getItemCount());
    }

    @Test
    public void aTileOpensItsListWithCountTimeAndRows() throws Exception {
        TubeSecFragment sec = openBestPop();
        assertEquals("3 musics", sec.vBinding.textAllNum.getText().toString());
        // The expected text is built from the current time, so it does not depend on the date the
        // test runs.
        assertEquals("Update Time: " + AbcdUtil.getDayStringByTime(System.currentTimeMillis()),
                sec.vBinding.updateTime.getText().toString());
        assertEquals(3, sec.vBinding.playlistRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, sec.vBinding.refreshLayout.getVisibility());
    }

    @Test
    public void aBigCardOpensItsLimitedList() throws Exception {
        // This card's list is limited: both the shown count and the view model's playing list hold
        // 4.
        bigCard(1).getRoot().performClick();
        waitUntil(() -> main.tubeSecFragment != null && main.tubeSecFragment.vBinding != null
                && main.tubeSecFragment.vBinding.textAllNum.length() > 0);
        assertEquals("4 musics", main.tubeSecFragment.vBinding.textAllNum.getText().toString());
        assertEquals(4, vm.getPlayingList().size());
    }

    @Test
    public void aSearchThatFindsNothingOrFailsStopsTheSpinner() throws Exception {
        // A category with no results still stops the spinner and leaves the count empty.
        main.replaceToTubeSecFragment(new TrendingBean("Best Polka", "BEST\nPOLKA", "Best Polka", R.drawable.best_pop, R.drawable.best_pop_big));
        waitUntil(() -> main.tubeSecFragment.vBinding != null && main.tubeSecFragment.vBinding.loadLottieView.getVisibility() == View.GONE);
        assertEquals("", main.tubeSecFragment.vBinding.textAllNum.getText().toString());
        vm.getTopMusic(new TrendingBean("Best Polka", 3, 20, "", "", R.drawable.best_pop, R.drawable.best_pop_big));
        // An empty search still posts an entry under its name in liveTrendingBeans.
        waitUntil(() -> vm.liveTrendingBeans.getValue() != null && vm.liveTrendingBeans.getValue().containsKey("Best Polka"));

        // The server serves the whole class, so the finally block restarts it for the tests that
        // follow.
        TubeServer.stop();
        try {
            main.onBackPressed();
            main.replaceToTubeSecFragment(trending().trendingBeans.get(4));
            waitUntil(() -> main.tubeSecFragment.vBinding != null && main.tubeSecFragment.vBinding.loadLottieView.getVisibility() == View.GONE);
            assertEquals("", main.tubeSecFragment.vBinding.textAllNum.getText().toString());
            // The big cards too: both searches fail, and their loaders stop.
            Object before = vm.liveTrendingBeans.getValue();
            // Positions 1 and 2 are the two big cards, so both searches run against the stopped
            // server.
            vm.getTopMusic(trending().trendingBeans.get(1), trending().trendingBeans.get(2));
            waitUntil(() -> vm.liveTrendingBeans.getValue() != before);
            assertEquals(View.GONE, bigCard(1).lottie1.getVisibility());
        } finally {
            TubeServer.start();
        }
    }

    @Test
    public void aRowOpensThePlayerWhichPlaysTheStream() throws Exception {
        UTubePlayActivity play = playPaperHearts();
        assertEquals("Paper Hearts (Official Audio)", play.vBinding.songName.getText().toString());
        assertEquals("Nova Lane", play.vBinding.songArtist.getText().toString());
        // Every clip is 2 s, so the total shows as 0:02 and the duration exceeds 1500 ms.
        assertEquals("0:02", play.vBinding.allDuration.getText().toString());
        assertEquals(vm.simpleExoPlayer.getDuration(), (long) play.vBinding.songDetailSlider.getValueTo());
        assertTrue(vm.isTubePlaying());
        assertTrue(vm.simpleExoPlayer.getDuration() > 1500);
    }

    @Test
    public void playerControlsToggleSeekStepAndChangeMode() throws Exception {
        UTubePlayActivity play = playPaperHearts();
        play.vBinding.songDetailToggle.performClick();
        waitUntil(() -> !vm.simpleExoPlayer.getPlayWhenReady());
        assertFalse(vm.isTubePlaying());
        play.vBinding.songDetailToggle.performClick();
        // The second tap turns play-when-ready back on.
        assertTrue(vm.simpleExoPlayer.getPlayWhenReady());

        Slider slider = play.vBinding.songDetailSlider;
        slider.layout(0, 0, 1000, 100);
        // 75% of the way along the track, between the side paddings, of a 1000 px slider. Of a 2 s
        // clip that is about 1500 ms, hence the check for more than 1000.
        float x = slider.getTrackSidePadding() + 0.75f * (1000 - 2 * slider.getTrackSidePadding());
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 50, 0));
        assertTrue(vm.simpleExoPlayer.getCurrentPosition() > 1000);

        // The next item's prefetched source plays.
        waitUntil(() -> vm.preAndNextUrl[2] != null);
        // Slot 2 holds the next item's source and slot 1 the current one; after next, the same
        // object must move into slot 1.
        MediaSource prefetched = vm.preAndNextUrl[2];
        play.vBinding.songDetailNext.performClick();
        assertSame(prefetched, vm.preAndNextUrl[1]);
        waitForNextReady();
        // Paper Hearts is row 1, so next gives Candy Clouds, next from the last row wraps to
        // Bubblegum Sky, and previous returns to Candy Clouds.
        assertEquals("Candy Clouds", play.vBinding.songName.getText().toString());
        play.vBinding.songDetailNext.performClick();
        waitForNextReady();
        assertEquals("Bubblegum Sky", play.vBinding.songName.getText().toString());
        play.vBinding.songDetailPre.performClick();
        waitForNextReady();
        assertEquals("Candy Clouds", play.vBinding.songName.getText().toString());

        play.vBinding.songDetailPlayMode.performClick();
        // One tap sets mode 1, and the button shows icon_random.
        assertEquals(1, (int) vm.tubePlayMode.getValue());
        assertEquals(R.drawable.icon_random, shadowOf(play.vBinding.songDetailPlayMode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theEndPlaysTheNextOrRepeatsInSingleCycle() throws Exception {
        UTubePlayActivity play = playPaperHearts();
        // When Paper Hearts ends, playback moves on to position 2 by itself.
        waitUntil(() -> vm.getCurrentPosition() == 2 && vm.liveIjkView.getValue() != null);
        assertEquals("Candy Clouds", play.vBinding.songName.getText().toString());

        // Two toggles from the default mode reach single cycle: the position climbs past 1500 ms,
        // drops back under 500 ms, and the index stays 2.
        vm.togglePlayMode();
        vm.togglePlayMode();
        waitUntil(() -> vm.simpleExoPlayer.getCurrentPosition() > 1500);
        waitUntil(() -> vm.simpleExoPlayer.getCurrentPosition() < 500);
        assertEquals(2, vm.getCurrentPosition());
        // The seek to the start buffers first.
        waitUntil(() -> vm.simpleExoPlayer.getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void theQueueSheetPlaysATappedRowAndRemovesRows() throws Exception {
        UTubePlayActivity play = playPaperHearts();
        play.vBinding.songDetailPlaylist.performClick();
        assertTrue(play.tubeDialogCommonUtil.bottomSheetDialog.isShowing());
        // Tapping the more button on row 0 removes Bubblegum Sky, leaving 2 rows, and Paper Hearts
        // keeps playing.
        assertEquals("3 musics", play.tubeDialogBinding.orderSongNum.getText().toString());

        RecyclerView queue = play.tubeDialogBinding.orderRecycler;
        ((ItemTubeQueueBinding) ((com.ixtalix.musicplayer.tube.adapter.TubeQueueAdapter.QueueItemHolder)
                row(queue, 0)).itemView).itemSongsMore.performClick();
        assertEquals("2 musics", play.tubeDialogBinding.orderSongNum.getText().toString());
        assertEquals("Nova Lane - Paper Hearts (Official Audio)", vm.currentPlayStream.getName());

        // The queue is now [Paper Hearts, Candy Clouds]; tapping row 1 plays Candy Clouds and
        // closes the sheet.
        row(queue, 1).itemView.performClick();
        waitForNextReady();
        assertEquals("Candy Clouds", play.vBinding.songName.getText().toString());
        assertFalse(play.tubeDialogCommonUtil.bottomSheetDialog.isShowing());

        // Removing the playing row before the next one's source is fetched plays the next.
        play.vBinding.songDetailNext.performClick();
        // next wraps from the last row to Paper Hearts, and removing that index right away leaves
        // Candy Clouds as the only song to play.
        vm.removePosition(play, vm.getCurrentPosition());
        waitForNextReady();
        assertEquals("Candy Clouds", play.vBinding.songName.getText().toString());
    }

    @Test
    public void leavingThePlayerShowsTheMiniBarWhoseTapReturns() throws Exception {
        UTubePlayActivity play = playPaperHearts();
        play.onBackPressed();
        // After leaving, the same player feeds the main screen's mini bar; the local bottom
        // controller is hidden, and the progress maximum matches the duration.
        assertEquals(vm.simpleExoPlayer, vm.mainLiveIjkView.getValue());
        assertEquals(View.VISIBLE, main.stubBinding.getRoot().getVisibility());
        assertEquals(View.GONE, main.vBinding.bottomController.getVisibility());
        assertEquals("Paper Hearts (Official Audio)", main.stubBinding.bottomSongName.getText().toString());
        assertEquals("Nova Lane", main.stubBinding.bottomArtist.getText().toString());
        assertEquals(vm.simpleExoPlayer.getDuration(), main.stubBinding.songProgressNormal.getMax());

        main.stubBinding.bottomToggle.performClick();
        // The mini bar's toggle pauses the shared player.
        assertFalse(vm.simpleExoPlayer.getPlayWhenReady());

        main.stubBinding.getRoot().performClick();
        // Tapping the bar records a start of the player screen and hands the player back to
        // liveIjkView.
        assertEquals(UTubePlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(vm.simpleExoPlayer, vm.liveIjkView.getValue());
    }

    @Test
    public void localMusicPausesWhenOnlinePlaybackStarts() throws Exception {
        // Creates a MusicService and registers its binder the way MusicServiceTest does, so
        // MusicPlayManager can bind to it here.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, MusicService.class), service.onBind(new Intent()));
        MusicPlayManager.bindToService(main, null);
        long[] songs;
        // Audio ids in _id order, read the same way as in MusicServiceTest.
        try (Cursor c = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, "_id")) {
            songs = new long[c.getCount()];
            while (c.moveToNext()) songs[c.getPosition()] = c.getLong(0);
        }
        waitUntil(() -> true);
        MusicPlayManager.playAll(main, songs, 0, -1, IdType.NA, false);
        waitUntil(MusicPlayManager::isPlaying);
        playPaperHearts();
        // Starting online playback must have paused the local songs.
        assertFalse(MusicPlayManager.isPlaying());
    }
}

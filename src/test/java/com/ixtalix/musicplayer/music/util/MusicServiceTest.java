/*
 * Exercises the local music player end to end: MusicPlayManager is bound to a MusicService that
 * Robolectric creates, and the tests play the sample songs through it. setUp clears the app's
 * static singletons, sets up the media, creates the service and registers its binder so that
 * binding from a bare activity connects to it. It then reads the song ids in _id order. Time is
 * simulated: idle advances the main looper's clock, so track ends and the sleep timer fire when
 * the test says. Intents sent with startService are only recorded, so deliverStarts has to feed
 * them to onStartCommand by hand.
 */
package com.ixtalix.musicplayer.music.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtalix.musicplayer.MusicAidlInterface;
import com.ixtalix.musicplayer.music.db.FavoriteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import standin.DeviceSetup;

/**
 * The playback jobs through MusicPlayManager, bound to the real MusicService over the sample media
 * (songs in _id order: Morning 3 s, Night Walk 4 s, Coastline 5 s, Highway 3 s, Dust 2 s).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private Application app;
    private Activity activity;
    private MusicService service;
    /**
     * Audio ids in ascending _id order, so songs[i] is the i-th song of the sample list above.
     */
    private long[] songs;

    @Before
    public void setUp() {
        // Robolectric keeps the app's static singletons from test to test; they hold the last test's context.
        if (MusicDB.sInstance != null) {
            // Closes the previous test's open database before the reference is dropped, so that
            // handle is not left open.
            MusicDB.sInstance.close();
        }
        // Every singleton is cleared before the media is set up and the service is created, so new
        // instances are built against this test's application.
        MusicDB.sInstance = null;
        MusicPlaybackState.sInstance = null;
        RecentStore.sInstance = null;
        SongPlayCount.sInstance = null;
        FavoriteDatabase.sInstance = null;
        app = RuntimeEnvironment.getApplication();
        // The media must be in place before ids() queries it below.
        DeviceSetup.setUpMedia();
        service = startService();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Binding only connects because startService has already registered the binder for this
        // component.
        MusicPlayManager.bindToService(activity, null);
        // Runs the posted connection callback, so MusicPlayManager holds the service interface
        // before any test calls it.
        idle(0);
        songs = ids(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    /** What the system does on startService/bindService: create the service and hand out its binder. */
    private MusicService startService() {
        // create() runs onCreate only; onStartCommand is never called here, which is why
        // deliverStarts exists.
        MusicService created = Robolectric.buildService(MusicService.class).create().get();
        // Any later bind for this component gets this instance's binder; calling startService
        // again replaces it with the newer instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                created.onBind(new Intent()));
        return created;
    }

    /** Delivers the intents sent with startService, as the system would. */
    private void deliverStarts() {
        Intent intent;
        // Drains every recorded start in the order it was sent, delivering each with flags 0 and
        // startId 0.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 0);
        }
        // Runs whatever the commands posted to the main looper.
        idle(0);
    }

    private void idle(long ms) {
        // Moves the simulated clock forward by ms and runs every task that falls due; idle(0) runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private long[] ids(Uri uri) {
        // The only column is _id and rows are sorted by it, so column 0 is the id and the order
        // matches the class comment; try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{"_id"}, null, null, "_id")) {
            long[] ids = new long[c.getCount()];
            while (c.moveToNext()) {
                // getPosition is 0 after the first moveToNext, so the array index equals the row
                // index.
                ids[c.getPosition()] = c.getLong(0);
            }
            return ids;
        }
    }

    private void playAll(int position, long... list) {
        // position is the queue index that starts playing; idle(0) lets the service's posted work
        // finish before the caller asserts.
        MusicPlayManager.playAll(activity, list, position, -1, IdType.NA, false);
        idle(0);
    }

    @Test
    public void tappingASongPlaysItAndTheScreensAreTold() {
        // Index 1 is Night Walk, so the duration is 4 s, or 4000 ms.
        playAll(1, songs);
        assertTrue(MusicPlayManager.isPlaying());
        assertEquals(songs[1], MusicPlayManager.getCurrentAudioId());
        assertEquals("Night Walk", MusicPlayManager.getTrackName());
        assertEquals("Ana Reed", MusicPlayManager.getArtistName());
        assertEquals(4000, MusicPlayManager.duration());
        // 1500 ms of simulated time pass, so the position must have advanced by at least that
        // much.
        idle(1500);
        assertTrue(MusicPlayManager.position() >= 1500);
        MusicPlayManager.playOrPause();
        assertFalse(MusicPlayManager.isPlaying());
        boolean meta = false;
        // ORs over every broadcast sent, so the test passes if any one of them is META_CHANGED
        // addressed to the app's own package.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            meta |= MusicService.META_CHANGED.equals(sent.getAction()) && app.getPackageName().equals(sent.getPackage());
        }
        assertTrue(meta);
    }

    @Test
    public void nextPreviousAndSeek() {
        playAll(0, songs);
        // Captured so the test can check that moving to the next track keeps the same audio
        // session.
        int session = MusicPlayManager.getAudioSessionId();
        MusicPlayManager.next();
        assertEquals(songs[1], MusicPlayManager.getCurrentAudioId());
        assertEquals(session, MusicPlayManager.getAudioSessionId());
        // 3500 ms is inside the 4 s Night Walk and near its end; idle lets the seek take effect.
        MusicPlayManager.seek(3500);
        idle(0);
        assertEquals(3500, MusicPlayManager.position());
        // A plain previous late in the track restarts it; a forced one goes back a track.
        MusicPlayManager.previous(activity, false);
        // previous goes out as a startService intent, so it only reaches the service once it is
        // delivered.
        deliverStarts();
        assertEquals(songs[1], MusicPlayManager.getCurrentAudioId());
        assertEquals(0, MusicPlayManager.position());
        MusicPlayManager.previous(activity, true);
        deliverStarts();
        assertEquals(songs[0], MusicPlayManager.getCurrentAudioId());
        // From index 0 a forced previous wraps around to the last song.
        MusicPlayManager.previous(activity, true);
        deliverStarts();
        assertEquals(songs[songs.length - 1], MusicPlayManager.getCurrentAudioId());
    }

    @Test
    public void playModesCycleWithTheNumberingTheScreensRead() {
        // A fresh service starts at repeat mode 2. The value togglePlayMode returns is numbered
        // differently from getRepeatMode: a return of 1 reads back as 0, 2 reads back as 1, and 0
        // reads back as 2.
        assertEquals(2, MusicPlayManager.getRepeatMode());
        assertEquals(1, MusicPlayManager.togglePlayMode());
        assertEquals(0, MusicPlayManager.getRepeatMode());
        assertEquals(2, MusicPlayManager.togglePlayMode());
        assertEquals(1, MusicPlayManager.getRepeatMode());
        assertEquals(0, MusicPlayManager.togglePlayMode());
        assertEquals(2, MusicPlayManager.getRepeatMode());
    }

    @Test
    public void theEndOfTheQueueInEachMode() {
        MusicPlayManager.getRepeatMode(); // as the screens do: sets togglePlayMode's start from the service
        // Repeat all: from the last song to the first.
        playAll(1, songs[0], songs[4]);
        idle(2100);
        assertEquals(0, MusicPlayManager.getQueuePosition());
        assertTrue(MusicPlayManager.isPlaying());
        // Shuffle: on to the other song.
        MusicPlayManager.togglePlayMode();
        idle(3100);
        assertEquals(1, MusicPlayManager.getQueuePosition());
        assertTrue(MusicPlayManager.isPlaying());
        // Repeat one: the same song again.
        MusicPlayManager.togglePlayMode();
        idle(2100);
        assertEquals(1, MusicPlayManager.getQueuePosition());
        assertTrue(MusicPlayManager.isPlaying());
        assertTrue(MusicPlayManager.position() < 1000);
    }

    @Test
    public void removingFromTheQueueKeepsOrMovesTheCurrentSong() {
        // The queue is [Morning, Night Walk, Coastline, Morning] and plays from index 1.
        playAll(1, songs[0], songs[1], songs[2], songs[0]);
        // Only the entry at position 0 is removed; the current song stays the same and its index
        // shifts from 1 to 0.
        assertTrue(MusicPlayManager.removeTrackAtPosition(songs[0], 0));
        assertEquals(0, MusicPlayManager.getQueuePosition());
        assertEquals(songs[1], MusicPlayManager.getCurrentAudioId());
        // Removes the current song itself: Coastline, next in line, takes over and keeps playing,
        // leaving [Coastline, Morning].
        assertTrue(MusicPlayManager.removeTrackAtPosition(songs[1], 0));
        assertEquals(songs[2], MusicPlayManager.getCurrentAudioId());
        assertTrue(MusicPlayManager.isPlaying());
        // false because position 0 now holds Coastline; both the id and the position must match
        // for a removal.
        assertFalse(MusicPlayManager.removeTrackAtPosition(songs[1], 0));
        // A deleted song leaves the queue; the current one at the end gives way to the first.
        MusicPlayManager.next();
        // next moves to Morning at the end of the queue; removeTrack removes every entry with that
        // id and returns the count, here 1.
        assertEquals(1, MusicPlayManager.removeTrack(songs[0]));
        assertArrayEquals(new long[]{songs[2]}, MusicPlayManager.getQueue());
        assertEquals(songs[2], MusicPlayManager.getCurrentAudioId());
    }

    @Test
    public void playNextAndTheQueueList() {
        playAll(0, songs[0], songs[1], songs[2]);
        // The songs go in right after the current index 0, giving the order checked below.
        MusicPlayManager.playNext(activity, new long[]{songs[4]}, -1, IdType.NA);
        long[] queue = {songs[0], songs[4], songs[1], songs[2]};
        assertArrayEquals(queue, MusicPlayManager.getQueue());
        // The cursor lists the queue in order; the test reads column 0 as the id, column 1 as the
        // title and column 5 as the duration in ms.
        try (Cursor rows = new NowPlayingCursor(activity)) {
            assertEquals(queue.length, rows.getCount());
            for (long id : queue) {
                rows.moveToNext();
                assertEquals(id, rows.getLong(0));
            }
            rows.moveToPosition(1);
            assertEquals("Dust", rows.getString(1));
            assertEquals(2000, rows.getInt(5));
        }
        // The inserted song is the next one played.
        MusicPlayManager.next();
        assertEquals(songs[4], MusicPlayManager.getCurrentAudioId());
    }

    @Test
    public void likeAddsToFavouriteSongs() {
        playAll(2, songs);
        // Returns the new like state: true on the first toggle, false on the second.
        assertTrue(MusicPlayManager.toggleCurrentLikeState());
        assertTrue(MusicPlayManager.isLiked());
        // Index 2 is Coastline; the favourite list read with -1 must start with it.
        assertEquals(songs[2], FavoriteDatabase.getInstance().getFavoriteDao().getAllInPlaylist(-1).get(0).id);
        assertFalse(MusicPlayManager.toggleCurrentLikeState());
        assertFalse(MusicPlayManager.isLiked());
    }

    @Test
    public void historyAndMostPlayedFillAsSongsPlay() {
        // Morning runs 3 s, so after 3100 ms Night Walk is playing; the forced previous goes back
        // to Morning.
        playAll(0, songs);
        idle(3100);
        MusicPlayManager.previous(activity, true);
        deliverStarts();
        try (Cursor recent = RecentStore.getInstance(app).queryRecentIds(null);
             Cursor top = SongPlayCount.getInstance(app).getTopPlayedResults(99)) {
            recent.moveToFirst();
            // Most recent first: Morning again, then Night Walk.
            assertEquals(songs[0], recent.getLong(0));
            recent.moveToNext();
            assertEquals(songs[1], recent.getLong(0));
            assertEquals(2, top.getCount());
            top.moveToFirst();
            // Two distinct songs have played, and Morning leads because it played twice.
            assertEquals(songs[0], top.getLong(0));
        }
    }

    @Test
    public void sleepTimerStopsPlaybackAndZeroCancelsIt() {
        playAll(0, songs);
        MusicPlayManager.setCloseTime(System.currentTimeMillis() + 10_000);
        // A close time of 0 cancels the timer set just before, so after 11 s playback is still
        // going.
        MusicPlayManager.setCloseTime(0);
        assertFalse(MusicPlayManager.isSetClose());
        idle(11_000);
        assertTrue(MusicPlayManager.isPlaying());
        MusicPlayManager.setCloseTime(System.currentTimeMillis() + 10_000);
        assertTrue(MusicPlayManager.isSetClose());
        // This timer is 10 s out and 11 s pass, so it has fired: playback stops and the flag is
        // cleared.
        idle(11_000);
        assertFalse(MusicPlayManager.isPlaying());
        assertFalse(MusicPlayManager.isSetClose());
    }

    @Test
    public void aFileSentByAnotherAppPlays() {
        // The media.dir system property names the media root, falling back to stubs/media; the
        // absolute path gives a complete file Uri.
        File file = new File(System.getProperty("media.dir", "stubs/media"), "Music/Open Roads/Leo Grant - Coastline.wav");
        MusicPlayManager.playOneMusic(Uri.fromFile(file.getAbsoluteFile()));
        idle(0);
        assertTrue(MusicPlayManager.isOpenOne());
        assertTrue(MusicPlayManager.isPlaying());
        // A file opened this way has no media id, so the current id is -1 while the title is still
        // read.
        assertEquals(-1, MusicPlayManager.getCurrentAudioId());
        assertEquals("Coastline", MusicPlayManager.getTrackName());
    }

    @Test
    public void videosPlayAsAudioWithoutTheHeaderSlots() {
        long[] videos = ids(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The zeros sit in the header slots; index 3 points at videos[1] in this padded list, and
        // the queue keeps only the real ids.
        MusicPlayManager.playAll(activity, new long[]{0, videos[0], 0, videos[1]}, 3, -1, IdType.Video, false);
        idle(0);
        assertEquals(4, MusicPlayManager.getPlayMusicOrVideo());
        assertArrayEquals(videos, MusicPlayManager.getQueue());
        assertEquals(videos[1], MusicPlayManager.getCurrentAudioId());
        assertTrue(MusicPlayManager.isPlaying());
        // The test reads column 2 of the last row as the current video's id.
        try (Cursor rows = new NowPlayingCursor(activity, 4)) {
            rows.moveToLast();
            assertEquals(videos[1], rows.getLong(2));
        }
        // Video ids are not songs: they stay out of History played.
        try (Cursor recent = RecentStore.getInstance(app).queryRecentIds(null)) {
            assertEquals(0, recent.getCount());
        }
    }

    @Test
    public void theQueueAndPositionSurviveARestart() throws Exception {
        playAll(2, songs);
        // A second, fresh service instance is wrapped directly, without binding. It can only
        // report this queue, position and title if it restores the first instance's state.
        MusicAidlInterface restarted = MusicAidlInterface.Stub.asInterface(startService().onBind(new Intent()));
        assertArrayEquals(songs, restarted.getQueue());
        assertEquals(2, restarted.getQueuePosition());
        assertEquals("Coastline", restarted.getTrackName());
    }
}

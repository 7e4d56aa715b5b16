/*
 * Builds a temporary media folder holding three copies of one sample video, with set modification
 * times, and registers it with DeviceSetup. It then loads the list through
 * VideoViewModel.getAllLocalVideos and checks the result against the rules the video screens use.
 * These rules cover the newest-first order, day headers (items with viewType 1 that carry
 * parentDate), the header-free per-folder lists in videoFolderMap, accepted MIME types, next and
 * previous navigation, resetting the play time, and deleting through both list adapters. The
 * @Before method rebuilds and rescans everything, so each test starts from the same five-item
 * list.
 */
package com.ixtalix.musicplayer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.ixtalix.musicplayer.video.adapter.VideoBigAdapter;
import com.ixtalix.musicplayer.video.adapter.VideoDateSmallAdapter;
import com.ixtalix.musicplayer.video.bean.VideoBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import standin.DeviceSetup;
import standin.media.MediaProvider;

/**
 * The rules the video jobs rest on, over a media folder of three videos on two days: Trips/a.mp4
 * and Trips/b.mp4 today, Old/c.mp4 on 5 March 2019.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoViewModel model;
    private ArrayList<VideoBean> videos;
    private MediaProvider media;

    /**
     * Copies the sample file to a path under the temporary root, creating the missing folders
     * first. The modification time is the date the tests expect the scan to give the video, both
     * for its day header and for its place in the list.
     */
    private void video(String path, Calendar when) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.copy(new File(System.getProperty("media.dir", "stubs/media"), "Movies/Harbour.mp4").toPath(), file.toPath());
        file.setLastModified(when.getTimeInMillis());
    }

    /**
     * The month is zero-based as in Calendar (Calendar.MARCH is 2). Minutes and seconds are
     * zeroed, but milliseconds keep the current value, which does not matter at hour precision.
     */
    private static Calendar at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, 0, 0);
        return c;
    }

    @Before
    public void scan() throws Exception {
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH), d = today.get(Calendar.DAY_OF_MONTH);
        // a is at 01:00 and b at 00:00 today, so a is newer and comes first. Both fall on today's
        // date whenever the test runs.
        video("Trips/a.mp4", at(y, m, d, 1));
        video("Trips/b.mp4", at(y, m, d, 0));
        video("Old/c.mp4", at(2019, Calendar.MARCH, 5, 12));
        // The provider must be registered before getAllLocalVideos runs, so that the scan sees the
        // three files.
        media = DeviceSetup.setUpMedia(folder.getRoot());
        model = new VideoViewModel();
        videos = model.getAllLocalVideos(app);
    }

    private String titles(java.util.List<VideoBean> list) {
        StringBuilder s = new StringBuilder();
        // Headers print as [date] and videos as their title, so the whole list reads as one line,
        // for example "[05.Mar.2019] c.mp4".
        for (VideoBean v : list) s.append(v.viewType == 1 ? "[" + v.parentDate + "]" : v.title).append(' ');
        return s.toString().trim();
    }

    @Test
    public void videosComeNewestFirstUnderAHeaderForEachDay() {
        String today = model.getStringByDate(System.currentTimeMillis());
        // Positions are 0 for today's header, 1 for a, 2 for b, 3 for the 2019 header and 4 for c;
        // the navigation tests below rely on these indexes.
        assertEquals("[" + today + "] a.mp4 b.mp4 [05.Mar.2019] c.mp4", titles(videos));
        assertEquals(2, model.dayHeaderCount);
        assertEquals("a.mp4 b.mp4", titles(model.videoFolderMap.get("Trips")));
        assertEquals("c.mp4", titles(model.videoFolderMap.get("Old")));
    }

    @Test
    public void mkvMovAviAnd3gpVideosAreFoundToo() {
        // The stand-in serves mp4 files only; these are the types the phone's media database gives.
        SQLiteDatabase db = ReflectionHelpers.callInstanceMethod(media, "db");
        for (String type : new String[]{"video/x-matroska", "video/quicktime", "video/avi", "video/3gpp"}) {
            db.execSQL("UPDATE video SET mime_type = ?", new Object[]{type});
            assertEquals(type, titles(videos), titles(model.getAllLocalVideos(app)));
        }
    }

    @Test
    public void nextAndPreviousStepOverHeadersAndStopAtTheEnds() {
        // Navigation works on the queue held in videoLiveData, so it is filled first. Playback
        // starts at 1, which is a.mp4.
        model.videoLiveData.setValue(videos);
        model.setNowPlayVideo("video_all", 1);
        // 1 goes to 2 (b), then over the header at 3 to 4 (c). A third step finds nothing and
        // stays at 4.
        assertTrue(model.playNextVideo());
        assertTrue(model.playNextVideo());
        assertEquals("c.mp4", model.nowPlayingVideo.getValue().title);
        assertFalse(model.playNextVideo());
        assertEquals(4, model.getNowPlayingPosition());
        // 4 goes back over the header to 2 (b), then to 1 (a). Index 0 is a header, so the next
        // step fails and stays at 1.
        assertTrue(model.playPreVideo());
        assertEquals("b.mp4", model.nowPlayingVideo.getValue().title);
        assertTrue(model.playPreVideo());
        assertFalse(model.playPreVideo());
        assertEquals(1, model.getNowPlayingPosition());
        // Removed from the queue, c leaves its header alone at the end: b is then the last video.
        model.playNextVideo();
        model.removeVideoFromList(4);
        assertFalse(model.readNextVideo());
    }

    @Test
    public void aPickedOrReplayedVideoStartsFromItsBeginning() {
        model.videoLiveData.setValue(videos);
        model.setNowPlayVideo("video_all", 1);
        // 1500 puts the current play time mid-video, so the later asserts can show that it was
        // reset to 0.
        model.setNowPlayVideo(1500);
        model.playVideoIndex(2);
        assertEquals(0, model.getCurrentPlayTime());
        model.setNowPlayVideo(1500);
        model.replayVideo();
        assertEquals(0, model.getCurrentPlayTime());
    }

    @Test
    public void deletingTheLastVideoOfADayAlsoDropsItsHeaderInBothStyles() {
        // Deleting c at 4 also removes the 2019 header at 3, leaving three items in the same list
        // object, since the adapter edits the list it was given.
        new VideoDateSmallAdapter(app, videos).delete(4);
        assertEquals("[" + model.getStringByDate(System.currentTimeMillis()) + "] a.mp4 b.mp4", titles(videos));
        model.videoLiveData.setValue(videos);
        model.setNowPlayVideo("video_all", 1);
        // Counts videos only: a and b, not the header.
        assertEquals(2, model.getNowPlayCount());
        // A fresh scan gives the full five items again, so the big-style adapter can be checked
        // against the same expected result.
        ArrayList<VideoBean> again = model.getAllLocalVideos(app);
        new VideoBigAdapter(app, again).delete(4);
        assertEquals(titles(videos), titles(again));
        // A folder's list has no headers: its first video can be deleted too.
        ArrayList<VideoBean> trips = model.videoFolderMap.get("Trips");
        // Index 0 in the Trips list is a.mp4 itself, with no header before it.
        new VideoDateSmallAdapter(app, trips).delete(0);
        assertEquals("b.mp4", titles(trips));
    }
}

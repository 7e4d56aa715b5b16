/*
 * Drives the main activity with the playback service bound, checking how song plays feed the
 * rate-prompt counter and how audio handed over by other apps reaches the player. Each test first
 * resets the shared counter and a stored value, then opens the Music page through MusicScreens.
 * The first test taps three rows and presses back to get the rate dialog. The second reads two
 * songs from the media store and sends them to onNewIntent as a VIEW intent and as a SEND intent.
 */
package com.ixtalix.musicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.SPUtils;
import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.music.MusicScreens;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/** The main screen's jobs that need the playback service bound. */
@RunWith(RobolectricTestRunner.class)
public class MainWithMusicTest extends MusicScreens {

    @Before
    public void setUp() {
        // needShowRate is a static on the app class, so its value lasts across tests in the same
        // run; zeroing it makes the count below start from 0, so three taps give exactly 3.
        AbcdPlayerApp.needShowRate = 0f;
        // Stores 0 under this key in the "abcd_config" preferences, so every test opens the page
        // with the same preference state.
        SPUtils.getInstance("abcd_config").put("now_version_show_time1.1.0", 0);
        openMusicPage();
    }

    @Test
    public void threePlaysBringTheRatePromptOnBackOnceThenTheCounterStaysOff() {
        // Each tap plays the song in rows 0, 1 and 2 and counts one play.
        for (int i = 0; i < 3; i++) {
            row(songs.vBinding.allRecyclerView, i).performClick();
        }
        // With the counter at 3, the back press below shows the rate prompt instead of leaving.
        assertEquals(3f, AbcdPlayerApp.needShowRate, 0f);
        main.onBackPressed();
        AlertDialog rate = alert();
        assertTrue(rate.isShowing());
        // The star1 view marks the dialog as the rate prompt and not some other alert.
        assertNotNull(rate.findViewById(R.id.star1));
        rate.dismiss();

        row(songs.vBinding.allRecyclerView, 3).performClick(); // at -1 plays are not counted
        assertEquals(-1f, AbcdPlayerApp.needShowRate, 0f);
        // With the counter off, back gives the exit toast instead of the prompt, so the prompt
        // came once.
        main.onBackPressed();
        assertEquals("Press Back again to desktop", toast());
    }

    @Test
    public void anAudioFileSentByAnotherAppPlaysInTheMusicService() {
        // Two slots, filled from the first two audio rows in the store's default order.
        Uri[] uris = new Uri[2];
        String[] titles = new String[2];
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title"}, null, null, null)) {
            for (int i = 0; i < 2 && c.moveToNext(); i++) {
                // Builds the content URI another app would send for that row.
                uris[i] = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                titles[i] = c.getString(1);
            }
        }
        // A VIEW intent with the audio URI as data arrives through onNewIntent and must start
        // playback of that track.
        main.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(uris[0], "audio/x-wav"));
        assertTrue(MusicPlayManager.isPlaying());
        assertEquals(titles[0], MusicPlayManager.getTrackName());

        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/*");
        // SEND carries the audio in ClipData and not as the intent's data, so this covers the
        // second way the activity reads a file.
        send.setClipData(ClipData.newRawUri("", uris[1]));
        main.onNewIntent(send);
        assertEquals(titles[1], MusicPlayManager.getTrackName());
        // After the shared file is handled, the pager is expected on page 0.
        assertEquals(0, main.vBinding.mainViewPager.getCurrentItem());
    }
}

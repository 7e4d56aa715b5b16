/*
 * Exercises playlist bookkeeping in MusicViewModel against the playlist and link tables, the song
 * counts on the Playlists page, and a song delete that the media store first refuses. Every test
 * opens the Music page through MusicScreens, so main, songs and the sample media are ready. The
 * view model writes through PlaylistDao and FavoriteDao, and the tests read those tables back
 * directly. The delete test registers AskingMediaProvider, which throws a
 * RecoverableSecurityException until its allowed flag is set, and passes the screen's
 * onActivityResult the answer a user would give.
 */
package com.ixtalix.musicplayer.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.View;

import com.ixtalix.musicplayer.music.adapter.SongAdapter;
import com.ixtalix.musicplayer.music.db.FavoriteDao;
import com.ixtalix.musicplayer.music.db.FavoriteDatabase;
import com.ixtalix.musicplayer.music.db.PlaylistDao;
import com.ixtalix.musicplayer.music.db.PlaylistDatabase;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.view.MusicInnerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

import musicplayer.playermusic.mp3.audio.videoplayer.R;
import standin.media.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest extends MusicScreens {

    @Before
    public void setUp() {
        openMusicPage();
    }

    @Test
    public void playlistsInTheDatabaseKeepOneLinkASongAndLeaveTheFavouritesAlone() {
        MusicViewModel vm = MusicViewModel.getInstance();
        PlaylistDao lists = PlaylistDatabase.getInstance().getPlaylistDao();
        FavoriteDao links = FavoriteDatabase.getInstance().getFavoriteDao();
        // songIDs follows the adapter's row order, so one and two are the songs in rows 0 and 1.
        long one = songs.songAdapter.songIDs[0], two = songs.songAdapter.songIDs[1];
        // Liking song one puts it in the favourites, which the -4 query at the end reads back; the
        // playlist deletes must leave it there.
        MusicPlayManager.toggleLikeState(one);
        vm.createPlaylist(main, "A");
        // A is the only list created so far, so it is the first entry of getAll.
        long a = lists.getAll().get(0).id;
        vm.addToPlaylist(main, one, a, "A");
        // Adding the same song twice keeps one link: both songCount and the link rows stay at 1.
        vm.addToPlaylist(main, one, a, "A");
        assertEquals(1, lists.getPlaylistById(a).songCount);
        assertEquals(1, links.getAllInPlaylist(a).size());
        // Creates B and puts song two in it in one call, so its count starts at 1.
        vm.createPlaylistWithSong(main, "B", two);
        // getAll keeps creation order here, so B is second.
        long b = lists.getAll().get(1).id;
        assertEquals(1, lists.getPlaylistById(b).songCount);
        vm.updatePlaylist(main, a, "C");
        assertEquals("C", lists.getPlaylistById(a).name);
        // Deleting A removes its row and its links, while B's contents and the favourite of song
        // one stay.
        vm.deletePlaylist(main, a);
        assertNull(lists.getPlaylistById(a));
        assertTrue(links.getAllInPlaylist(a).isEmpty());
        assertArrayEquals(new long[]{two}, vm.getSongsInPlaylist(main, b));
        // For -4 the view model returns the liked songs, here only song one.
        assertArrayEquals(new long[]{one}, vm.getSongsInPlaylist(main, -4));
    }

    @Test
    public void playlistRowsCountTheirSongsOnceKnownWithOneInTheSingular() {
        // Playing row 0 and then liking it gives the lists below one song each.
        row(songs.vBinding.allRecyclerView, 0).performClick();
        idle(50);
        MusicPlayManager.toggleCurrentLikeState();
        // Empty gets no songs, so its row must read "0 songs".
        MusicViewModel.getInstance().createPlaylist(main, "Empty");
        MusicInnerFragment lists = page("Playlists");
        idle(500);
        // autoRefresh reloads the rows once the counts are known, after the idle above.
        lists.vBinding.refreshLayout.autoRefresh();
        // Rows 0 to 2 are the lists the app builds in, each holding the one played and liked song,
        // and row 3 is Empty; a single song reads "1 song", not "1 songs".
        waitFor(() -> "1 song".equals(text(row(lists.vBinding.allRecyclerView, 0), R.id.item_song_num)));
        assertEquals("1 song", text(row(lists.vBinding.allRecyclerView, 1), R.id.item_song_num));
        assertEquals("1 song", text(row(lists.vBinding.allRecyclerView, 2), R.id.item_song_num));
        assertEquals("0 songs", text(row(lists.vBinding.allRecyclerView, 3), R.id.item_song_num));
    }

    /** The media store asks the user before a delete until the user has allowed it. */
    public static class AskingMediaProvider extends MediaProvider {
        /**
         * Stays false until the test plays the user's consent; until then every delete throws.
         */
        boolean allowed;

        public AskingMediaProvider(File folder) {
            super(folder);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            if (!allowed) {
                // Gives the exception an intent to launch for asking the user; this test never
                // starts it.
                PendingIntent ask = PendingIntent.getActivity(getContext(), 0, new Intent("ask"), PendingIntent.FLAG_IMMUTABLE);
                // A RecoverableSecurityException is how the media store asks an app to get the
                // user's permission, and the screen under test has to react to it.
                throw new RecoverableSecurityException(new SecurityException("not yours"), "Allow?",
                        new RemoteAction(Icon.createWithResource(getContext(), R.drawable.app_logo), "Allow", "Allow", ask));
            }
            // Once allowed, the delete goes through to the provider over the sample folder.
            return super.delete(uri, selection, selectionArgs);
        }
    }

    @Test
    public void aDeleteTheUserRefusesKeepsTheSongAndOneAllowedRemovesIt() {
        // The sample folder comes from the media.dir system property, falling back to stubs/media.
        AskingMediaProvider media = new AskingMediaProvider(new File(System.getProperty("media.dir", "stubs/media")));
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaProvider.AUTHORITY;
        media.attachInfo(app, info);
        // Registered under the same authority, this provider takes the resolver's calls, so the
        // page's deletes reach it.
        ShadowContentResolver.registerProviderInternal(MediaProvider.AUTHORITY, media);
        SongAdapter adapter = songs.songAdapter;
        // Finds Dust by title, because sorting decides row positions.
        View dust = row(songs.vBinding.allRecyclerView, rowOf(adapter, "Dust"));

        dust.findViewById(R.id.item_songs_more).performClick();
        sheet().findViewById(R.id.bottom_delete).performClick();
        // Confirming the delete dialog makes the provider throw, since allowed is still false.
        alert().findViewById(R.id.right_button).performClick();
        // RESULT_CANCELED, with 108 as the request code, plays the user refusing the permission
        // request.
        songs.onActivityResult(108, Activity.RESULT_CANCELED, null);
        assertEquals("Delete failed", toast());
        // All 5 sample songs remain after the refusal.
        assertEquals(5, adapter.getItemCount());

        dust.findViewById(R.id.item_songs_more).performClick();
        sheet().findViewById(R.id.bottom_delete).performClick();
        alert().findViewById(R.id.right_button).performClick();
        // allowed is set before the answer arrives, so a delete run on RESULT_OK is let through.
        media.allowed = true;
        songs.onActivityResult(108, Activity.RESULT_OK, null);
        assertEquals("Delete successful", toast());
        // The list drops from 5 to 4 songs.
        assertEquals(4, adapter.getItemCount());
    }
}

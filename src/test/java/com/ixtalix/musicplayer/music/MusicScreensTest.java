/*
 * Drives the Music page and the screens it opens the way a finger would: the list pages and their
 * counts, album, artist, folder and playlist detail lists, the song and playlist menus, now
 * playing and the equalizer. Each test starts from openMusicPage over the five sample songs, then
 * taps views and checks MusicPlayManager, the playlist and favourite databases, dialogs, toasts
 * and started intents. open catches the activity the app starts from the shadow application and
 * builds it with Robolectric from that same intent. The equalizer test installs FittingAudioEffect
 * and FittingEqualizer as shadows, so Robolectric's audio effects answer in sizes the activity can
 * read.
 */
package com.ixtalix.musicplayer.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.music.adapter.AlbumAdapter;
import com.ixtalix.musicplayer.music.adapter.ArtistAdapter;
import com.ixtalix.musicplayer.music.adapter.SongAdapter;
import com.ixtalix.musicplayer.music.bean.SongBean;
import com.ixtalix.musicplayer.music.db.FavoriteDatabase;
import com.ixtalix.musicplayer.music.db.PlaylistDatabase;
import com.ixtalix.musicplayer.music.db.PlaylistEntity;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.view.EqualizerActivity;
import com.ixtalix.musicplayer.music.view.MusicDetailActivity;
import com.ixtalix.musicplayer.music.view.MusicInnerFragment;
import com.ixtalix.musicplayer.music.view.MusicSecFragment;
import com.ixtalix.musicplayer.utils.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest extends MusicScreens {

    @Before
    public void setUp() {
        openMusicPage();
    }

    /**
     * Compares icons by the resource id Robolectric records for a drawable built from a resource,
     * not by their pixels.
     */
    private static int resOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Finds the row by title, since sorting decides positions, taps it to play, and idles so the
     * play reaches the service before the caller checks.
     */
    private SongAdapter tapSong(String title) {
        SongAdapter adapter = songs.songAdapter;
        row(songs.vBinding.allRecyclerView, rowOf(adapter, title)).performClick();
        idle(50);
        return adapter;
    }

    /**
     * Clicks the button, takes the next started activity intent, checks it names the expected
     * class, and builds that activity through create, start and resume with setup. A click that
     * starts nothing leaves started null and fails the test.
     */
    private <T extends android.app.Activity> T open(View button, Class<T> type) {
        button.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void theMusicPageListsEachKindWithItsCountAndRefreshes() {
        // A song gone from the phone leaves the list on a pull.
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title=?", new String[]{"Dust"});
        // Pull-to-refresh rereads the media store, where Dust is now gone.
        songs.vBinding.refreshLayout.autoRefresh();
        // Both the header text and the adapter must show 4 before the test goes on.
        waitFor(() -> count(songs).equals("4 songs") && songs.songAdapter.getItemCount() == 4);
        // A reload with as many songs, one of them renamed, shows the new name.
        ArrayList<SongBean> renamed = new ArrayList<>(songs.songAdapter.songsList);
        // Copies row 0 under the same id with the title Dawn, then sets the LiveData directly, so
        // the list must redraw even though its length is unchanged.
        SongBean s = renamed.get(0);
        renamed.set(0, new SongBean(s.id, s.albumId, s.artistId, "Dawn", s.artistName, s.albumName, s.duration, s.trackNumber, null));
        MusicViewModel.getInstance().allSongs.setValue(renamed);
        assertEquals("Dawn", text(row(songs.vBinding.allRecyclerView, 0), R.id.item_songs_name));
        // With Dust deleted, Mia Stone has no songs left, so 2 artists remain and both albums
        // stay; 3 playlists are the built-in lists, with none created in this test.
        String[] titles = {"Playlists", "Albums", "Artists", "Folders"};
        String[] counts = {"3 playlists", "2 albums", "2 artists", "2 folders"};
        for (int i = 0; i < titles.length; i++) {
            MusicInnerFragment page = page(titles[i]);
            String want = counts[i];
            // Each page loads in the background after it is first shown, so its count is awaited.
            waitFor(() -> count(page).equals(want));
        }
    }

    @Test
    public void detailListsShowTheirSongsWithCountsPlayAllAndBack() {
        MusicInnerFragment albums = page("Albums");
        waitFor(() -> albums.vBinding.allRecyclerView.getAdapter() != null);
        AlbumAdapter albumAdapter = (AlbumAdapter) albums.vBinding.allRecyclerView.getAdapter();
        // Scans for Open Roads, because the adapter decides the album order.
        int roads = 0;
        while (!albumAdapter.albumList.get(roads).title.equals("Open Roads")) roads++;
        MusicSecFragment album = openRow(albums, roads);
        // Open Roads holds 3 songs: Coastline, Highway and Dust.
        waitFor(() -> album.songAdapter != null && album.songAdapter.getItemCount() == 3);
        assertEquals("Open Roads", album.vBinding.collapsingText.getText().toString());
        assertEquals("3 songs", album.vBinding.textAllNum.getText().toString());
        // Play all queues the album's songs in row order and starts at the first.
        album.vBinding.playAllText.performClick();
        idle(50);
        assertArrayEquals(album.songAdapter.songIDs, MusicPlayManager.getQueue());
        assertEquals(album.songAdapter.songIDs[0], MusicPlayManager.getCurrentAudioId());
        // The home item is the toolbar's up arrow; after 600 ms the detail list is gone and
        // main.musicSecFragment is null.
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle(600);
        assertNull(main.musicSecFragment);

        MusicInnerFragment artists = page("Artists");
        waitFor(() -> artists.vBinding.allRecyclerView.getAdapter() != null);
        ArtistAdapter artistAdapter = (ArtistAdapter) artists.vBinding.allRecyclerView.getAdapter();
        int mia = 0;
        while (!artistAdapter.artistList.get(mia).name.equals("Mia Stone")) mia++;
        // The artist's page shows none of the album's songs while its own load runs.
        row(artists.vBinding.allRecyclerView, mia).performClick();
        // Shows the artist's fragment at once, before any idle lets its load run; songAdapter is
        // still null, so no rows from the album opened before show.
        main.getSupportFragmentManager().executePendingTransactions();
        MusicSecFragment artist = main.musicSecFragment;
        assertNull(artist.songAdapter);
        // Mia Stone has one song, Dust, shown in the singular.
        waitFor(() -> artist.vBinding.songNum.getText().toString().equals("1 song"));

        // The test does not fix which album's folder comes first, so it accepts either and expects
        // 2 or 3 songs to match.
        MusicSecFragment folder = openRow(page("Folders"), 0);
        String name = folder.vBinding.collapsingText.getText().toString();
        assertTrue(name.matches("Blue Hours|Open Roads"));
        String songsInFolder = name.equals("Blue Hours") ? "2 songs" : "3 songs";
        waitFor(() -> folder.vBinding.songNum.getText().toString().equals(songsInFolder));

        // The built-in lists, with their headers; favourites are empty and show none of the last list.
        MusicSecFragment favourites = openRow(page("Playlists"), 0);
        // Nothing has been liked, so favourites are empty.
        waitFor(() -> favourites.songAdapter != null && favourites.songAdapter.getItemCount() == 0);
        assertEquals("0 songs", favourites.vBinding.songNum.getText().toString());
        assertEquals(R.drawable.favorite_head, resOf(favourites.vBinding.headBg));
        MusicSecFragment history = openRow(page("Playlists"), 1);
        // Play all above played one song, so history holds one.
        waitFor(() -> history.songAdapter != null && history.songAdapter.getItemCount() == 1);
        assertEquals("History played", history.vBinding.toolBar.getTitle().toString());
    }

    @Test
    public void tappingASongPlaysTheListFromItsRowAndMarksIt() {
        SongAdapter adapter = tapSong("Night Walk");
        int night = rowOf(adapter, "Night Walk");
        // Tapping queues the whole list in row order and plays from the tapped row.
        assertArrayEquals(adapter.songIDs, MusicPlayManager.getQueue());
        assertEquals(adapter.songIDs[night], MusicPlayManager.getCurrentAudioId());
        // The playing row's title is drawn in main_orange, and other rows are not.
        int orange = ContextCompat.getColor(app, R.color.main_orange);
        View playing = row(songs.vBinding.allRecyclerView, night);
        assertEquals(orange, ((TextView) playing.findViewById(R.id.item_songs_name)).getCurrentTextColor());
        View other = row(songs.vBinding.allRecyclerView, rowOf(adapter, "Dust"));
        assertFalse(orange == ((TextView) other.findViewById(R.id.item_songs_name)).getCurrentTextColor());
    }

    @Test
    public void theSongMenuPlaysNextSetsTheRingtoneAndShares() {
        SongAdapter adapter = tapSong("Morning");
        View dust = row(songs.vBinding.allRecyclerView, rowOf(adapter, "Dust"));
        dust.findViewById(R.id.item_songs_more).performClick();
        // With Morning playing, play next puts Dust right after the current queue position.
        sheet().findViewById(R.id.bottom_next).performClick();
        long[] queue = MusicPlayManager.getQueue();
        assertEquals(adapter.songIDs[rowOf(adapter, "Dust")], queue[MusicPlayManager.getQueuePosition() + 1]);

        dust.findViewById(R.id.item_songs_more).performClick();
        // Setting the ringtone must make the default ringtone URI end with "/" and Dust's id.
        sheet().findViewById(R.id.bottom_ringtone).performClick();
        assertEquals("\"Dust\" has been set to ringtone", toast());
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString()
                .endsWith("/" + adapter.songIDs[rowOf(adapter, "Dust")]));

        dust.findViewById(R.id.item_songs_more).performClick();
        sheet().findViewById(R.id.bottom_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the SEND intent.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void deletingASongTakesItFromTheListTheQueueAndTheFavourites() {
        SongAdapter adapter = tapSong("Highway");
        long highway = MusicPlayManager.getCurrentAudioId();
        // Liking Highway first means the delete must also clear its favourite.
        MusicPlayManager.toggleCurrentLikeState();
        row(songs.vBinding.allRecyclerView, rowOf(adapter, "Highway")).findViewById(R.id.item_songs_more).performClick();
        sheet().findViewById(R.id.bottom_delete).performClick();
        assertEquals("Are you sure you want to delete this music?", text(alert().getWindow().getDecorView(), R.id.dialog_content));
        alert().findViewById(R.id.right_button).performClick();
        idle(50);
        assertEquals("Delete successful", toast());
        assertEquals(4, adapter.getItemCount());
        // No queue entry may still carry Highway's id.
        for (long id : MusicPlayManager.getQueue()) assertFalse(id == highway);
        assertNull(FavoriteDatabase.getInstance().getFavoriteDao().getSongById(highway));
    }

    @Test
    public void playlistsAreCreatedFilledPlayedRenamedAndDeleted() {
        MusicInnerFragment lists = page("Playlists");
        // The 3 built-in lists, before any is created.
        waitFor(() -> count(lists).equals("3 playlists"));
        // The add icon opens a dialog with a name field.
        lists.vBinding.songsIconAdd.performClick();
        ((EditText) alert().findViewById(R.id.dialog_edit)).setText("Road");
        alert().findViewById(R.id.right_button).performClick();
        idle(50);
        assertEquals("Playlist created successful", toast());
        assertEquals("4 playlists", count(lists));
        // Road is the only user playlist so far, so it is first in getAll.
        PlaylistEntity road = PlaylistDatabase.getInstance().getPlaylistDao().getAll().get(0);
        assertEquals("Road", road.name);

        // From now playing: the current song into "Road", and into a new list.
        tapSong("Coastline");
        long coastline = MusicPlayManager.getCurrentAudioId();
        // The bottom controller opens now playing for the current song, Coastline.
        MusicDetailActivity detail = open(main.vBinding.bottomController, MusicDetailActivity.class);
        detail.vBinding.songDetailAddList.performClick();
        RecyclerView choices = alert().findViewById(R.id.dialog_list_recycle);
        // Row 0 of the chooser makes a new list and row 1 is Road.
        row(choices, 1).performClick();
        assertEquals("Add to \"Road\" successful", toast());
        detail.vBinding.songDetailAddList.performClick();
        Dialog chooser = alert();
        // Row 0 shows a name field in the same dialog; confirming creates Coast with the current
        // song.
        row(chooser.findViewById(R.id.dialog_list_recycle), 0).performClick();
        ((EditText) chooser.findViewById(R.id.dialog_edit)).setText("Coast");
        chooser.findViewById(R.id.right_button).performClick();
        List<PlaylistEntity> all = PlaylistDatabase.getInstance().getPlaylistDao().getAll();
        assertEquals("Coast", all.get(1).name);
        // Coast's only link is Coastline.
        assertEquals(coastline, FavoriteDatabase.getInstance().getFavoriteDao().getAllInPlaylist(all.get(1).id).get(0).id);

        // Play now, rename, delete.
        row(lists.vBinding.allRecyclerView, 3).findViewById(R.id.item_playlist_more).performClick();
        sheet().findViewById(R.id.bottom_playnow).performClick();
        idle(50);
        // Play now replaces the queue with the list's songs, here only Coastline.
        assertArrayEquals(new long[]{coastline}, MusicPlayManager.getQueue());
        row(lists.vBinding.allRecyclerView, 3).findViewById(R.id.item_playlist_more).performClick();
        sheet().findViewById(R.id.bottom_edit).performClick();
        EditText name = alert().findViewById(R.id.dialog_edit);
        // The rename dialog starts with the current name.
        assertEquals("Road", name.getText().toString());
        name.setText("Night road");
        alert().findViewById(R.id.right_button).performClick();
        idle(50);
        assertEquals("Night road", PlaylistDatabase.getInstance().getPlaylistDao().getPlaylistById(road.id).name);
        assertEquals("Night road", text(row(lists.vBinding.allRecyclerView, 3), R.id.item_playlist_name));
        row(lists.vBinding.allRecyclerView, 3).findViewById(R.id.item_playlist_more).performClick();
        sheet().findViewById(R.id.bottom_delete).performClick();
        alert().findViewById(R.id.right_button).performClick();
        idle(50);
        assertNull(PlaylistDatabase.getInstance().getPlaylistDao().getPlaylistById(road.id));
        assertTrue(FavoriteDatabase.getInstance().getFavoriteDao().getAllInPlaylist(road.id).isEmpty());
        // Three built-in lists plus Coast remain, 4 rows.
        assertEquals(4, lists.playlistAdapter.getItemCount());
    }

    @Test
    public void nowPlayingShowsAndDrivesTheCurrentSong() {
        tapSong("Coastline");
        // Liked before opening, so the like icon starts selected.
        MusicPlayManager.toggleCurrentLikeState();
        MusicDetailActivity detail = open(main.vBinding.bottomController, MusicDetailActivity.class);
        idle(50);
        assertEquals(R.drawable.bottom_like_selected, resOf(detail.vBinding.songDetailLike));
        assertEquals("Coastline", detail.vBinding.songName.getText().toString());
        assertEquals("Leo Grant", detail.vBinding.songArtist.getText().toString());
        assertEquals(R.drawable.default_bg_big2, resOf(detail.vBinding.songImageBig));
        // The slider's top is 5000 for Coastline in the sample media.
        assertEquals(5000f, detail.vBinding.songDetailSlider.getValueTo(), 0f);
        assertEquals(MusicPlayManager.getAllTime(), detail.vBinding.allDuration.getText().toString());

        // tapSong started playback, so the toggle pauses.
        detail.vBinding.songDetailToggle.performClick();
        idle(50);
        assertFalse(MusicPlayManager.isPlaying());
        assertEquals(R.drawable.icon_detail_play, resOf(detail.vBinding.songDetailToggle));
        long[] queue = MusicPlayManager.getQueue();
        int at = MusicPlayManager.getQueuePosition();
        // Next moves one place on from the queue position captured before.
        detail.vBinding.songDetailNext.performClick();
        idle(50);
        assertEquals(queue[at + 1], MusicPlayManager.getCurrentAudioId());
        assertEquals(MusicPlayManager.getTrackName(), detail.vBinding.songName.getText().toString());
        // Previous reaches the service through startService, which Robolectric only records;
        // deliverStarts hands it to onStartCommand before the check.
        detail.vBinding.songDetailPre.performClick();
        deliverStarts();
        idle(50);
        assertEquals(queue[at], MusicPlayManager.getCurrentAudioId());
        // Unlikes the song liked at the start of the test.
        detail.vBinding.songDetailLike.performClick();
        idle(50);
        assertEquals(R.drawable.bottom_like, resOf(detail.vBinding.songDetailLike));
        assertFalse(MusicPlayManager.isLiked());
        // One tap from the mode the test starts in gives shuffle.
        detail.vBinding.songDetailPlayMode.performClick();
        assertEquals(R.drawable.icon_random, resOf(detail.vBinding.songDetailPlayMode));

        detail.vBinding.songDetailPlaylist.performClick();
        Dialog queueSheet = sheet();
        // The queue sheet lists the 5 songs of the page and names the shuffle mode.
        waitFor(() -> text(queueSheet.getWindow().getDecorView(), R.id.order_song_num).equals("5 songs"));
        assertEquals("Shuffle play", text(queueSheet.getWindow().getDecorView(), R.id.text_play_order));
        queueSheet.dismiss();

        detail.vBinding.songDetailMore.performClick();
        assertEquals("OFF", text(sheet().getWindow().getDecorView(), R.id.bottom_sleep_state));
        // Confirming the chosen wheel positions turns the sleep timer on.
        sheet().findViewById(R.id.bottom_sleep).performClick();
        ((WheelView) alert().findViewById(R.id.wheel_view_hour)).setCurrentItem(1);
        ((WheelView) alert().findViewById(R.id.wheel_view_minute)).setCurrentItem(3);
        alert().findViewById(R.id.right_button).performClick();
        assertTrue(toast().startsWith("Complete the setup and it will close at "));
        assertTrue(MusicPlayManager.isSetClose());
        detail.vBinding.songDetailMore.performClick();
        assertEquals("ON", text(sheet().getWindow().getDecorView(), R.id.bottom_sleep_state));
        sheet().findViewById(R.id.bottom_share).performClick();
        // Share from the more sheet starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        detail.vBinding.iconDownArrow.performClick();
        // The down arrow finishes now playing.
        assertTrue(detail.isFinishing());
    }

    /** Robolectric's audio effects answer an unset parameter with four bytes, too many for a short one. */
    @Implements(AudioEffect.class)
    public static class FittingAudioEffect extends ShadowAudioEffect {
        @Implementation
        @Override
        protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
            // Reads into a buffer of at least four bytes so the four-byte answer fits, then copies
            // only what the caller's array holds and reports that size; a two-byte value gets the
            // first two of the four bytes.
            byte[] wide = new byte[Math.max(4, value.length)];
            int size = Math.min(super.native_getParameter(psize, param, wide.length, wide), value.length);
            System.arraycopy(wide, 0, value, 0, size);
            return size;
        }
    }

    /** Five bands, as Robolectric's own equalizer shadow has. */
    @Implements(Equalizer.class)
    public static class FittingEqualizer extends FittingAudioEffect {
        /**
         * The first int of the parameter, read in native order, is the parameter code; for
         * PARAM_NUM_BANDS it answers a two-byte short 5 and returns empty for every other code.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_NUM_BANDS
                    ? Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 5))
                    : Optional.empty();
        }
    }

    @Test
    @Config(shadows = {FittingAudioEffect.class, FittingEqualizer.class})
    public void theEqualizerKeepsItsSwitchAndSetsPresetsReverbAndRate() {
        // The equalizer starts off, so the test can see the switch turn it on.
        SharePrefUtil.setEnableEqualizer(false);
        tapSong("Morning");
        MusicDetailActivity detail = open(main.vBinding.bottomController, MusicDetailActivity.class);
        EqualizerActivity eq = open(detail.vBinding.songDetailEqualizer, EqualizerActivity.class);
        // The black shadow covers the controls while the equalizer is off.
        assertEquals(View.VISIBLE, eq.vBinding.blackShadow.getVisibility());
        eq.vBinding.equalizerSwitch.setChecked(true);
        // Gives the switch time to take effect before its saved state is checked.
        idle(500);
        assertTrue(SharePrefUtil.isEnableEqualizer());
        assertEquals(View.GONE, eq.vBinding.blackShadow.getVisibility());
        assertTrue(eq.equalizer.getEnabled());
        assertTrue(eq.vBinding.hz14.isEnabled());
        // The preset strip starts with Custom; a tap on it keeps the bands.
        assertEquals("Custom", text(row(eq.vBinding.presetMode, 0), R.id.preset_title));
        row(eq.vBinding.presetMode, 0).findViewById(R.id.preset_title_bg).performClick();
        assertEquals(0, eq.adapter.getCurrent());

        eq.vBinding.audioPreset.performClick();
        // Row 5 of the reverb sheet picks preset 5, Large Hall; reset returns it to 0, None.
        row(sheet().findViewById(R.id.audio_mode_recycler), 5).performClick();
        assertEquals(5, eq.presetReverb.getPreset());
        assertEquals("Large Hall", eq.vBinding.audioModel.getText().toString());
        eq.vBinding.resetButton.performClick();
        assertEquals(0, eq.presetReverb.getPreset());
        assertEquals("None", eq.vBinding.audioModel.getText().toString());

        // Confirm moves the counter from 1 to 3.
        AbcdPlayerApp.needShowRate = 1;
        eq.vBinding.confirmButton.performClick();
        assertEquals(3f, AbcdPlayerApp.needShowRate, 0f);
        assertTrue(eq.isFinishing());

        // Reopening reads the saved switch, so the equalizer starts enabled.
        EqualizerActivity again = open(detail.vBinding.songDetailEqualizer, EqualizerActivity.class);
        assertTrue(again.equalizer.getEnabled());
        // Going back turns the effect off as the screen finishes.
        again.vBinding.iconBack.performClick();
        assertFalse(again.equalizer.getEnabled());
        assertTrue(again.isFinishing());
    }
}

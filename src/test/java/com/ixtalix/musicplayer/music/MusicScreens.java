package com.ixtalix.musicplayer.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.AppLauncher;
import com.ixtalix.musicplayer.main.MainActivity;
import com.ixtalix.musicplayer.music.adapter.SongAdapter;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.util.MusicService;
import com.ixtalix.musicplayer.music.view.MusicInnerFragment;
import com.ixtalix.musicplayer.music.view.MusicSecFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * The Music page as the app opens it over the sample media (albums Blue Hours: Ana Reed - Morning,
 * Night Walk; Open Roads: Leo Grant - Coastline, Highway, Mia Stone - Dust), with the playback
 * service bound, and what a finger does on it.
 */
public abstract class MusicScreens {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MainActivity main;
    protected MusicInnerFragment songs;
    protected MusicService service;

    public void openMusicPage() {
        // The app's singletons outlive a Robolectric test; each test starts from a fresh app.
        MusicViewModel.instance = null;
        MusicPlayManager.mService = null;
        service = AppLauncher.bindMusicService();
        main = AppLauncher.start(true).get();
        songs = page("Songs");
        waitFor(() -> count(songs).equals("5 songs"));
        idle(500); // the list's refresh header closes
        shadowOf(app).clearNextStartedActivities();
    }

    /** Delivers the intents sent with startService (previous, ...), as the system would. */
    public void deliverStarts() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 0);
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the lists' background loads finish and their results reach the screen. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle(20);
        assertTrue(done.getAsBoolean());
    }

    public static String count(MusicInnerFragment page) {
        return page.vBinding.textAllNum.getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rowOf(SongAdapter adapter, String title) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.songsList.get(i).title.equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    /** Taps a title in the strip and returns that page once it is on screen. */
    public MusicInnerFragment page(String title) {
        MusicFragment music = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicFragment) {
                music = (MusicFragment) f;
            }
        }
        row(music.vBinding.musicTitleRecyclerView, music.musicPagerTitle.indexOf(title)).performClick();
        idle(50);
        for (Fragment f : music.getChildFragmentManager().getFragments()) {
            if (f instanceof MusicInnerFragment && ((MusicInnerFragment) f).musicTitle.equals(title)) {
                return (MusicInnerFragment) f;
            }
        }
        throw new AssertionError(title);
    }

    /** The detail list that a tap on the page's row opens. */
    public MusicSecFragment openRow(MusicInnerFragment page, int position) {
        waitFor(() -> page.vBinding.allRecyclerView.getAdapter() != null
                && page.vBinding.allRecyclerView.getAdapter().getItemCount() > position);
        row(page.vBinding.allRecyclerView, position).performClick();
        idle(600);
        return main.musicSecFragment;
    }

    public static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    public static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String toast() {
        return text(alert().getWindow().getDecorView(), R.id.toast_text);
    }
}

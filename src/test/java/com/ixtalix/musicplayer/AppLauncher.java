package com.ixtalix.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixtalix.musicplayer.main.MainActivity;
import com.ixtalix.musicplayer.music.db.FavoriteDatabase;
import com.ixtalix.musicplayer.music.db.PlaylistDatabase;
import com.ixtalix.musicplayer.music.util.MusicDB;
import com.ixtalix.musicplayer.music.util.MusicPlaybackState;
import com.ixtalix.musicplayer.music.util.MusicService;
import com.ixtalix.musicplayer.music.util.RecentStore;
import com.ixtalix.musicplayer.music.util.SongPlayCount;
import com.ixtalix.musicplayer.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.DeviceSetup;

/**
 * Starts the app as a person would under Robolectric: the media stand-in over the sample folder, the
 * launcher SplashActivity, two seconds of main-looper time, then the MainActivity it starts, with the
 * storage permission answered as a tap on Allow (or Deny).
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static ActivityController<MainActivity> start(boolean allow) {
        DeviceSetup.setUpMedia();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        answerPermissions(main.get(), allow);
        return main;
    }

    /**
     * Robolectric creates no service by itself: this one answers the app's bindService, as the system
     * would, from fresh stores (the app's singletons outlive a Robolectric test).
     */
    public static MusicService bindMusicService() {
        MusicDB.sInstance = null;
        MusicPlaybackState.sInstance = null;
        RecentStore.sInstance = null;
        SongPlayCount.sInstance = null;
        FavoriteDatabase.sInstance = null;
        PlaylistDatabase.sInstance = null;
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent()));
        return service;
    }

    /** Answers the pending permission request of the activity as the system dialog would. */
    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

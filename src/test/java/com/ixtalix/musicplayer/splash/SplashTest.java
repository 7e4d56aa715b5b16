/*
 * Checks the splash screen and its config fetch. The splash test advances the main looper's
 * simulated clock to see when MainActivity is started, and how many times. The config test runs
 * SplashViewModel against TubeServer, then with the server stopped. It polls the app-wide config
 * LiveData on the real clock, draining the main looper each round.
 */
package com.ixtalix.musicplayer.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.main.MainActivity;
import com.ixtalix.musicplayer.utils.AppConfigBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.tube.TubeServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void clearConfig() {
        // The LiveData is static and outlives each test; clearing it means a null read shows
        // nothing was posted in this test.
        AbcdPlayerApp.appConfigBeanMutableLiveData.setValue(null);
    }

    @Test
    public void splashOpensMainOnceAfterTwoSeconds() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The resumes come at 0 ms and 500 ms. At 1900 ms neither 2 s delay has elapsed; by 4900
        // ms both have, yet exactly one MainActivity start is expected.
        splash.pause().resume(); // a second resume queues a second callback
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void configIsFetchedFromTheServerAndAFailurePostsNothing() throws Exception {
        TubeServer.start();
        try {
            new SplashViewModel().getAppConfig();
            AppConfigBean bean = awaitConfig(5000);
            assertEquals(110, bean.vercode);
            assertTrue(bean.content.startsWith("A new version is ready"));
        } finally {
            TubeServer.stop();
        }
        // Cleared again after the server stops, so the null expected next can only come from the
        // failed fetch posting nothing.
        AbcdPlayerApp.appConfigBeanMutableLiveData.setValue(null);
        new SplashViewModel().getAppConfig();
        assertNull(awaitConfig(1500));
    }

    private static AppConfigBean awaitConfig(long millis) throws InterruptedException {
        // Bounded by real wall-clock time: it sleeps 20 ms, drains the looper, and stops early
        // once a value appears. It returns null on timeout.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (AbcdPlayerApp.appConfigBeanMutableLiveData.getValue() != null) {
                break;
            }
        }
        return AbcdPlayerApp.appConfigBeanMutableLiveData.getValue();
    }
}

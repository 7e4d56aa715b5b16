/*
 * Launches the app with the storage permission allowed. Checks that the main pager holds three
 * pages and that the title reads Music.
 */
package com.ixtalix.musicplayer.main;

import static org.junit.Assert.assertEquals;

import com.ixtalix.musicplayer.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void appStartsOnTheMusicPageWithThreePages() {
        MainActivity main = AppLauncher.start(true).get();
        assertEquals(3, main.vBinding.mainViewPager.getAdapter().getCount());
        assertEquals("Music", main.vBinding.textMainTitle.getText().toString());
    }
}

/*
 * Drives MainActivity under Robolectric after AppLauncher has started it. Covers permission
 * refusal, the update and rate prompts, the back-key sequence and videos sent by other apps.
 * Before each test, the rate flag, the config live data and the stored prompt counter are reset so
 * every test starts from the same values. idle advances the main looper's clock so posted and
 * delayed work runs. Dialogs are found through ShadowAlertDialog's latest dialog, and their views
 * are read by id.
 */
package com.ixtalix.musicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.SPUtils;
import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.AppLauncher;
import com.ixtalix.musicplayer.utils.AppConfigBean;
import com.ixtalix.musicplayer.video.VideoViewModel;
import com.ixtalix.musicplayer.video.view.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // 0 means no rate prompt is pending. The rate tests set 3 and expect -1 after the prompt
        // has shown.
        AbcdPlayerApp.needShowRate = 0f;
        AbcdPlayerApp.appConfigBeanMutableLiveData.setValue(null);
        // The drawer test writes 3 here to go past the limit. Resetting it to 0 keeps that write
        // out of the other tests.
        SPUtils.getInstance("abcd_config").put("now_version_show_time1.1.0", 0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Robolectric draws no frames, so the drawer's slide is finished by hand, as a frame would. */
    private static void settle(DrawerLayout drawer) {
        idle(1000);
        drawer.computeScroll();
        // A short idle after computeScroll runs whatever the finished slide posted.
        idle(10);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void refusingTheStoragePermissionClosesTheApp() {
        // AppLauncher answers Deny, and the activity is expected to finish itself.
        assertTrue(AppLauncher.start(false).get().isFinishing());
    }

    @Test
    public void aNewerVersionInTheConfigShowsTheUpdatePrompt() {
        AppLauncher.start(true);
        AppConfigBean bean = new AppConfigBean();
        // 111 is taken as newer than the installed version code; an older code would show no
        // prompt.
        bean.vercode = 111;
        bean.content = "Faster lists";
        AbcdPlayerApp.appConfigBeanMutableLiveData.setValue(bean);
        // A short idle lets any work the observer posts run before the dialog is looked up.
        idle(10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster lists", text(dialog, R.id.update_content));
    }

    @Test
    public void aPendingRatePromptShowsOnceOnResume() {
        ActivityController<MainActivity> main = AppLauncher.start(true);
        AbcdPlayerApp.needShowRate = 3f;
        // Pausing and then resuming calls onResume again, which is where the pending rate is
        // checked.
        main.pause().resume();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing() && rate.findViewById(R.id.star1) != null);
        // Once the prompt has shown, the flag becomes -1, so a later resume shows nothing.
        assertEquals(-1f, AbcdPlayerApp.needShowRate, 0f);
        rate.dismiss();
        main.pause().resume();
        // The same object is still the latest dialog, which proves no second prompt was created.
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theDrawerRateEntryShowsThePromptPastTheLimit() {
        MainActivity main = AppLauncher.start(true).get();
        SPUtils.getInstance("abcd_config").put("now_version_show_time1.1.0", 3);
        main.vBinding.rateContainer.performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing() && rate.findViewById(R.id.star5) != null);
    }

    @Test
    public void backClosesDrawerThenDetailThenShowsRateThenAsksTwiceToLeave() {
        MainActivity main = AppLauncher.start(true).get();
        // The first back press must close the open drawer and do nothing else.
        main.vBinding.iconMainMenu.performClick();
        settle(main.vBinding.getRoot());
        assertTrue(main.vBinding.getRoot().isDrawerOpen(Gravity.LEFT));
        main.onBackPressed();
        settle(main.vBinding.getRoot());
        assertFalse(main.vBinding.getRoot().isDrawerVisible(Gravity.LEFT));

        // Opens a detail page in the inner container. The next back press must hide that container
        // and clear musicSecFragment.
        main.replaceToMusicSecFragment("Favorite songs");
        idle(1000);
        main.onBackPressed();
        // The wait lets the delayed close finish before the checks run.
        idle(600);
        assertEquals(View.GONE, main.vBinding.innerFragmentContainer.getVisibility());
        assertNull(main.musicSecFragment);

        // With a rate pending and nothing left to close, back shows the rate prompt instead of the
        // leave hint.
        AbcdPlayerApp.needShowRate = 3f;
        main.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.findViewById(R.id.star1) != null && rate.isShowing());
        rate.dismiss();

        // Cleared so the null check below proves the first back press started nothing.
        shadowOf(app).clearNextStartedActivities();
        main.onBackPressed();
        // The leave hint is a dialog holding a toast_text view, not a Toast.
        assertEquals("Press Back again to desktop", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.toast_text));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A second press one second later still counts as the repeat and starts the home screen.
        idle(1000);
        main.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        // Leaving starts an intent with CATEGORY_HOME rather than only finishing the activity.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aVideoSentByAnotherAppOpensInTheVideoPlayer() {
        ActivityController<MainActivity> main = AppLauncher.start(true);
        shadowOf(main.get()).clearNextStartedActivities();
        Uri video = Uri.parse("content://media/external/video/media/1");
        // Delivers the view intent to the running activity, as a share from another app would.
        main.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(video, "video/mp4"));
        idle(200);
        assertEquals(video, VideoViewModel.getInstance().currentVideoUri);
        // The pager is expected on its second page, index 1, after a video opens.
        assertEquals(1, main.get().vBinding.mainViewPager.getCurrentItem());
        assertEquals(VideoPlayerActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** openWithIntent: with no type, clip data goes by the clip description's type. */
    @Test
    public void aVideoClipWithoutATypeOpensInTheVideoPlayer() {
        ActivityController<MainActivity> main = AppLauncher.start(true);
        shadowOf(main.get()).clearNextStartedActivities();
        Uri video = Uri.parse("content://media/external/video/media/2");
        Intent send = new Intent(Intent.ACTION_SEND);
        // The intent carries no type, only a clip whose description names video/mp4.
        send.setClipData(new ClipData(new ClipDescription("v", new String[]{"video/mp4"}), new ClipData.Item(video)));
        main.newIntent(send);
        idle(200);
        assertEquals(video, VideoViewModel.getInstance().currentVideoUri);
        assertEquals(VideoPlayerActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}

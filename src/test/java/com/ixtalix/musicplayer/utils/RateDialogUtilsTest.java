/*
 * Checks the star prompt of RateDialogUtils under Robolectric: which buttons act, what they start,
 * and how a counter in the "abcd_config" preferences decides whether createRateDialog with limit
 * true returns a prompt at all. setUp sets that counter to 0 before each test; shown() creates a
 * prompt and calls show(500), after which the tests click views of its binding and read the
 * counter with count().
 */
package com.ixtalix.musicplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class RateDialogUtilsTest {

    /**
     * The key whose integer holds how often the prompt was put off or rated below five stars;
     * count() reads it with 0 as default.
     */
    private static final String KEY = "now_version_show_time1.1.0";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test starts with the counter at 0, so counts left from another test cannot hit the
        // limit.
        SPUtils.getInstance("abcd_config").put(KEY, 0);
    }

    /**
     * With limit true createRateDialog returns null once the limit is reached, and shown would
     * then throw on rate.show; the tests call it only while a prompt is still allowed.
     */
    private RateDialogUtils shown(boolean limit) {
        RateDialogUtils rate = RateDialogUtils.createRateDialog(activity, limit);
        rate.show(500);
        return rate;
    }

    private static int count() {
        return SPUtils.getInstance("abcd_config").getInt(KEY, 0);
    }

    @Test
    public void oneToFourStarsThankAndCountFiveStarsOpenTheStoreAndEndThePrompt() {
        RateDialogUtils rate = shown(true);
        rate.dialogAlertBinding.submitText.performClick();
        // Submit with no star chosen leaves the prompt in place.
        assertNotNull(rate.alertDialog); // no star: submit does nothing
        rate.dialogAlertBinding.star3.performClick();
        rate.dialogAlertBinding.submitText.performClick();
        AlertDialog toast = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thanks for your feedback!", ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
        // A three-star rating shows the thanks dialog and raises the counter from 0 to 1.
        assertEquals(1, count());

        rate = shown(true);
        rate.dialogAlertBinding.star5.performClick();
        rate.dialogAlertBinding.submitText.performClick();
        // Five stars open the market link for the app's own package, read from the next activity
        // the application was asked to start.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(rate.alertDialog != null && rate.alertDialog.isShowing());
        // The counter is still 1 here, yet the limited prompt is refused, so a five-star rating
        // ends it by a rule apart from the count.
        assertNull(RateDialogUtils.createRateDialog(activity, true));
    }

    @Test
    public void notNowCountsAndTheLimitedPromptStopsAtThreeButTheDrawerOneDoesNot() {
        // Three Not now clicks raise the counter to 1, 2 and 3, and the fourth limited prompt is
        // refused.
        for (int i = 1; i <= 3; i++) {
            RateDialogUtils rate = shown(true);
            rate.dialogAlertBinding.notNow.performClick();
            assertEquals(i, count());
        }
        assertNull(RateDialogUtils.createRateDialog(activity, true));
        // limit false is the prompt opened from the drawer; it still shows at a count of 3, and
        // its Not now leaves the count at 3.
        RateDialogUtils fromDrawer = shown(false);
        assertTrue(fromDrawer.alertDialog.isShowing());
        fromDrawer.dialogAlertBinding.notNow.performClick();
        assertEquals(3, count());
    }
}

/*
 * Checks UpdateDialogUtils under Robolectric: checkUpdateDialog opens a prompt only for a version
 * number above 110, and a prompt built with initDialog acts by its forced flag. A forced prompt
 * hides its close button, cannot be cancelled and stays open after the store link; one not forced
 * closes by its button or after the link. Store links are read from the next activity the
 * application was asked to start.
 */
package com.ixtalix.musicplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a prompt by hand with the text "notes" and shows it with show(500), without going
     * through the version check.
     */
    private UpdateDialogUtils shown(boolean forced) {
        UpdateDialogUtils update = new UpdateDialogUtils();
        update.initDialog(activity, forced, "notes");
        update.show(500);
        return update;
    }

    /**
     * getNextStartedActivity takes the oldest recorded start off the list, so each call checks one
     * link.
     */
    private String startedLink() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void onlyAVersionAbove110Prompts() {
        // 110 equals the threshold, so no dialog opens; 111 is above it, and the latest dialog is
        // then showing.
        UpdateDialogUtils.checkUpdateDialog(activity, false, "same", 110);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        UpdateDialogUtils.checkUpdateDialog(activity, false, "newer", 111);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aForcedPromptHasNoCloseAndStaysAfterTheStoreLink() {
        UpdateDialogUtils update = shown(true);
        AlertDialog dialog = update.alertDialog;
        assertEquals(View.GONE, update.dialogAlertBinding.closeUpdate.getVisibility());
        // Not cancelable means the back key and a touch outside cannot dismiss the forced prompt.
        assertFalse(shadowOf(dialog).isCancelable());
        update.dialogAlertBinding.updateText.performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), startedLink());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aPromptNotForcedClosesByItsButtonOrAfterTheStoreLink() {
        UpdateDialogUtils update = shown(false);
        AlertDialog dialog = update.alertDialog;
        assertTrue(shadowOf(dialog).isCancelable());
        // The close button dismisses a prompt that is not forced; the second prompt below checks
        // the store link alone.
        update.dialogAlertBinding.closeUpdate.performClick();
        assertFalse(dialog.isShowing());

        update = shown(false);
        dialog = update.alertDialog;
        update.dialogAlertBinding.updateText.performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), startedLink());
        assertFalse(dialog.isShowing());
    }
}

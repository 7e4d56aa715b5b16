/*
 * Gets the permission to draw over other apps. request() answers at once when the permission is
 * already granted. Otherwise it stores the listener in a static field and starts this activity,
 * which opens the system overlay settings for the app. When settings return, it reports the
 * current grant to that listener and closes.
 */
package com.ixtalix.musicplayer.utils.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for the permission to draw over other apps. Its own translucent activity, so the caller
 * needs no onActivityResult: the answer goes to the listener given to request().
 */
public class FloatActivity extends Activity {
    private static PermissionListener sListener;

    public static void request(Context context, PermissionListener listener) {
        // Before Android 6.0 the permission is granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            listener.onSuccess();
            return;
        }
        sListener = listener;
        Intent intent = new Intent(context, FloatActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as a service, needs a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), 756);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the call, so each listener hears one answer; the settings result code is
        // ignored and the grant is checked directly.
        PermissionListener listener = sListener;
        sListener = null;
        if (listener != null) {
            if (Settings.canDrawOverlays(this)) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
        finish();
    }
}

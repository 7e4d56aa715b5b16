/*
 * Static helpers for media items in MediaStore, identified by row id, plus a few small app
 * utilities. The audio helpers turn an id into a content URI by appending it to the external Audio
 * URI, then use that URI to set a ringtone, share the track through a chooser, or read embedded
 * cover art. Other helpers open another app or its Play Store page, build a MainActivity intent
 * for the now-playing screen, clamp slider values and format millisecond timestamps.
 */
package com.ixtalix.musicplayer.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixtalix.musicplayer.main.MainActivity;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.IOException;

public class AbcdUtil {

    /** 根据ID获取视频位置的URI */
    public static Uri getVideoUriFromId(long id) {
        // Appends the id as the last path segment, so id 42 gives the external Video content URI
        // ending in "/42"; the row is not checked to exist.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** 根据ID获取媒体库数据的URI */
    public static Uri getAudioUriFromId(long id) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** 根据包名跳转到其他视频App，未安装时跳转到应用商店 */
    public static void jumpToRecApp(String pkgname, Context context, Uri uri) {
        try {
            // Used only as an installed check: a missing package throws NameNotFoundException,
            // which sends control to the store fallback below.
            context.getPackageManager().getApplicationInfo(pkgname, PackageManager.GET_META_DATA);
            Intent it = new Intent("android.intent.action.VIEW");
            it.setPackage(pkgname);
            it.setDataAndType(uri, "video/*");
            it.addCategory("android.intent.category.DEFAULT");
            // NEW_TASK lets a non-Activity context start the activity; CLEAR_TASK also clears the
            // target task before launching.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(it);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            gotoGooglePlayStore(context, pkgname);
        }
    }

    /** 跳转到Google Play的应用详情页，没有Play商店时用浏览器打开 */
    public static void gotoGooglePlayStore(Context context, String package_name) {
        if (context == null)
            return;
        try {
            // A null or empty package name returns without opening anything.
            if (TextUtils.isEmpty(package_name))
                return;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Pinned to the Play Store package; if it is not installed, startActivity throws
                // ActivityNotFoundException and the same listing is opened as a web page instead.
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse("market://details?id=" + package_name));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + package_name));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable thr) {
            // Any other failure is only logged, so callers never see an exception from this
            // method.
            thr.printStackTrace();
        }
    }

    /** 将音视频设置为系统铃声 */
    public static void setRingtone(Context context, String title, long id) {
        // A null title or an id of -1 returns silently, with no dialog and no settings change.
        if (title == null)
            return;
        if (id == -1)
            return;
        // Same URI form as getAudioUriFromId, built here as a string.
        String path = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + id;
        Uri mUri;
        if (path.startsWith("content://")) {
            try {
                mUri = Uri.parse(path);
            } catch (UnsupportedOperationException e) {
                mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        } else {
            mUri = UriUtils.file2Uri(new File(path));
        }
        if (mUri == null)
            return;

        // From API 23 on, writing system settings needs a permission the user grants on a settings
        // screen, so it is checked before each attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canWrite = Settings.System.canWrite(context);
            if (canWrite) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, mUri);
                new DialogUtil.Builder(context).buildToastDialog(1, "\"" + title + "\" has been set to ringtone").show();
            } else {
                // 没有修改系统设置的权限时跳转到授权页面
                Intent settingsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                // The package: URI opens this app's own entry; the ringtone is not set on this
                // path, so the user has to trigger the action again after granting.
                settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingsIntent);
            }
        } else {
            // Before API 23 no runtime check is made; the ringtone is written directly.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, mUri);
            new DialogUtil.Builder(context).buildToastDialog(1, "\"" + title + "\" has been set to ringtone").show();
        }
    }

    /** 分享音频 */
    public static void shareMusicAny(Context context, long id) {

        String path = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + id;
        Uri mUri = null;
        if (path.startsWith("content://")) {
            try {
                mUri = Uri.parse(path);
            } catch (UnsupportedOperationException e) {

            }
        } else {
            mUri = UriUtils.file2Uri(new File(path));
        }
        if (mUri == null)
            return;

        Intent it = new Intent();
        it.setAction(Intent.ACTION_SEND);
        it.setType("audio/*");
        it.putExtra(Intent.EXTRA_STREAM, mUri);
        // Wrapped in a chooser so the user picks the target app on every share.
        context.startActivity(Intent.createChooser(it, "Share to"));
    }

    /** 分享视频 */
    public static void shareVideoAny(Context context, long id) {

        Uri mUri = getVideoUriFromId(id);
        if (mUri == null)
            return;
        Intent it = new Intent();
        it.setAction(Intent.ACTION_SEND);
        it.setType("video/*");
        it.putExtra(Intent.EXTRA_STREAM, mUri);
        context.startActivity(Intent.createChooser(it, "Share to"));
    }

    /** 用于跳转到MainActivity的正在播放页面 */
    public static Intent getNowPlayingIntent(Context context) {

        // The action string is what marks this intent for the now-playing screen; the intent is
        // only returned, and the caller starts or attaches it.
        Intent shortcutIntent = new Intent(context, MainActivity.class);
        shortcutIntent.setAction("navigate_nowplaying");
        return shortcutIntent;
    }

    /**
     * 将滑块数值限定在范围内并取整
     * value:         当前滑块数值
     * minValue:      滑块最小数值
     * max:           滑块最大数值
     */
    public static int formatSliderValue(float value, float minValue, float max) {
        // Clamps first, then truncates toward zero: value 12.7 with range 0..10 gives 10, and 5.9
        // gives 5.
        return (int) Math.min(max, Math.max(minValue, value));
    }

    /** 将时间戳转化为时间 */
    public static String getNormalStringByTime(long ts) {
        // Pattern gives year/month/day with 24-hour hour:minute, formatted through TimeUtils from
        // epoch milliseconds.
        return TimeUtils.date2String(TimeUtils.millis2Date(ts), "yyyy/MM/dd HH:mm");
    }

    /** 将时间戳转化为日期 */
    public static String getDayStringByTime(long ts) {
        // Date only, dash-separated, with no time part.
        return TimeUtils.date2String(TimeUtils.millis2Date(ts), "yyyy-MM-dd");
    }

    /** 获取音频的封面图片 */
    public static Bitmap getCoverByte(Context context, long id) {

        byte[] art = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String path = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + id;

            if (path.startsWith("content://")) {
                try {
                    // A content URI is opened through the context, so the retriever reads via the
                    // content resolver rather than a file path.
                    retriever.setDataSource(context, Uri.parse(path));
                } catch (UnsupportedOperationException e) {
                    return null;
                }
            } else {
                retriever.setDataSource(path);
            }
            art = retriever.getEmbeddedPicture();
            // No picture, or a zero-length one, yields null rather than an empty bitmap.
            if (null != art && art.length > 0) {
                // The embedded image is decoded with its size bounded to 200 by 200 pixels,
                // keeping memory small.
                return ImageUtils.getBitmap(art, 0, 200, 200);
            }
            return null;
        } finally {
            try {
                // Runs on every path, including the early returns; a release error is ignored so
                // it cannot replace the result.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}

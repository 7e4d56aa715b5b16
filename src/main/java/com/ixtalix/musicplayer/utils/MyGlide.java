/*
 * Static helpers that load an image into an ImageView through Glide with a cross-fade transition.
 * Path and video loads are centre-cropped, while Bitmap loads keep Glide's default scaling. Each
 * source has an Activity overload and a Context overload, which decide whose lifecycle the request
 * follows.
 */
package com.ixtalix.musicplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class MyGlide {


    /*
     *加载crossFade方法的图片加载
     * */
    public static void loadFade(Activity activity, String path, ImageView imageView) {
        Glide.with(activity)
                .load(path)
                .centerCrop()
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }


    public static void loadFade(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .centerCrop()
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    public static void loadFade(Activity activity, Bitmap bitmap, ImageView imageView) {
        Glide.with(activity)
                .load(bitmap)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    public static void loadFade(Context context, Bitmap bitmap, ImageView imageView) {
        Glide.with(context)
                .load(bitmap)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    /**
     * Loads the URI that AbcdUtil.getVideoUriFromId returns for id; thumbnail(0.6f) first shows a
     * copy at 60% of the target size while the full image loads.
     */
    public static void loadVideoFade(Context context, long id, ImageView imageView) {
        Glide.with(context)
                .load(AbcdUtil.getVideoUriFromId(id))
                .centerCrop()
                .thumbnail(0.6f)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }
}

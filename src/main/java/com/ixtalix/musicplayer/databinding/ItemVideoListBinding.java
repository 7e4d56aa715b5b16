/*
 * Binds a video list row the same way as the big and small video cards, but with four ids ending
 * in _list alongside the shared video_duration. bind walks the five ids in order, returning a
 * binding only if all exist under a ConstraintLayout root and otherwise throwing with the name of
 * the first one missing.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * View binding for a video list item.
 */
public final class ItemVideoListBinding {
  /**
   * Root view as passed to bind; every other field is a view found beneath it, or the root itself
   * if its own id matched, since findViewById also checks the view it is called on.
   */
  public final ConstraintLayout rootView;

  public final TextView videoDuration;

  public final ShapeableImageView videoImageList;

  public final TextView videoInfoList;

  public final PressImageButton videoMoreList;

  public final TextView videoTitleList;

  public ItemVideoListBinding(ConstraintLayout rootView, TextView videoDuration,
      ShapeableImageView videoImageList, TextView videoInfoList, PressImageButton videoMoreList,
      TextView videoTitleList) {
    this.rootView = rootView;
    this.videoDuration = videoDuration;
    this.videoImageList = videoImageList;
    this.videoInfoList = videoInfoList;
    this.videoMoreList = videoMoreList;
    this.videoTitleList = videoTitleList;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemVideoListBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // id is reassigned before each lookup so that, on the break, it already holds the view that
    // was not found.
    missingId: {
      id = R.id.video_duration;
      TextView videoDuration = rootView.findViewById(id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_image_list;
      ShapeableImageView videoImageList = rootView.findViewById(id);
      if (videoImageList == null) {
        break missingId;
      }

      id = R.id.video_info_list;
      TextView videoInfoList = rootView.findViewById(id);
      if (videoInfoList == null) {
        break missingId;
      }

      id = R.id.video_more_list;
      PressImageButton videoMoreList = rootView.findViewById(id);
      if (videoMoreList == null) {
        break missingId;
      }

      id = R.id.video_title_list;
      TextView videoTitleList = rootView.findViewById(id);
      if (videoTitleList == null) {
        break missingId;
      }

      // Reached after five successful lookups; a root of another type makes this cast throw
      // ClassCastException.
      return new ItemVideoListBinding((ConstraintLayout) rootView, videoDuration, videoImageList,
          videoInfoList, videoMoreList, videoTitleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives callers typed access to the five child views of the large video card, rooted in a
 * ConstraintLayout. bind searches the root for video_duration and four ids ending in _big,
 * stopping at the first absent one with an exception that names it; only a full set produces a
 * binding. video_duration is also the id the list and small video bindings look up.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * View binding for the large video item.
 */
public final class ItemVideoBigBinding {
  public final ConstraintLayout rootView;

  public final TextView videoDuration;

  public final ShapeableImageView videoImageBig;

  public final TextView videoInfoBig;

  public final PressImageButton videoMoreBig;

  public final TextView videoTitleBig;

  /**
   * Parameter order must match the call in bind; TextView parameters sit between other types, so
   * swapping two of them would still compile and bind the wrong view.
   */
  public ItemVideoBigBinding(ConstraintLayout rootView, TextView videoDuration,
      ShapeableImageView videoImageBig, TextView videoInfoBig, PressImageButton videoMoreBig,
      TextView videoTitleBig) {
    this.rootView = rootView;
    this.videoDuration = videoDuration;
    this.videoImageBig = videoImageBig;
    this.videoInfoBig = videoInfoBig;
    this.videoMoreBig = videoMoreBig;
    this.videoTitleBig = videoTitleBig;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemVideoBigBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // video_duration carries no _big suffix, so the layout has to declare exactly this shared id
      // for the lookup to succeed.
      id = R.id.video_duration;
      TextView videoDuration = rootView.findViewById(id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_image_big;
      ShapeableImageView videoImageBig = rootView.findViewById(id);
      if (videoImageBig == null) {
        break missingId;
      }

      id = R.id.video_info_big;
      TextView videoInfoBig = rootView.findViewById(id);
      if (videoInfoBig == null) {
        break missingId;
      }

      id = R.id.video_more_big;
      PressImageButton videoMoreBig = rootView.findViewById(id);
      if (videoMoreBig == null) {
        break missingId;
      }

      id = R.id.video_title_big;
      TextView videoTitleBig = rootView.findViewById(id);
      if (videoTitleBig == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, after all five views have been found.
      return new ItemVideoBigBinding((ConstraintLayout) rootView, videoDuration, videoImageBig,
          videoInfoBig, videoMoreBig, videoTitleBig);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the small video card, which unlike the big and list cards has no info text, only four
 * children under a ConstraintLayout root. bind resolves video_duration and the three _small ids in
 * turn and either returns a binding holding all of them or throws naming the first id not found.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * View binding for the small video item.
 */
public final class ItemVideoSmallBinding {
  public final ConstraintLayout rootView;

  public final TextView videoDuration;

  public final ShapeableImageView videoImageSmall;

  public final PressImageButton videoMoreSmall;

  public final TextView videoTitleSmall;

  /**
   * The only way to get a binding without the lookup checks; arguments are stored exactly as
   * given.
   */
  public ItemVideoSmallBinding(ConstraintLayout rootView, TextView videoDuration,
      ShapeableImageView videoImageSmall, PressImageButton videoMoreSmall,
      TextView videoTitleSmall) {
    this.rootView = rootView;
    this.videoDuration = videoDuration;
    this.videoImageSmall = videoImageSmall;
    this.videoMoreSmall = videoMoreSmall;
    this.videoTitleSmall = videoTitleSmall;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemVideoSmallBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Four checks guard the return; a break from any of them skips it and leaves id at the failed
    // lookup.
    missingId: {
      id = R.id.video_duration;
      TextView videoDuration = rootView.findViewById(id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_image_small;
      ShapeableImageView videoImageSmall = rootView.findViewById(id);
      if (videoImageSmall == null) {
        break missingId;
      }

      id = R.id.video_more_small;
      PressImageButton videoMoreSmall = rootView.findViewById(id);
      if (videoMoreSmall == null) {
        break missingId;
      }

      id = R.id.video_title_small;
      TextView videoTitleSmall = rootView.findViewById(id);
      if (videoTitleSmall == null) {
        break missingId;
      }

      return new ItemVideoSmallBinding((ConstraintLayout) rootView, videoDuration, videoImageSmall,
          videoMoreSmall, videoTitleSmall);
    }
    // Resolves the failed id to its resource name, such as the video_more_small entry when the
    // button is missing, and throws with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

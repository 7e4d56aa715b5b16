/*
 * Gives typed access to a single date label, video_date, inside a ConstraintLayout root. The
 * static bind finds that label or throws with its resource name, then wraps both the root and the
 * label.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemDividTitleBigBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView videoDate;

  public ItemDividTitleBigBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView videoDate) {
    this.rootView = rootView;
    this.videoDate = videoDate;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDividTitleBigBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // With a single lookup, the only ID that can appear in the error is video_date.
    missingId: {
      id = R.id.video_date;
      TextView videoDate = rootView.findViewById(id);
      if (videoDate == null) {
        break missingId;
      }

      return new ItemDividTitleBigBinding((ConstraintLayout) rootView, videoDate);
    }
    // The message is built from the resource name, e.g. "Missing required view with ID: " followed
    // by the package:id/video_date form.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

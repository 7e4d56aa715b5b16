/*
 * Gives typed access to the video_date label under a ConstraintLayout root, using the same lookup
 * and checks as the larger date-title binding. bind throws if the label is missing.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemDividTitleBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView videoDate;

  public ItemDividTitleBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView videoDate) {
    this.rootView = rootView;
    this.videoDate = videoDate;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDividTitleBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Only video_date is required, so any other children of the root are ignored by this holder.
    missingId: {
      id = R.id.video_date;
      TextView videoDate = rootView.findViewById(id);
      if (videoDate == null) {
        break missingId;
      }

      // The root cast comes after the label lookup, so a wrongly typed root throws
      // ClassCastException, not the missing-view error.
      return new ItemDividTitleBinding((ConstraintLayout) rootView, videoDate);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

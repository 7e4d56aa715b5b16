/*
 * Gives typed access to a compact bottom row made of a center label and a state image under a
 * ConstraintLayout root. The static bind looks up both children by ID and returns a holder only if
 * both are found, throwing otherwise.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemBottomSmallBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final ImageView stateImage;

  public ItemBottomSmallBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView centerText, @NonNull final ImageView stateImage) {
    this.rootView = rootView;
    this.centerText = centerText;
    this.stateImage = stateImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomSmallBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // center_text is checked first, so when both children are absent the error names center_text.
    missingId: {
      id = R.id.center_text;
      TextView centerText = rootView.findViewById(id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.state_image;
      ImageView stateImage = rootView.findViewById(id);
      if (stateImage == null) {
        break missingId;
      }

      // Casting to ConstraintLayout here means a root of another layout type throws
      // ClassCastException even though both children were found.
      return new ItemBottomSmallBinding((ConstraintLayout) rootView, centerText, stateImage);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

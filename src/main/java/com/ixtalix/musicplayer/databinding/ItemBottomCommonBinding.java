/*
 * Gives typed access to a bottom-sheet row built from a center label, a left image and a state
 * image, with the ConstraintLayout root exposed through getRoot. The static bind requires four
 * views by ID, including right_image, and throws on the first one it cannot find. The constructor
 * keeps three of those views as fields.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemBottomCommonBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView stateImage;

  /**
   * rightImage is accepted in the order bind finds it but is not stored, so callers reach it only
   * via the root.
   */
  public ItemBottomCommonBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView centerText, @NonNull final ImageView leftImage,
      @NonNull final ImageView rightImage, @NonNull final ImageView stateImage) {
    this.rootView = rootView;
    this.centerText = centerText;
    this.leftImage = leftImage;
    this.stateImage = stateImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomCommonBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Lookups go center_text, left_image, right_image, state_image; the first null one decides the
    // ID in the error message.
    missingId: {
      id = R.id.center_text;
      TextView centerText = rootView.findViewById(id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      // right_image is still required: its absence stops bind even though no field holds it.
      id = R.id.right_image;
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.state_image;
      ImageView stateImage = rootView.findViewById(id);
      if (stateImage == null) {
        break missingId;
      }

      // The root cast runs last, after every child lookup has succeeded.
      return new ItemBottomCommonBinding((ConstraintLayout) rootView, centerText, leftImage,
          rightImage, stateImage);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

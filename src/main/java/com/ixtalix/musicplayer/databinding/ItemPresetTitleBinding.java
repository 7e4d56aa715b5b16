/*
 * Gives typed access to a preset title label and its background image, both held as fields
 * alongside the ConstraintLayout root. The static bind finds the two children in order and returns
 * the holder, or throws naming the first one missing.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemPresetTitleBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView presetTitle;

  @NonNull
  public final ImageView presetTitleBg;

  public ItemPresetTitleBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView presetTitle, @NonNull final ImageView presetTitleBg) {
    this.rootView = rootView;
    this.presetTitle = presetTitle;
    this.presetTitleBg = presetTitleBg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetTitleBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // preset_title is looked up first; if it is absent, bind stops here without checking
      // preset_title_bg.
      id = R.id.preset_title;
      TextView presetTitle = rootView.findViewById(id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.preset_title_bg;
      // The assignment infers ImageView, so a view of another type under this ID throws
      // ClassCastException instead of being treated as missing.
      ImageView presetTitleBg = rootView.findViewById(id);
      if (presetTitleBg == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after both children are found.
      return new ItemPresetTitleBinding((ConstraintLayout) rootView, presetTitle, presetTitleBg);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with a ConstraintLayout root, a title TextView and a RecyclerView. bind requires
 * mode_title and then select_mode_recycler under the given root. It throws naming the first one
 * absent, or returns a binding that exposes the RecyclerView and root.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogSelectModeBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView selectModeRecycler;

  public DialogSelectModeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView modeTitle,
      @NonNull RecyclerView selectModeRecycler) {
    this.rootView = rootView;
    this.selectModeRecycler = selectModeRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mode_title;
      TextView modeTitle = rootView.findViewById(id);
      if (modeTitle == null) {
        break missingId;
      }

      id = R.id.select_mode_recycler;
      RecyclerView selectModeRecycler = rootView.findViewById(id);
      if (selectModeRecycler == null) {
        break missingId;
      }

      // Reached only with both views found. If the root is not a ConstraintLayout, the cast throws
      // ClassCastException.
      return new DialogSelectModeBinding((ConstraintLayout) rootView, modeTitle,
          selectModeRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

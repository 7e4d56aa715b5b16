/*
 * Binds a small layout with a ConstraintLayout root holding a title TextView and a RecyclerView
 * that callers fill with their own adapter. bind requires both ids to be present under the given
 * root, throws naming the first one absent, and otherwise returns an instance that exposes the
 * RecyclerView and the root.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogBottomVideoSpeedBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView audioModeRecycler;

  public DialogBottomVideoSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView audioModeRecycler, @NonNull TextView speedTitle) {
    this.rootView = rootView;
    this.audioModeRecycler = audioModeRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks audio_mode_recycler before speed_title, so when both are absent the error names
   * audio_mode_recycler.
   */
  @NonNull
  public static DialogBottomVideoSpeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audio_mode_recycler;
      RecyclerView audioModeRecycler = rootView.findViewById(id);
      if (audioModeRecycler == null) {
        break missingId;
      }

      id = R.id.speed_title;
      TextView speedTitle = rootView.findViewById(id);
      if (speedTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after both lookups pass.
      return new DialogBottomVideoSpeedBinding((ConstraintLayout) rootView, audioModeRecycler,
          speedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

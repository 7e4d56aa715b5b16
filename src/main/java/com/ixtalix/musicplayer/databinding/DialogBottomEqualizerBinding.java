/*
 * Binds a bottom dialog made of a title and a RecyclerView of audio modes under a
 * ConstraintLayout. bind requires both ids to resolve under the root. The binding then exposes
 * only the recycler and the root, while audio_title must still be present for bind to succeed.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogBottomEqualizerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView audioModeRecycler;

  public DialogBottomEqualizerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView audioModeRecycler, @NonNull TextView audioTitle) {
    this.rootView = rootView;
    this.audioModeRecycler = audioModeRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomEqualizerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The recycler is checked first, then the title; the first null breaks out with id left at
      // that view's id for the error message.
      id = R.id.audio_mode_recycler;
      RecyclerView audioModeRecycler = rootView.findViewById(id);
      if (audioModeRecycler == null) {
        break missingId;
      }

      id = R.id.audio_title;
      TextView audioTitle = rootView.findViewById(id);
      if (audioTitle == null) {
        break missingId;
      }

      return new DialogBottomEqualizerBinding((ConstraintLayout) rootView, audioModeRecycler,
          audioTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a music section title label under a ConstraintLayout root. The static bind
 * requires both music_title and music_title_bg to exist. The constructor keeps only the label as a
 * field, besides the root.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemMusicTitleBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView musicTitle;

  /**
   * musicTitleBg is accepted but not stored, so the background image is reachable only through the
   * root.
   */
  public ItemMusicTitleBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView musicTitle, @NonNull final ImageView musicTitleBg) {
    this.rootView = rootView;
    this.musicTitle = musicTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicTitleBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // music_title is checked before music_title_bg, so if both are missing the error names
    // music_title.
    missingId: {
      id = R.id.music_title;
      TextView musicTitle = rootView.findViewById(id);
      if (musicTitle == null) {
        break missingId;
      }

      // The background image must exist for bind to succeed, even though no field keeps it.
      id = R.id.music_title_bg;
      ImageView musicTitleBg = rootView.findViewById(id);
      if (musicTitleBg == null) {
        break missingId;
      }

      return new ItemMusicTitleBinding((ConstraintLayout) rootView, musicTitle, musicTitleBg);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

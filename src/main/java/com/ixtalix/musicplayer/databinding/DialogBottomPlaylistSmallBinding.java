/*
 * Binds a smaller song bottom sheet with name, artist, cover image, a play now action and a sleep
 * icon under a ConstraintLayout. bind requires all five ids under the root and throws a
 * NullPointerException naming the first one it could not find. The binding keeps fields only for
 * the root and the three text views.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogBottomPlaylistSmallBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomPlaynow;

  @NonNull
  public final TextView bottomSongArtist;

  @NonNull
  public final TextView bottomSongName;

  /**
   * The cover image and sleep icon are passed in so bind can require them, but no field holds
   * them; reach them through getRoot() when needed.
   */
  public DialogBottomPlaylistSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomPlaynow, @NonNull TextView bottomSongArtist,
      @NonNull ShapeableImageView bottomSongImage, @NonNull TextView bottomSongName,
      @NonNull ImageView iconSleep) {
    this.rootView = rootView;
    this.bottomPlaynow = bottomPlaynow;
    this.bottomSongArtist = bottomSongArtist;
    this.bottomSongName = bottomSongName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomPlaylistSmallBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups in order, ending at icon_sleep; whichever fails first leaves its id in id and
    // skips straight to the error below.
    missingId: {
      id = R.id.bottom_playnow;
      TextView bottomPlaynow = rootView.findViewById(id);
      if (bottomPlaynow == null) {
        break missingId;
      }

      id = R.id.bottom_song_artist;
      TextView bottomSongArtist = rootView.findViewById(id);
      if (bottomSongArtist == null) {
        break missingId;
      }

      id = R.id.bottom_song_image;
      ShapeableImageView bottomSongImage = rootView.findViewById(id);
      if (bottomSongImage == null) {
        break missingId;
      }

      id = R.id.bottom_song_name;
      TextView bottomSongName = rootView.findViewById(id);
      if (bottomSongName == null) {
        break missingId;
      }

      id = R.id.icon_sleep;
      ImageView iconSleep = rootView.findViewById(id);
      if (iconSleep == null) {
        break missingId;
      }

      // The cast succeeds only when the bound root is a ConstraintLayout.
      return new DialogBottomPlaylistSmallBinding((ConstraintLayout) rootView, bottomPlaynow,
          bottomSongArtist, bottomSongImage, bottomSongName, iconSleep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

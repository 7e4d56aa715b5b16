/*
 * Binds a bottom sheet layout for a song entry: name, artist, a shapeable cover image, play now,
 * edit and delete actions, and ringtone, share and sleep icons. bind resolves nine ids in a fixed
 * order under the root and passes them all to the constructor. The first missing one ends the
 * search and is named in a NullPointerException. The resulting object exposes the root and five
 * text views.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogBottomPlaylistBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomDelete;

  @NonNull
  public final TextView bottomEdit;

  @NonNull
  public final TextView bottomPlaynow;

  @NonNull
  public final TextView bottomSongArtist;

  @NonNull
  public final TextView bottomSongName;

  /**
   * Receives the cover image and the three icons as well, but sets fields only for the root and
   * the five text views, so code that needs the image or icons must find them on getRoot() itself.
   */
  public DialogBottomPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomDelete, @NonNull TextView bottomEdit,
      @NonNull TextView bottomPlaynow, @NonNull TextView bottomSongArtist,
      @NonNull ShapeableImageView bottomSongImage, @NonNull TextView bottomSongName,
      @NonNull ImageView iconRingtone, @NonNull ImageView iconShare,
      @NonNull ImageView iconSleep) {
    this.rootView = rootView;
    this.bottomDelete = bottomDelete;
    this.bottomEdit = bottomEdit;
    this.bottomPlaynow = bottomPlaynow;
    this.bottomSongArtist = bottomSongArtist;
    this.bottomSongName = bottomSongName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id then checks the lookup, so the order here decides which name is reported;
    // with bottom_song_image and icon_sleep both absent, the error names bottom_song_image.
    missingId: {
      id = R.id.bottom_delete;
      TextView bottomDelete = rootView.findViewById(id);
      if (bottomDelete == null) {
        break missingId;
      }

      id = R.id.bottom_edit;
      TextView bottomEdit = rootView.findViewById(id);
      if (bottomEdit == null) {
        break missingId;
      }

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

      // findViewById is generic, so the result is cast to ShapeableImageView on assignment; a view
      // with this id of another class throws ClassCastException here, not the missing-view error.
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

      id = R.id.icon_ringtone;
      ImageView iconRingtone = rootView.findViewById(id);
      if (iconRingtone == null) {
        break missingId;
      }

      id = R.id.icon_share;
      ImageView iconShare = rootView.findViewById(id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.icon_sleep;
      ImageView iconSleep = rootView.findViewById(id);
      if (iconSleep == null) {
        break missingId;
      }

      return new DialogBottomPlaylistBinding((ConstraintLayout) rootView, bottomDelete, bottomEdit,
          bottomPlaynow, bottomSongArtist, bottomSongImage, bottomSongName, iconRingtone, iconShare,
          iconSleep);
    }
    // getResourceName turns the failing int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

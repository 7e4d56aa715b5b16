/*
 * Holds typed references to the views of one layout whose root is a ConstraintLayout: four action
 * TextViews, the song name and artist TextViews, and a ShapeableImageView for the song picture.
 * The static bind method builds an instance from a view tree the caller has already inflated. It
 * either finds every required child and passes them to the constructor, or throws and names the
 * first id it could not find. Callers then read the public final fields and use getRoot as the
 * view to display.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogBottomSongListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomDelete;

  @NonNull
  public final TextView bottomNext;

  @NonNull
  public final TextView bottomRingtone;

  @NonNull
  public final TextView bottomShare;

  @NonNull
  public final TextView bottomSongArtist;

  @NonNull
  public final ShapeableImageView bottomSongImage;

  @NonNull
  public final TextView bottomSongName;

  /**
   * Receives the views in the same order bind looks them up. The fields are final, so a binding
   * stays tied to the one view tree it was built from.
   */
  public DialogBottomSongListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomDelete, @NonNull TextView bottomNext,
      @NonNull TextView bottomRingtone, @NonNull TextView bottomShare,
      @NonNull TextView bottomSongArtist, @NonNull ShapeableImageView bottomSongImage,
      @NonNull TextView bottomSongName, @NonNull ImageView iconDelete, @NonNull ImageView iconNext,
      @NonNull ImageView iconRing, @NonNull ImageView iconShare) {
    this.rootView = rootView;
    this.bottomDelete = bottomDelete;
    this.bottomNext = bottomNext;
    this.bottomRingtone = bottomRingtone;
    this.bottomShare = bottomShare;
    this.bottomSongArtist = bottomSongArtist;
    this.bottomSongImage = bottomSongImage;
    this.bottomSongName = bottomSongName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up eleven ids in a fixed order. findViewById also tests rootView itself, so a root
   * carrying one of these ids would match.
   */
  @NonNull
  public static DialogBottomSongListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just
    // searched, and the code after the block reports that id. Reordering the lookups changes which
    // id is reported when several are absent.
    missingId: {
      id = R.id.bottom_delete;
      TextView bottomDelete = rootView.findViewById(id);
      if (bottomDelete == null) {
        break missingId;
      }

      id = R.id.bottom_next;
      TextView bottomNext = rootView.findViewById(id);
      if (bottomNext == null) {
        break missingId;
      }

      id = R.id.bottom_ringtone;
      TextView bottomRingtone = rootView.findViewById(id);
      if (bottomRingtone == null) {
        break missingId;
      }

      id = R.id.bottom_share;
      TextView bottomShare = rootView.findViewById(id);
      if (bottomShare == null) {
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

      id = R.id.icon_delete;
      ImageView iconDelete = rootView.findViewById(id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.icon_next;
      ImageView iconNext = rootView.findViewById(id);
      if (iconNext == null) {
        break missingId;
      }

      id = R.id.icon_ring;
      ImageView iconRing = rootView.findViewById(id);
      if (iconRing == null) {
        break missingId;
      }

      id = R.id.icon_share;
      ImageView iconShare = rootView.findViewById(id);
      if (iconShare == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException unless
      // rootView is a ConstraintLayout.
      return new DialogBottomSongListBinding((ConstraintLayout) rootView, bottomDelete, bottomNext,
          bottomRingtone, bottomShare, bottomSongArtist, bottomSongImage, bottomSongName,
          iconDelete, iconNext, iconRing, iconShare);
    }
    // getResourceName turns the int into a "package:id/name" string. For example, if bottom_delete
    // exists but bottom_next does not, the message names bottom_next and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a playlist row used in a dialog: a create label, a shaped cover image, a
 * name and a song count under a ConstraintLayout root. The static bind finds the four children in
 * a fixed order and passes them to the constructor, which stores each one. If any lookup returns
 * null, bind throws a NullPointerException naming that view's resource.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemDialogPlaylistBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemCreate;

  @NonNull
  public final ShapeableImageView itemPlaylistImage;

  @NonNull
  public final TextView itemPlaylistName;

  @NonNull
  public final TextView itemSongNum;

  public ItemDialogPlaylistBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView itemCreate, @NonNull final ShapeableImageView itemPlaylistImage,
      @NonNull final TextView itemPlaylistName, @NonNull final TextView itemSongNum) {
    this.rootView = rootView;
    this.itemCreate = itemCreate;
    this.itemPlaylistImage = itemPlaylistImage;
    this.itemPlaylistName = itemPlaylistName;
    this.itemSongNum = itemSongNum;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogPlaylistBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Lookup order is item_create, item_playlist_image, item_playlist_name, item_song_num. With
    // both the image and the name absent, the error names item_playlist_image because it is
    // checked first.
    missingId: {
      id = R.id.item_create;
      TextView itemCreate = rootView.findViewById(id);
      if (itemCreate == null) {
        break missingId;
      }

      id = R.id.item_playlist_image;
      // findViewById infers ShapeableImageView from the assignment, so a plain ImageView under
      // this ID causes ClassCastException here rather than the missing-view error.
      ShapeableImageView itemPlaylistImage = rootView.findViewById(id);
      if (itemPlaylistImage == null) {
        break missingId;
      }

      id = R.id.item_playlist_name;
      TextView itemPlaylistName = rootView.findViewById(id);
      if (itemPlaylistName == null) {
        break missingId;
      }

      id = R.id.item_song_num;
      TextView itemSongNum = rootView.findViewById(id);
      if (itemSongNum == null) {
        break missingId;
      }

      // Arguments are passed in the constructor's parameter order. Swapping the two adjacent
      // TextView arguments would still compile but bind the name and count to the wrong fields.
      return new ItemDialogPlaylistBinding((ConstraintLayout) rootView, itemCreate,
          itemPlaylistImage, itemPlaylistName, itemSongNum);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

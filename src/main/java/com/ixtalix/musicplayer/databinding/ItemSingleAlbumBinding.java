/*
 * Gives typed access to an album list row: a song count label, an album name and a more button of
 * the app's PressImageButton type, under a ConstraintLayout root. The static bind also requires
 * item_album_image, which the constructor accepts but does not store. Any absent view makes bind
 * throw with that view's resource name.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemSingleAlbumBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView albumSongNum;

  @NonNull
  public final PressImageButton itemAlbumMore;

  @NonNull
  public final TextView itemAlbumName;

  /**
   * Parameters follow bind's lookup order; itemAlbumImage is the one view not copied into a field.
   */
  public ItemSingleAlbumBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView albumSongNum, @NonNull final ImageView itemAlbumImage,
      @NonNull final PressImageButton itemAlbumMore, @NonNull final TextView itemAlbumName) {
    this.rootView = rootView;
    this.albumSongNum = albumSongNum;
    this.itemAlbumMore = itemAlbumMore;
    this.itemAlbumName = itemAlbumName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleAlbumBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Checks run album_song_num, item_album_image, item_album_more, item_album_name; the first
    // null result ends the block and is named in the error.
    missingId: {
      id = R.id.album_song_num;
      TextView albumSongNum = rootView.findViewById(id);
      if (albumSongNum == null) {
        break missingId;
      }

      id = R.id.item_album_image;
      ImageView itemAlbumImage = rootView.findViewById(id);
      if (itemAlbumImage == null) {
        break missingId;
      }

      id = R.id.item_album_more;
      // The assignment infers PressImageButton, so a plain ImageButton or ImageView under
      // item_album_more throws ClassCastException here rather than reaching the null check.
      PressImageButton itemAlbumMore = rootView.findViewById(id);
      if (itemAlbumMore == null) {
        break missingId;
      }

      id = R.id.item_album_name;
      TextView itemAlbumName = rootView.findViewById(id);
      if (itemAlbumName == null) {
        break missingId;
      }

      // The cast is the last step, so a root that is not a ConstraintLayout fails only after every
      // child was found.
      return new ItemSingleAlbumBinding((ConstraintLayout) rootView, albumSongNum, itemAlbumImage,
          itemAlbumMore, itemAlbumName);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

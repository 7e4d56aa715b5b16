/*
 * Gives typed access to a playlist list row: a shaped cover image, a PressImageButton for more
 * options, a playlist name and a song count, all kept as fields beside the ConstraintLayout root.
 * The static bind finds the four children in a fixed order and hands them to the constructor. It
 * throws a NullPointerException naming the first child that is absent.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemSinglePlaylistBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView itemPlaylistImage;

  @NonNull
  public final PressImageButton itemPlaylistMore;

  @NonNull
  public final TextView itemPlaylistName;

  @NonNull
  public final TextView itemSongNum;

  /**
   * Unlike the dialog playlist row, this holder has a more button and no create label. The
   * parameters match bind's lookup order.
   */
  public ItemSinglePlaylistBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView itemPlaylistImage,
      @NonNull final PressImageButton itemPlaylistMore, @NonNull final TextView itemPlaylistName,
      @NonNull final TextView itemSongNum) {
    this.rootView = rootView;
    this.itemPlaylistImage = itemPlaylistImage;
    this.itemPlaylistMore = itemPlaylistMore;
    this.itemPlaylistName = itemPlaylistName;
    this.itemSongNum = itemSongNum;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSinglePlaylistBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Order is item_playlist_image, item_playlist_more, item_playlist_name, item_song_num. With
    // only item_song_num missing, the three earlier lookups succeed and the error names
    // item_song_num.
    missingId: {
      id = R.id.item_playlist_image;
      ShapeableImageView itemPlaylistImage = rootView.findViewById(id);
      if (itemPlaylistImage == null) {
        break missingId;
      }

      id = R.id.item_playlist_more;
      // The assignment infers PressImageButton, so a view of another class under this ID throws
      // ClassCastException before the null check.
      PressImageButton itemPlaylistMore = rootView.findViewById(id);
      if (itemPlaylistMore == null) {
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

      // The root is cast only after all four children are found. A root of another layout type
      // therefore fails here rather than in the lookups.
      return new ItemSinglePlaylistBinding((ConstraintLayout) rootView, itemPlaylistImage,
          itemPlaylistMore, itemPlaylistName, itemSongNum);
    }
    // getResourceName maps the ID held in id to its resource name, which becomes the tail of the
    // exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a tube queue row: bind pulls four child views out of a ConstraintLayout root by id and
 * stores them, together with the root, in final fields that do not change after construction. A
 * row without one of the four ids cannot be bound; the call throws instead.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * View binding for a tube queue item.
 */
public final class ItemTubeQueueBinding {
  /**
   * Same object that was passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  public final ConstraintLayout rootView;

  public final TextView itemSongsArtistName;

  public final ShapeableImageView itemSongsImage;

  public final PressImageButton itemSongsMore;

  public final TextView itemSongsName;

  public ItemTubeQueueBinding(ConstraintLayout rootView, TextView itemSongsArtistName,
      ShapeableImageView itemSongsImage, PressImageButton itemSongsMore, TextView itemSongsName) {
    this.rootView = rootView;
    this.itemSongsArtistName = itemSongsArtistName;
    this.itemSongsImage = itemSongsImage;
    this.itemSongsMore = itemSongsMore;
    this.itemSongsName = itemSongsName;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemTubeQueueBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // The order of checks fixes which id is reported: if both item_songs_image and item_songs_name
    // are absent, the image id is named because it is looked up first.
    missingId: {
      id = R.id.item_songs_artistName;
      TextView itemSongsArtistName = rootView.findViewById(id);
      if (itemSongsArtistName == null) {
        break missingId;
      }

      id = R.id.item_songs_image;
      ShapeableImageView itemSongsImage = rootView.findViewById(id);
      if (itemSongsImage == null) {
        break missingId;
      }

      id = R.id.item_songs_more;
      PressImageButton itemSongsMore = rootView.findViewById(id);
      if (itemSongsMore == null) {
        break missingId;
      }

      id = R.id.item_songs_name;
      TextView itemSongsName = rootView.findViewById(id);
      if (itemSongsName == null) {
        break missingId;
      }

      return new ItemTubeQueueBinding((ConstraintLayout) rootView, itemSongsArtistName,
          itemSongsImage, itemSongsMore, itemSongsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the fixed prefix followed by the resolved name; no binding object is
    // created on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

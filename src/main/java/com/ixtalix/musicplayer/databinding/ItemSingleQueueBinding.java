/*
 * Holds direct references to the four child views of a queue row whose root is a ConstraintLayout,
 * so callers can reach them without searching the tree again. bind is the way in: it looks each
 * view up under the root in a fixed order and either returns a binding whose view fields are all
 * non-null or throws before building one.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * View binding for a single queue item.
 */
public final class ItemSingleQueueBinding {
  public final ConstraintLayout rootView;

  public final TextView itemSongsArtistName;

  public final ShapeableImageView itemSongsImage;

  public final PressImageButton itemSongsMore;

  public final TextView itemSongsName;

  /**
   * Stores the views as given with no checks; only bind ensures they are non-null.
   */
  public ItemSingleQueueBinding(ConstraintLayout rootView, TextView itemSongsArtistName,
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

  public static ItemSingleQueueBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, so only a complete set
    // of views reaches the return.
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

      return new ItemSingleQueueBinding((ConstraintLayout) rootView, itemSongsArtistName,
          itemSongsImage, itemSongsMore, itemSongsName);
    }
    // id still holds the id whose lookup came back null, so the message names that view, for
    // example the item_songs_more resource when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

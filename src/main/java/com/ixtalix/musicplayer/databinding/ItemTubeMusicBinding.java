/*
 * Holds the four child views of a tube music row so callers can set them directly. bind checks for
 * each of the four ids under the given root in turn, then wraps the root as a ConstraintLayout;
 * the same four ids are read by the single song and queue bindings.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * View binding for a tube music item.
 */
public final class ItemTubeMusicBinding {
  public final ConstraintLayout rootView;

  public final TextView itemSongsArtistName;

  public final ShapeableImageView itemSongsImage;

  public final PressImageButton itemSongsMore;

  public final TextView itemSongsName;

  /**
   * Assigns the given views without validation, so a binding built here directly can carry nulls
   * that bind would have rejected.
   */
  public ItemTubeMusicBinding(ConstraintLayout rootView, TextView itemSongsArtistName,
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

  public static ItemTubeMusicBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Every path inside this block either breaks out with id set to the failed lookup or returns,
    // so the lines after it run only on failure.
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

      return new ItemTubeMusicBinding((ConstraintLayout) rootView, itemSongsArtistName,
          itemSongsImage, itemSongsMore, itemSongsName);
    }
    // getResourceName resolves the numeric id into its package, type and entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

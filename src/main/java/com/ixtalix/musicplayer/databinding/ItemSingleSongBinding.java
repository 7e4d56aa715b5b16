/*
 * Binds a song row laid out under a ConstraintLayout: bind finds four child views by id beneath
 * the given root and keeps them in public final fields next to the root. The four ids are the same
 * ones the queue, tube music and tube queue bindings read, so any layout that declares them under
 * a ConstraintLayout root can be bound here.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * View binding for a single song item.
 */
public final class ItemSingleSongBinding {
  public final ConstraintLayout rootView;

  public final TextView itemSongsArtistName;

  public final ShapeableImageView itemSongsImage;

  public final PressImageButton itemSongsMore;

  public final TextView itemSongsName;

  public ItemSingleSongBinding(ConstraintLayout rootView, TextView itemSongsArtistName,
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

  public static ItemSingleSongBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // The lookups run in this order, so when several views are absent the earliest one, such as
    // item_songs_artistName, is the one reported.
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

      // The root cast happens only after every lookup has passed; a root that is not a
      // ConstraintLayout but has all four children throws ClassCastException here instead of the
      // missing-view error.
      return new ItemSingleSongBinding((ConstraintLayout) rootView, itemSongsArtistName,
          itemSongsImage, itemSongsMore, itemSongsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

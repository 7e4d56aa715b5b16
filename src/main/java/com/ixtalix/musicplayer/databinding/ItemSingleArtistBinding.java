/*
 * Gives typed access to an artist list row: a song count, an artist name and a PressImageButton
 * for more options, under a ConstraintLayout root. The static bind additionally requires a
 * ShapeableImageView under item_artist_image. The constructor takes that image but does not keep
 * it. If any of the four children is absent, bind throws.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemSingleArtistBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView artistSongNum;

  @NonNull
  public final PressImageButton itemArtistMore;

  @NonNull
  public final TextView itemArtistName;

  /**
   * itemArtistImage is accepted in lookup order but dropped, so only the count, the more button
   * and the name are reachable as fields.
   */
  public ItemSingleArtistBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView artistSongNum, @NonNull final ShapeableImageView itemArtistImage,
      @NonNull final PressImageButton itemArtistMore, @NonNull final TextView itemArtistName) {
    this.rootView = rootView;
    this.artistSongNum = artistSongNum;
    this.itemArtistMore = itemArtistMore;
    this.itemArtistName = itemArtistName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleArtistBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // The first missing ID in the order artist_song_num, item_artist_image, item_artist_more,
    // item_artist_name is the one reported.
    missingId: {
      id = R.id.artist_song_num;
      TextView artistSongNum = rootView.findViewById(id);
      if (artistSongNum == null) {
        break missingId;
      }

      id = R.id.item_artist_image;
      // The target type is ShapeableImageView, so a plain ImageView under this ID passes
      // findViewById but fails the cast.
      ShapeableImageView itemArtistImage = rootView.findViewById(id);
      if (itemArtistImage == null) {
        break missingId;
      }

      id = R.id.item_artist_more;
      PressImageButton itemArtistMore = rootView.findViewById(id);
      if (itemArtistMore == null) {
        break missingId;
      }

      id = R.id.item_artist_name;
      TextView itemArtistName = rootView.findViewById(id);
      if (itemArtistName == null) {
        break missingId;
      }

      // The four children go to the constructor in the order they were found, after the root has
      // been cast.
      return new ItemSingleArtistBinding((ConstraintLayout) rootView, artistSongNum,
          itemArtistImage, itemArtistMore, itemArtistName);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a folder list row: a song count label, a folder name and a
 * PressImageButton, under a ConstraintLayout root. The static bind looks up folder_song_num,
 * item_artist_image, item_artist_more and item_folder_name. It keeps all but the image and throws
 * if any of the four is missing.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class ItemSingleFolderBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView folderSongNum;

  @NonNull
  public final PressImageButton itemArtistMore;

  @NonNull
  public final TextView itemFolderName;

  /**
   * itemArtistImage is required by bind but not stored, leaving three child fields.
   */
  public ItemSingleFolderBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView folderSongNum, @NonNull final ImageView itemArtistImage,
      @NonNull final PressImageButton itemArtistMore, @NonNull final TextView itemFolderName) {
    this.rootView = rootView;
    this.folderSongNum = folderSongNum;
    this.itemArtistMore = itemArtistMore;
    this.itemFolderName = itemFolderName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleFolderBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // The error names the first absent ID in lookup order; e.g. with folder_song_num present and
    // item_artist_image absent, the message names item_artist_image.
    missingId: {
      id = R.id.folder_song_num;
      TextView folderSongNum = rootView.findViewById(id);
      if (folderSongNum == null) {
        break missingId;
      }

      // This row's image and more button are found under the IDs item_artist_image and
      // item_artist_more, so the layout must declare those IDs.
      id = R.id.item_artist_image;
      ImageView itemArtistImage = rootView.findViewById(id);
      if (itemArtistImage == null) {
        break missingId;
      }

      id = R.id.item_artist_more;
      PressImageButton itemArtistMore = rootView.findViewById(id);
      if (itemArtistMore == null) {
        break missingId;
      }

      id = R.id.item_folder_name;
      TextView itemFolderName = rootView.findViewById(id);
      if (itemFolderName == null) {
        break missingId;
      }

      // The image is passed so the constructor signature matches the lookups, then discarded
      // inside it.
      return new ItemSingleFolderBinding((ConstraintLayout) rootView, folderSongNum,
          itemArtistImage, itemArtistMore, itemFolderName);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a song detail bottom sheet: name, artist, cover image, ringtone, share and sleep actions
 * with their icons, and a sleep state text. bind resolves ten ids under the root in a fixed order
 * and passes them to the constructor, or throws a NullPointerException naming the first absent id.
 * It keeps the cover image as a field along with seven text views and the root. The three icons
 * are required but not stored.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogBottomSongDetailBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomRingtone;

  @NonNull
  public final TextView bottomShare;

  @NonNull
  public final TextView bottomSleep;

  /**
   * A text view of its own beside bottomSleep, so the two can be set independently.
   */
  @NonNull
  public final TextView bottomSleepState;

  @NonNull
  public final TextView bottomSongArtist;

  /**
   * Typed as ShapeableImageView, so the Material shape and stroke settings are available without a
   * cast.
   */
  @NonNull
  public final ShapeableImageView bottomSongImage;

  @NonNull
  public final TextView bottomSongName;

  /**
   * Ten views come in; the ringtone, share and sleep icons are required by bind but get no field,
   * so they must be found on getRoot() when needed.
   */
  public DialogBottomSongDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomRingtone, @NonNull TextView bottomShare,
      @NonNull TextView bottomSleep, @NonNull TextView bottomSleepState,
      @NonNull TextView bottomSongArtist, @NonNull ShapeableImageView bottomSongImage,
      @NonNull TextView bottomSongName, @NonNull ImageView iconRingtone,
      @NonNull ImageView iconShare, @NonNull ImageView iconSleep) {
    this.rootView = rootView;
    this.bottomRingtone = bottomRingtone;
    this.bottomShare = bottomShare;
    this.bottomSleep = bottomSleep;
    this.bottomSleepState = bottomSleepState;
    this.bottomSongArtist = bottomSongArtist;
    this.bottomSongImage = bottomSongImage;
    this.bottomSongName = bottomSongName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSongDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the reported id. If bottom_sleep_state and icon_share were both
    // missing, bottom_sleep_state is named, since it is checked fourth and icon_share ninth.
    missingId: {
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

      id = R.id.bottom_sleep;
      TextView bottomSleep = rootView.findViewById(id);
      if (bottomSleep == null) {
        break missingId;
      }

      id = R.id.bottom_sleep_state;
      TextView bottomSleepState = rootView.findViewById(id);
      if (bottomSleepState == null) {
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

      id = R.id.icon_ringtone;
      ImageView iconRingtone = rootView.findViewById(id);
      if (iconRingtone == null) {
        break missingId;
      }

      id = R.id.icon_share;
      ImageView iconShare = rootView.findViewById(id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.icon_sleep;
      ImageView iconSleep = rootView.findViewById(id);
      if (iconSleep == null) {
        break missingId;
      }

      return new DialogBottomSongDetailBinding((ConstraintLayout) rootView, bottomRingtone,
          bottomShare, bottomSleep, bottomSleepState, bottomSongArtist, bottomSongImage,
          bottomSongName, iconRingtone, iconShare, iconSleep);
    }
    // Any missing view reaches here with id set to it, and the exception message carries its
    // resource name. The cast on the return above instead throws ClassCastException for a root
    // that is not a ConstraintLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with a ConstraintLayout root that shows a video's name, size and
 * ShapeableImageView preview, next to audio, delete and share TextViews and their three icons. The
 * static bind method searches an already inflated tree for nine ids in turn. On success it hands
 * the found views to the constructor, which keeps the six TextViews and the image as public final
 * fields. If any id is absent, bind throws before any binding exists, so a caller never holds a
 * partly filled instance.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogBottomVideoListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomAudioText;

  @NonNull
  public final TextView bottomDelete;

  @NonNull
  public final TextView bottomShare;

  @NonNull
  public final ShapeableImageView bottomVideoImage;

  @NonNull
  public final TextView bottomVideoName;

  @NonNull
  public final TextView bottomVideoSize;

  /**
   * Parameter order matches the lookup order in bind, which passes the views positionally.
   */
  public DialogBottomVideoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomAudioText, @NonNull TextView bottomDelete,
      @NonNull TextView bottomShare, @NonNull ShapeableImageView bottomVideoImage,
      @NonNull TextView bottomVideoName, @NonNull TextView bottomVideoSize,
      @NonNull ImageView iconAsAudio, @NonNull ImageView iconDelete, @NonNull ImageView iconShare) {
    this.rootView = rootView;
    this.bottomAudioText = bottomAudioText;
    this.bottomDelete = bottomDelete;
    this.bottomShare = bottomShare;
    this.bottomVideoImage = bottomVideoImage;
    this.bottomVideoName = bottomVideoName;
    this.bottomVideoSize = bottomVideoSize;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The first absent id wins. If bottom_audio_text and bottom_delete are found but bottom_share is
   * not, the thrown message names bottom_share.
   */
  @NonNull
  public static DialogBottomVideoListBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id set to the lookup that failed, so the error path below can name it
    // without tracking anything else.
    missingId: {
      id = R.id.bottom_audio_text;
      TextView bottomAudioText = rootView.findViewById(id);
      if (bottomAudioText == null) {
        break missingId;
      }

      id = R.id.bottom_delete;
      TextView bottomDelete = rootView.findViewById(id);
      if (bottomDelete == null) {
        break missingId;
      }

      id = R.id.bottom_share;
      TextView bottomShare = rootView.findViewById(id);
      if (bottomShare == null) {
        break missingId;
      }

      id = R.id.bottom_video_image;
      ShapeableImageView bottomVideoImage = rootView.findViewById(id);
      if (bottomVideoImage == null) {
        break missingId;
      }

      id = R.id.bottom_video_name;
      TextView bottomVideoName = rootView.findViewById(id);
      if (bottomVideoName == null) {
        break missingId;
      }

      id = R.id.bottom_video_size;
      TextView bottomVideoSize = rootView.findViewById(id);
      if (bottomVideoSize == null) {
        break missingId;
      }

      id = R.id.icon_as_audio;
      ImageView iconAsAudio = rootView.findViewById(id);
      if (iconAsAudio == null) {
        break missingId;
      }

      id = R.id.icon_delete;
      ImageView iconDelete = rootView.findViewById(id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.icon_share;
      ImageView iconShare = rootView.findViewById(id);
      if (iconShare == null) {
        break missingId;
      }

      // Only reached with every lookup non-null. The cast requires the passed root to be the
      // layout's ConstraintLayout itself, not a wrapper around it.
      return new DialogBottomVideoListBinding((ConstraintLayout) rootView, bottomAudioText,
          bottomDelete, bottomShare, bottomVideoImage, bottomVideoName, bottomVideoSize,
          iconAsAudio, iconDelete, iconShare);
    }
    // Converting the id to its resource name makes the failure readable rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

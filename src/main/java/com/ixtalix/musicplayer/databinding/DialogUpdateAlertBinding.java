/*
 * Binds a layout with a ConstraintLayout root that holds a close ImageView, a Space, background
 * and button images, and content and label TextViews. bind finds six ids in order under an already
 * inflated root and throws naming the first absent id. Otherwise it returns a binding that exposes
 * the close image, both TextViews and the root.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogUpdateAlertBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeUpdate;

  @NonNull
  public final TextView updateContent;

  @NonNull
  public final TextView updateText;

  public DialogUpdateAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeUpdate, @NonNull Space textTag, @NonNull ImageView updateBg,
      @NonNull ImageView updateButton, @NonNull TextView updateContent,
      @NonNull TextView updateText) {
    this.rootView = rootView;
    this.closeUpdate = closeUpdate;
    this.updateContent = updateContent;
    this.updateText = updateText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateAlertBinding bind(@NonNull View rootView) {
    // If close_update is absent, the exception is thrown before any other id is checked.
    int id;
    missingId: {
      id = R.id.close_update;
      ImageView closeUpdate = rootView.findViewById(id);
      if (closeUpdate == null) {
        break missingId;
      }

      id = R.id.text_tag;
      // A Space draws nothing, but the layout must still contain a view with this id for bind to
      // succeed.
      Space textTag = rootView.findViewById(id);
      if (textTag == null) {
        break missingId;
      }

      id = R.id.update_bg;
      ImageView updateBg = rootView.findViewById(id);
      if (updateBg == null) {
        break missingId;
      }

      id = R.id.update_button;
      ImageView updateButton = rootView.findViewById(id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.update_content;
      TextView updateContent = rootView.findViewById(id);
      if (updateContent == null) {
        break missingId;
      }

      id = R.id.update_text;
      TextView updateText = rootView.findViewById(id);
      if (updateText == null) {
        break missingId;
      }

      // All six lookups passed. The root cast requires the layout's own ConstraintLayout.
      return new DialogUpdateAlertBinding((ConstraintLayout) rootView, closeUpdate, textTag,
          updateBg, updateButton, updateContent, updateText);
    }
    // Reports the resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a small layout of a logo ImageView and a TextView under a ConstraintLayout root; bind
 * finds both by id and builds the binding, or throws naming the first one missing.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogAlertToastBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView toastLogo;

  @NonNull
  public final TextView toastText;

  public DialogAlertToastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView toastLogo, @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastLogo = toastLogo;
    this.toastText = toastText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertToastBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups: toast_logo is checked before toast_text, so when both are absent the
    // message names toast_logo.
    missingId: {
      id = R.id.toast_logo;
      ImageView toastLogo = rootView.findViewById(id);
      if (toastLogo == null) {
        break missingId;
      }

      id = R.id.toast_text;
      TextView toastText = rootView.findViewById(id);
      if (toastText == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new DialogAlertToastBinding((ConstraintLayout) rootView, toastLogo, toastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

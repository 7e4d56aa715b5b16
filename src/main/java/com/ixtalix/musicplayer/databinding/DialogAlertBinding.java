/*
 * Holds typed references to the views of an alert dialog layout: a title, content text, an edit
 * field and left and right buttons under a ConstraintLayout root. The static bind method looks up
 * each view by id under a given root. It then either builds the binding from all of them or
 * throws, naming the first id it could not find. Callers keep the returned object and reach views
 * through its final fields, with getRoot giving the root to attach or show.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogAlertBinding {
  /**
   * Same object as the View handed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final EditText dialogEdit;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView rightButton;

  /**
   * centerFlag is taken but not kept as a field. bind still requires it to exist.
   */
  public DialogAlertBinding(@NonNull ConstraintLayout rootView, @NonNull View centerFlag,
      @NonNull TextView dialogContent, @NonNull EditText dialogEdit,
      @NonNull TextView dialogTitle, @NonNull TextView leftButton,
      @NonNull TextView rightButton) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogEdit = dialogEdit;
    this.dialogTitle = dialogTitle;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Because id
    // is set before each lookup, after a break it still holds the id that was not found.
    missingId: {
      id = R.id.center_flag;
      View centerFlag = rootView.findViewById(id);
      if (centerFlag == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_edit;
      EditText dialogEdit = rootView.findViewById(id);
      if (dialogEdit == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.left_button;
      TextView leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextView rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout, even
      // when every child id was found.
      return new DialogAlertBinding((ConstraintLayout) rootView, centerFlag, dialogContent,
          dialogEdit, dialogTitle, leftButton, rightButton);
    }
    // Turns the numeric id into its resource name for the message, so a missing dialog_edit is
    // reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

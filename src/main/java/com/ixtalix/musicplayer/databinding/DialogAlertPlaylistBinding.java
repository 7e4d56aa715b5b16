/*
 * Binds the views of a playlist alert dialog: a RecyclerView list, an edit field with a
 * ConstraintLayout Group, a title and left and right buttons. bind looks up seven ids under the
 * root and builds the binding only when all are found. Otherwise it throws a NullPointerException
 * that names the first absent id. The fields expose the list, the edit field, the group and both
 * buttons.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogAlertPlaylistBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText dialogEdit;

  @NonNull
  public final RecyclerView dialogListRecycle;

  /**
   * A constraint Group is itself a View found by id; setting its visibility changes that of every
   * view it references in the layout.
   */
  @NonNull
  public final Group editGroup;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView rightButton;

  public DialogAlertPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull View centerFlag, @NonNull EditText dialogEdit,
      @NonNull RecyclerView dialogListRecycle, @NonNull TextView dialogTitle,
      @NonNull Group editGroup, @NonNull TextView leftButton, @NonNull TextView rightButton) {
    this.rootView = rootView;
    this.dialogEdit = dialogEdit;
    this.dialogListRecycle = dialogListRecycle;
    this.editGroup = editGroup;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // Because id is overwritten before each findViewById, a break leaves it pointing at the view
    // that came back null. For example, if edit_group is missing, the four earlier lookups succeed
    // and edit_group's name ends up in the message.
    missingId: {
      id = R.id.center_flag;
      View centerFlag = rootView.findViewById(id);
      if (centerFlag == null) {
        break missingId;
      }

      id = R.id.dialog_edit;
      EditText dialogEdit = rootView.findViewById(id);
      if (dialogEdit == null) {
        break missingId;
      }

      id = R.id.dialog_list_recycle;
      RecyclerView dialogListRecycle = rootView.findViewById(id);
      if (dialogListRecycle == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.edit_group;
      Group editGroup = rootView.findViewById(id);
      if (editGroup == null) {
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

      // Requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new DialogAlertPlaylistBinding((ConstraintLayout) rootView, centerFlag, dialogEdit,
          dialogListRecycle, dialogTitle, editGroup, leftButton, rightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

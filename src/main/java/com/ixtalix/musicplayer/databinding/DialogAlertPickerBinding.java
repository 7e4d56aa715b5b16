/*
 * Binds the views of a time picker dialog: two WheelView wheels for hour and minute, their labels,
 * a title and left and right buttons inside a ConstraintLayout. bind resolves all eight child ids
 * under the given root in a fixed order and, if every one is present, passes them to the
 * constructor. The first id that is absent ends the lookups and is reported in a
 * NullPointerException. Only the root, the two buttons and the two wheels stay reachable as fields
 * afterwards.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.contrarywind.view.WheelView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogAlertPickerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView rightButton;

  /**
   * Hour wheel; the label beside it, text_hour, is required by bind but has no field here.
   */
  @NonNull
  public final WheelView wheelViewHour;

  @NonNull
  public final WheelView wheelViewMinute;

  /**
   * Takes all nine views that bind found, including center_flag, dialog_title and the two labels,
   * but sets fields for only five of them.
   */
  public DialogAlertPickerBinding(@NonNull ConstraintLayout rootView, @NonNull View centerFlag,
      @NonNull TextView dialogTitle, @NonNull TextView leftButton, @NonNull TextView rightButton,
      @NonNull TextView textHour, @NonNull TextView textMinute,
      @NonNull WheelView wheelViewHour, @NonNull WheelView wheelViewMinute) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.wheelViewHour = wheelViewHour;
    this.wheelViewMinute = wheelViewMinute;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertPickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first null, so a layout lacking both
    // wheel_view_hour and wheel_view_minute is reported as missing wheel_view_hour.
    missingId: {
      id = R.id.center_flag;
      View centerFlag = rootView.findViewById(id);
      if (centerFlag == null) {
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

      id = R.id.text_hour;
      TextView textHour = rootView.findViewById(id);
      if (textHour == null) {
        break missingId;
      }

      id = R.id.text_minute;
      TextView textMinute = rootView.findViewById(id);
      if (textMinute == null) {
        break missingId;
      }

      id = R.id.wheel_view_hour;
      WheelView wheelViewHour = rootView.findViewById(id);
      if (wheelViewHour == null) {
        break missingId;
      }

      id = R.id.wheel_view_minute;
      WheelView wheelViewMinute = rootView.findViewById(id);
      if (wheelViewMinute == null) {
        break missingId;
      }

      return new DialogAlertPickerBinding((ConstraintLayout) rootView, centerFlag, dialogTitle,
          leftButton, rightButton, textHour, textMinute, wheelViewHour, wheelViewMinute);
    }
    // id still holds the failed lookup's id, since each step assigns it before calling
    // findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

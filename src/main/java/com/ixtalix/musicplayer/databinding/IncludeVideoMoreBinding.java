/*
 * Holds typed references to the text labels of a video options panel and exposes the panel's
 * ConstraintLayout root. The static bind checks that fourteen views exist under the given root:
 * four icons, seven labels and three plain views. It then passes them to a constructor that keeps
 * only the root and the labels as fields. If any of the fourteen views is absent, bind throws
 * instead of returning a holder.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class IncludeVideoMoreBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textAsAudio;

  @NonNull
  public final TextView textMode;

  @NonNull
  public final TextView textModeState;

  @NonNull
  public final TextView textSleep;

  @NonNull
  public final TextView textSleepState;

  @NonNull
  public final TextView textTrack;

  @NonNull
  public final TextView textTrackState;

  /**
   * The parameter list follows bind's lookup order, and rootLayout receives the same object as
   * rootView. Only the root and the seven TextViews are stored, so the icons and plain views stay
   * reachable only through the root.
   */
  public IncludeVideoMoreBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView iconAsAudio, @NonNull final ImageView iconMode,
      @NonNull final ImageView iconSleep, @NonNull final ImageView iconTrack,
      @NonNull final ConstraintLayout rootLayout, @NonNull final TextView textAsAudio,
      @NonNull final TextView textMode, @NonNull final TextView textModeState,
      @NonNull final TextView textSleep, @NonNull final TextView textSleepState,
      @NonNull final TextView textTrack, @NonNull final TextView textTrackState,
      @NonNull final View view1, @NonNull final View view2, @NonNull final View view3) {
    this.rootView = rootView;
    this.textAsAudio = textAsAudio;
    this.textMode = textMode;
    this.textModeState = textModeState;
    this.textSleep = textSleep;
    this.textSleepState = textSleepState;
    this.textTrack = textTrack;
    this.textTrackState = textTrackState;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVideoMoreBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Each ID is written to id before its lookup, so a break reports the first absent view in this
    // order. For example, with icon_sleep missing, the error names icon_sleep regardless of any
    // later gaps.
    missingId: {
      id = R.id.icon_as_audio;
      ImageView iconAsAudio = rootView.findViewById(id);
      if (iconAsAudio == null) {
        break missingId;
      }

      id = R.id.icon_mode;
      ImageView iconMode = rootView.findViewById(id);
      if (iconMode == null) {
        break missingId;
      }

      id = R.id.icon_sleep;
      ImageView iconSleep = rootView.findViewById(id);
      if (iconSleep == null) {
        break missingId;
      }

      id = R.id.icon_track;
      ImageView iconTrack = rootView.findViewById(id);
      if (iconTrack == null) {
        break missingId;
      }

      // The cast happens between the icon and text lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, even if some text views would also have been
      // missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.text_as_audio;
      // findViewById is generic, so if the view under text_as_audio exists but is not a TextView,
      // the assignment fails with ClassCastException rather than taking the null branch.
      TextView textAsAudio = rootView.findViewById(id);
      if (textAsAudio == null) {
        break missingId;
      }

      id = R.id.text_mode;
      TextView textMode = rootView.findViewById(id);
      if (textMode == null) {
        break missingId;
      }

      id = R.id.text_mode_state;
      TextView textModeState = rootView.findViewById(id);
      if (textModeState == null) {
        break missingId;
      }

      id = R.id.text_sleep;
      TextView textSleep = rootView.findViewById(id);
      if (textSleep == null) {
        break missingId;
      }

      id = R.id.text_sleep_state;
      TextView textSleepState = rootView.findViewById(id);
      if (textSleepState == null) {
        break missingId;
      }

      id = R.id.text_track;
      TextView textTrack = rootView.findViewById(id);
      if (textTrack == null) {
        break missingId;
      }

      id = R.id.text_track_state;
      TextView textTrackState = rootView.findViewById(id);
      if (textTrackState == null) {
        break missingId;
      }

      // view_1, view_2 and view_3 must be present for bind to succeed even though no field keeps
      // them, so removing one from the layout makes every bind call throw.
      id = R.id.view_1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      return new IncludeVideoMoreBinding((ConstraintLayout) rootView, iconAsAudio, iconMode,
          iconSleep, iconTrack, rootLayout, textAsAudio, textMode, textModeState, textSleep,
          textSleepState, textTrack, textTrackState, view1, view2, view3);
    }
    // Reached only through a break, when id still names the view whose lookup returned null;
    // getResourceName converts it to a readable resource name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

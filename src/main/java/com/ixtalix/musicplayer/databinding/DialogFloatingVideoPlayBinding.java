/*
 * Binds a floating player layout with a ConstraintLayout root, an IjkVideoView, previous, play,
 * next and full-screen PressImageButtons, a constraint Group and a plain View. Callers inflate the
 * layout themselves and pass its root to bind. bind resolves all seven ids, throws with the
 * resource name of the first one it cannot find, and otherwise builds the binding whose fields
 * give direct access to the video view and controls.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ixtalix.musicplayer.widget.IjkVideoView;
import com.ixtalix.musicplayer.widget.PressImageButton;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogFloatingVideoPlayBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IjkVideoView floatingVideoView;

  @NonNull
  public final PressImageButton fullScreen;

  @NonNull
  public final Group hintGroup;

  @NonNull
  public final PressImageButton iconNext;

  @NonNull
  public final PressImageButton iconPlay;

  @NonNull
  public final PressImageButton iconPre;

  /**
   * Takes the found views in lookup order and stores the video view, the four buttons and the
   * Group as public final fields.
   */
  public DialogFloatingVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull IjkVideoView floatingVideoView, @NonNull PressImageButton fullScreen,
      @NonNull Group hintGroup, @NonNull PressImageButton iconNext,
      @NonNull PressImageButton iconPlay, @NonNull PressImageButton iconPre,
      @NonNull View shadowBlack) {
    this.rootView = rootView;
    this.floatingVideoView = floatingVideoView;
    this.fullScreen = fullScreen;
    this.hintGroup = hintGroup;
    this.iconNext = iconNext;
    this.iconPlay = iconPlay;
    this.iconPre = iconPre;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups are typed by assignment, so a view with a matching id but an incompatible class fails
   * with ClassCastException rather than the missing-id error.
   */
  @NonNull
  public static DialogFloatingVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // Any null result jumps past the return with id left at the failing lookup.
    missingId: {
      id = R.id.floating_video_view;
      IjkVideoView floatingVideoView = rootView.findViewById(id);
      if (floatingVideoView == null) {
        break missingId;
      }

      id = R.id.full_screen;
      PressImageButton fullScreen = rootView.findViewById(id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.hint_group;
      Group hintGroup = rootView.findViewById(id);
      if (hintGroup == null) {
        break missingId;
      }

      id = R.id.icon_next;
      PressImageButton iconNext = rootView.findViewById(id);
      if (iconNext == null) {
        break missingId;
      }

      id = R.id.icon_play;
      PressImageButton iconPlay = rootView.findViewById(id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.icon_pre;
      PressImageButton iconPre = rootView.findViewById(id);
      if (iconPre == null) {
        break missingId;
      }

      // Declared as a plain View, so any view type carrying shadow_black satisfies this check.
      id = R.id.shadow_black;
      View shadowBlack = rootView.findViewById(id);
      if (shadowBlack == null) {
        break missingId;
      }

      // Runs only after all seven views were found. The root must itself be a ConstraintLayout for
      // the cast to succeed.
      return new DialogFloatingVideoPlayBinding((ConstraintLayout) rootView, floatingVideoView,
          fullScreen, hintGroup, iconNext, iconPlay, iconPre, shadowBlack);
    }
    // For example, if everything up to icon_play exists but icon_pre is absent, the message ends
    // with the resource name of icon_pre.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

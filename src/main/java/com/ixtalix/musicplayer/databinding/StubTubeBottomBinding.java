/*
 * Binds the bottom player bar, a RelativeLayout that hosts text, button, animation and progress
 * views together with an ExoPlayer PlayerView. bind looks up eight child ids but the binding keeps
 * only seven views besides the root; player_controller must still be present for binding to
 * succeed. Unlike the item bindings, the root is cast before most lookups run, and it is passed
 * twice, once as the root and once as bottomRoot.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class StubTubeBottomBinding {
  public final RelativeLayout rootView;

  public final TextView bottomArtist;

  public final LottieAnimationView bottomLoading;

  public final PressImageButton bottomPlayList;

  public final TextView bottomSongName;

  public final PressImageButton bottomToggle;

  /**
   * ExoPlayer view found by player_view; this class only stores it and attaches no player.
   */
  public final PlayerView playerView;

  public final ProgressBar songProgressNormal;

  // bottomRoot and playerController are accepted but not kept.
  public StubTubeBottomBinding(RelativeLayout rootView, TextView bottomArtist,
      RelativeLayout bottomRoot, LottieAnimationView bottomLoading,
      PressImageButton bottomPlayList, TextView bottomSongName, PressImageButton bottomToggle,
      FrameLayout playerController, PlayerView playerView, ProgressBar songProgressNormal) {
    this.rootView = rootView;
    this.bottomArtist = bottomArtist;
    this.bottomLoading = bottomLoading;
    this.bottomPlayList = bottomPlayList;
    this.bottomSongName = bottomSongName;
    this.bottomToggle = bottomToggle;
    this.playerView = playerView;
    this.songProgressNormal = songProgressNormal;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static StubTubeBottomBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottom_artist;
      TextView bottomArtist = rootView.findViewById(id);
      if (bottomArtist == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as bottomRoot. The cast runs after only
      // bottom_artist has been checked, so a root that is not a RelativeLayout throws
      // ClassCastException even if later ids are also missing.
      RelativeLayout bottomRoot = (RelativeLayout) rootView;

      id = R.id.bottom_loading;
      LottieAnimationView bottomLoading = rootView.findViewById(id);
      if (bottomLoading == null) {
        break missingId;
      }

      id = R.id.bottom_play_list;
      PressImageButton bottomPlayList = rootView.findViewById(id);
      if (bottomPlayList == null) {
        break missingId;
      }

      id = R.id.bottom_song_name;
      TextView bottomSongName = rootView.findViewById(id);
      if (bottomSongName == null) {
        break missingId;
      }

      id = R.id.bottom_toggle;
      PressImageButton bottomToggle = rootView.findViewById(id);
      if (bottomToggle == null) {
        break missingId;
      }

      // player_controller is checked like the others and its absence aborts the bind, even though
      // the constructor does not keep the FrameLayout.
      id = R.id.player_controller;
      FrameLayout playerController = rootView.findViewById(id);
      if (playerController == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.song_progress_normal;
      ProgressBar songProgressNormal = rootView.findViewById(id);
      if (songProgressNormal == null) {
        break missingId;
      }

      // bottomRoot fills both the root and the bottomRoot parameters, so getRoot returns the view
      // passed to bind.
      return new StubTubeBottomBinding(bottomRoot, bottomArtist, bottomRoot, bottomLoading,
          bottomPlayList, bottomSongName, bottomToggle, playerController, playerView,
          songProgressNormal);
    }
    // Names the first id that failed in the order above, for example bottom_loading when both it
    // and player_view are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

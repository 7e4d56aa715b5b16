/*
 * Wraps a bottom tab bar view tree in typed references to three tab containers and the image each
 * one shows when selected, so callers reach them without repeated lookups. The static bind
 * searches a root view for all six views by ID and passes them to the constructor. It returns the
 * holder only when every lookup succeeds. Otherwise it throws, so callers never get a partly
 * filled object.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class IncludeBottomTabBinding {
  @NonNull
  public final RelativeLayout musicTab;

  @NonNull
  public final ImageView musicTabSelected;

  @NonNull
  public final RelativeLayout trendingTab;

  @NonNull
  public final ImageView trendingTabSelected;

  @NonNull
  public final RelativeLayout videoTab;

  @NonNull
  public final ImageView videoTabSelected;

  public IncludeBottomTabBinding(@NonNull final LinearLayout rootView,
      @NonNull final RelativeLayout musicTab, @NonNull final ImageView musicTabSelected,
      @NonNull final RelativeLayout trendingTab, @NonNull final ImageView trendingTabSelected,
      @NonNull final RelativeLayout videoTab, @NonNull final ImageView videoTabSelected) {
    this.musicTab = musicTab;
    this.musicTabSelected = musicTabSelected;
    this.trendingTab = trendingTab;
    this.trendingTabSelected = trendingTabSelected;
    this.videoTab = videoTab;
    this.videoTabSelected = videoTabSelected;
  }

  @NonNull
  public static IncludeBottomTabBinding bind(@NonNull final View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Lookups run in a fixed order, and id is overwritten just before each one, so after a break
    // it holds the first ID that was not found. For example, if music_tab is found but
    // music_tab_selected is not, the message names music_tab_selected even when the video views
    // are also absent.
    missingId: {
      id = R.id.music_tab;
      RelativeLayout musicTab = rootView.findViewById(id);
      if (musicTab == null) {
        break missingId;
      }

      id = R.id.music_tab_selected;
      ImageView musicTabSelected = rootView.findViewById(id);
      if (musicTabSelected == null) {
        break missingId;
      }

      id = R.id.trending_tab;
      RelativeLayout trendingTab = rootView.findViewById(id);
      if (trendingTab == null) {
        break missingId;
      }

      id = R.id.trending_tab_selected;
      ImageView trendingTabSelected = rootView.findViewById(id);
      if (trendingTabSelected == null) {
        break missingId;
      }

      id = R.id.video_tab;
      RelativeLayout videoTab = rootView.findViewById(id);
      if (videoTab == null) {
        break missingId;
      }

      id = R.id.video_tab_selected;
      ImageView videoTabSelected = rootView.findViewById(id);
      if (videoTabSelected == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-view message.
      return new IncludeBottomTabBinding((LinearLayout) rootView, musicTab, musicTabSelected,
          trendingTab, trendingTabSelected, videoTab, videoTabSelected);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception
    // reads as a view name instead of an integer.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_main layout, including a nested binding for
 * the included bottom tab. It creates them by inflating that layout or by binding a view that is
 * already inflated. Both inflate overloads end in bind, which looks up each required id in order;
 * the first miss jumps to a NullPointerException that names the id. The bottom_tab view is handed
 * to IncludeBottomTabBinding.bind after its null check, and the root is cast to DrawerLayout when
 * the binding is built.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixtalix.musicplayer.widget.NoSlidingViewPager;
import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * A view binding for the layout file located at R.layout.activity_main.
 */
public final class ActivityMainBinding {
  /**
   * bind casts the view it receives to DrawerLayout, so the layout root must be one.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final TextView bottomArtist;

  @NonNull
  public final RelativeLayout bottomController;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final PressImageButton bottomLike;

  @NonNull
  public final PressImageButton bottomPlayList;

  @NonNull
  public final TextView bottomSongName;

  /**
   * A nested binding built from the included layout, rather than a single view.
   */
  @NonNull
  public final IncludeBottomTabBinding bottomTab;

  @NonNull
  public final PressImageButton bottomToggle;

  @NonNull
  public final LinearLayout equalizerContainer;

  @NonNull
  public final PressImageButton iconMainMenu;

  @NonNull
  public final PressImageButton iconMainSearch;

  @NonNull
  public final FrameLayout innerFragmentContainer;

  @NonNull
  public final NoSlidingViewPager mainViewPager;

  @NonNull
  public final LinearLayout rateContainer;

  @NonNull
  public final ProgressBar songProgressNormal;

  /**
   * Points at the stub itself. Once the stub is inflated, ViewStub replaces itself in the
   * hierarchy, so this reference then names a view that is no longer in the layout.
   */
  @NonNull
  public final ViewStub stubTubeBottom;

  @NonNull
  public final TextView textMainTitle;

  /**
   * Arguments must stay in the order bind passes them. Several share a type, so a swap would
   * compile but mix up the views.
   */
  public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull TextView bottomArtist,
      @NonNull RelativeLayout bottomController, @NonNull ImageView bottomImage,
      @NonNull PressImageButton bottomLike, @NonNull PressImageButton bottomPlayList,
      @NonNull TextView bottomSongName, @NonNull IncludeBottomTabBinding bottomTab,
      @NonNull PressImageButton bottomToggle, @NonNull LinearLayout equalizerContainer,
      @NonNull PressImageButton iconMainMenu, @NonNull PressImageButton iconMainSearch,
      @NonNull ShapeableImageView iconMenu, @NonNull FrameLayout innerFragmentContainer,
      @NonNull NoSlidingViewPager mainViewPager, @NonNull LinearLayout rateContainer,
      @NonNull ProgressBar songProgressNormal, @NonNull ViewStub stubTubeBottom,
      @NonNull TextView textAppName, @NonNull TextView textMainTitle) {
    this.rootView = rootView;
    this.bottomArtist = bottomArtist;
    this.bottomController = bottomController;
    this.bottomImage = bottomImage;
    this.bottomLike = bottomLike;
    this.bottomPlayList = bottomPlayList;
    this.bottomSongName = bottomSongName;
    this.bottomTab = bottomTab;
    this.bottomToggle = bottomToggle;
    this.equalizerContainer = equalizerContainer;
    this.iconMainMenu = iconMainMenu;
    this.iconMainSearch = iconMainSearch;
    this.innerFragmentContainer = innerFragmentContainer;
    this.mainViewPager = mainViewPager;
    this.rateContainer = rateContainer;
    this.songProgressNormal = songProgressNormal;
    this.stubTubeBottom = stubTubeBottom;
    this.textMainTitle = textMainTitle;
  }

  @NonNull
  public DrawerLayout getRoot() {
    // Returns the DrawerLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root instead of parent; bind
    // needs that root, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the last id tried so the message after the block can name it.
    int id;
    // A break from any check skips the return and lands on the throw.
    missingId: {
      id = R.id.bottom_artist;
      TextView bottomArtist = rootView.findViewById(id);
      if (bottomArtist == null) {
        break missingId;
      }

      id = R.id.bottom_controller;
      RelativeLayout bottomController = rootView.findViewById(id);
      if (bottomController == null) {
        break missingId;
      }

      id = R.id.bottom_image;
      ImageView bottomImage = rootView.findViewById(id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.bottom_like;
      PressImageButton bottomLike = rootView.findViewById(id);
      if (bottomLike == null) {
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

      id = R.id.bottom_tab;
      // Fetched as a plain View because its concrete type is left to IncludeBottomTabBinding.bind,
      // which runs only after this null check.
      View bottomTab = rootView.findViewById(id);
      if (bottomTab == null) {
        break missingId;
      }
      // This call is not inside a try block, so any exception from the nested bind leaves this
      // method as is, without the missing-view message built below.
      IncludeBottomTabBinding bindingBottomTab = IncludeBottomTabBinding.bind(bottomTab);

      id = R.id.bottom_toggle;
      PressImageButton bottomToggle = rootView.findViewById(id);
      if (bottomToggle == null) {
        break missingId;
      }

      id = R.id.equalizer_container;
      LinearLayout equalizerContainer = rootView.findViewById(id);
      if (equalizerContainer == null) {
        break missingId;
      }

      id = R.id.icon_main_menu;
      PressImageButton iconMainMenu = rootView.findViewById(id);
      if (iconMainMenu == null) {
        break missingId;
      }

      id = R.id.icon_main_search;
      PressImageButton iconMainSearch = rootView.findViewById(id);
      if (iconMainSearch == null) {
        break missingId;
      }

      id = R.id.icon_menu;
      ShapeableImageView iconMenu = rootView.findViewById(id);
      if (iconMenu == null) {
        break missingId;
      }

      id = R.id.inner_fragment_container;
      FrameLayout innerFragmentContainer = rootView.findViewById(id);
      if (innerFragmentContainer == null) {
        break missingId;
      }

      id = R.id.main_view_pager;
      NoSlidingViewPager mainViewPager = rootView.findViewById(id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.rate_container;
      LinearLayout rateContainer = rootView.findViewById(id);
      if (rateContainer == null) {
        break missingId;
      }

      id = R.id.song_progress_normal;
      ProgressBar songProgressNormal = rootView.findViewById(id);
      if (songProgressNormal == null) {
        break missingId;
      }

      id = R.id.stub_tube_bottom;
      ViewStub stubTubeBottom = rootView.findViewById(id);
      // Example: if stub_tube_bottom is absent, id holds R.id.stub_tube_bottom at this break, and
      // the message names that entry.
      if (stubTubeBottom == null) {
        break missingId;
      }

      id = R.id.text_app_name;
      TextView textAppName = rootView.findViewById(id);
      if (textAppName == null) {
        break missingId;
      }

      id = R.id.text_main_title;
      TextView textMainTitle = rootView.findViewById(id);
      if (textMainTitle == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeded, so a missing id is reported
      // before any type mismatch of the root.
      return new ActivityMainBinding((DrawerLayout) rootView, bottomArtist, bottomController,
          bottomImage, bottomLike, bottomPlayList, bottomSongName, bindingBottomTab, bottomToggle,
          equalizerContainer, iconMainMenu, iconMainSearch, iconMenu, innerFragmentContainer,
          mainViewPager, rateContainer, songProgressNormal, stubTubeBottom, textAppName,
          textMainTitle);
    }
    // getResourceName converts the numeric id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers either get a binding in which every required view was found, or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

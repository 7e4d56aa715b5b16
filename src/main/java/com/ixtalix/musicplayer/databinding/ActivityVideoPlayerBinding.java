/*
 * Wraps the inflated activity_video_player layout, whose root is a DrawerLayout, in one object
 * that holds typed references to its key views. It also nests a separate binding for the
 * video_more include. Both inflate overloads build the tree and pass it to bind. bind searches
 * that tree for each required id in a fixed order, binds the include through
 * IncludeVideoMoreBinding.bind on the way, and either builds the binding or throws, naming the
 * first id it could not find. Fields are set once in the constructor and never change afterward.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.widget.IjkVideoView;
import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.slider.Slider;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * Immutable holder. When built through bind or inflate, every field points into the single tree
 * rooted at rootView, and the include's views are reached through the nested videoMore binding
 * rather than through fields of their own.
 */
public final class ActivityVideoPlayerBinding {
  /**
   * Top of the layout. bind casts the view it is given to DrawerLayout, so only a tree with a
   * DrawerLayout root can be bound.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final TextView allDuration;

  @NonNull
  public final RelativeLayout bottomController;

  @NonNull
  public final PressImageButton closePlaylistRight;

  @NonNull
  public final PressImageButton confirmButton;

  @NonNull
  public final TextView currentTime;

  /**
   * ConstraintLayout Group: changing its visibility changes the visibility of every view it
   * references in one call.
   */
  @NonNull
  public final Group firstTipGroup;

  @NonNull
  public final PressImageButton iconBack;

  @NonNull
  public final PressImageButton iconMore;

  @NonNull
  public final PressImageButton iconRec;

  @NonNull
  public final PressImageButton iconVideoNext;

  @NonNull
  public final PressImageButton iconVideoPlay;

  @NonNull
  public final PressImageButton iconVideoPlaylist;

  @NonNull
  public final PressImageButton iconVideoPre;

  @NonNull
  public final PressImageButton iconWindow;

  @NonNull
  public final IjkVideoView ijkVideoView;

  @NonNull
  public final TextView playlistModeRight;

  @NonNull
  public final TextView playlistNumRight;

  /**
   * RecyclerView lays out and shows no items until the caller gives it both a LayoutManager and an
   * adapter.
   */
  @NonNull
  public final RecyclerView playlistRecyclerRight;

  @NonNull
  public final PressImageButton proportion;

  @NonNull
  public final ConstraintLayout rightContainer;

  @NonNull
  public final LinearLayout settingContainer;

  @NonNull
  public final ImageView settingIcon;

  /**
   * Material Slider; its float value must stay within valueFrom..valueTo, so any value written
   * here has to be kept within that range.
   */
  @NonNull
  public final Slider settingProgress;

  @NonNull
  public final TextView speedText;

  /**
   * Keeps the stub object itself. Once the stub is inflated it replaces itself in its parent, so
   * this field then refers to a view that is no longer in the tree.
   */
  @NonNull
  public final ViewStub stubFinishShadow;

  @NonNull
  public final PressImageButton switchScreen;

  @NonNull
  public final PressImageButton toggleLockState;

  @NonNull
  public final RelativeLayout topController;

  /**
   * Binding for the included layout, built from the view found under video_more. Its child views
   * are reached through this object.
   */
  @NonNull
  public final IncludeVideoMoreBinding videoMore;

  /**
   * Second Slider, with the same value range rule as settingProgress.
   */
  @NonNull
  public final Slider videoProgress;

  @NonNull
  public final TextView videoTitle;

  public ActivityVideoPlayerBinding(@NonNull DrawerLayout rootView, @NonNull TextView allDuration,
      @NonNull RelativeLayout bottomController, @NonNull PressImageButton closePlaylistRight,
      @NonNull PressImageButton confirmButton, @NonNull TextView confirmText,
      @NonNull TextView currentTime, @NonNull Group firstTipGroup,
      @NonNull PressImageButton iconBack, @NonNull PressImageButton iconMore,
      @NonNull PressImageButton iconRec, @NonNull PressImageButton iconVideoNext,
      @NonNull PressImageButton iconVideoPlay, @NonNull PressImageButton iconVideoPlaylist,
      @NonNull PressImageButton iconVideoPre, @NonNull PressImageButton iconWindow,
      @NonNull IjkVideoView ijkVideoView, @NonNull TextView playlistModeRight,
      @NonNull TextView playlistNumRight, @NonNull RecyclerView playlistRecyclerRight,
      @NonNull PressImageButton proportion, @NonNull ConstraintLayout rightContainer,
      @NonNull LinearLayout settingContainer, @NonNull ImageView settingIcon,
      @NonNull Slider settingProgress, @NonNull TextView speedText,
      @NonNull ViewStub stubFinishShadow, @NonNull PressImageButton switchScreen,
      @NonNull PressImageButton toggleLockState, @NonNull RelativeLayout topController,
      @NonNull ConstraintLayout videoContainer, @NonNull IncludeVideoMoreBinding videoMore,
      @NonNull Slider videoProgress, @NonNull ImageView videoTipBg,
      @NonNull ImageView videoTipPortrait, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.allDuration = allDuration;
    this.bottomController = bottomController;
    this.closePlaylistRight = closePlaylistRight;
    this.confirmButton = confirmButton;
    this.currentTime = currentTime;
    this.firstTipGroup = firstTipGroup;
    this.iconBack = iconBack;
    this.iconMore = iconMore;
    this.iconRec = iconRec;
    this.iconVideoNext = iconVideoNext;
    this.iconVideoPlay = iconVideoPlay;
    this.iconVideoPlaylist = iconVideoPlaylist;
    this.iconVideoPre = iconVideoPre;
    this.iconWindow = iconWindow;
    this.ijkVideoView = ijkVideoView;
    this.playlistModeRight = playlistModeRight;
    this.playlistNumRight = playlistNumRight;
    this.playlistRecyclerRight = playlistRecyclerRight;
    this.proportion = proportion;
    this.rightContainer = rightContainer;
    this.settingContainer = settingContainer;
    this.settingIcon = settingIcon;
    this.settingProgress = settingProgress;
    this.speedText = speedText;
    this.stubFinishShadow = stubFinishShadow;
    this.switchScreen = switchScreen;
    this.toggleLockState = toggleLockState;
    this.topController = topController;
    this.videoMore = videoMore;
    this.videoProgress = videoProgress;
    this.videoTitle = videoTitle;
  }

  /**
   * Returns the DrawerLayout stored at construction, the same object on every call.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no container layout parameters;
   * the caller still has to place it, for example with setContentView.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false, so the parent only supplies layout parameters. The
   * tree is attached by the explicit addView, which is why attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the absent view
    // exactly.
    int id;
    // Labeled block: any null lookup breaks out to the throw at the end. Completing the block
    // means every lookup succeeded and the nested binding was built.
    missingId: {
      // Lookups follow alphabetical order of id name, so with several views absent the error
      // reports the earliest one in this sequence.
      id = R.id.all_duration;
      // findViewById checks the root and then its descendants. The generic result is cast on
      // assignment, so a view of another class under this id throws ClassCastException here rather
      // than taking the missing-id path.
      TextView allDuration = rootView.findViewById(id);
      if (allDuration == null) {
        break missingId;
      }

      id = R.id.bottom_controller;
      RelativeLayout bottomController = rootView.findViewById(id);
      if (bottomController == null) {
        break missingId;
      }

      id = R.id.close_playlist_right;
      PressImageButton closePlaylistRight = rootView.findViewById(id);
      if (closePlaylistRight == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      PressImageButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      TextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = rootView.findViewById(id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.first_tip_group;
      Group firstTipGroup = rootView.findViewById(id);
      if (firstTipGroup == null) {
        break missingId;
      }

      id = R.id.icon_back;
      PressImageButton iconBack = rootView.findViewById(id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.icon_more;
      PressImageButton iconMore = rootView.findViewById(id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.icon_rec;
      PressImageButton iconRec = rootView.findViewById(id);
      if (iconRec == null) {
        break missingId;
      }

      id = R.id.icon_video_next;
      PressImageButton iconVideoNext = rootView.findViewById(id);
      if (iconVideoNext == null) {
        break missingId;
      }

      id = R.id.icon_video_play;
      PressImageButton iconVideoPlay = rootView.findViewById(id);
      if (iconVideoPlay == null) {
        break missingId;
      }

      id = R.id.icon_video_playlist;
      PressImageButton iconVideoPlaylist = rootView.findViewById(id);
      if (iconVideoPlaylist == null) {
        break missingId;
      }

      id = R.id.icon_video_pre;
      PressImageButton iconVideoPre = rootView.findViewById(id);
      if (iconVideoPre == null) {
        break missingId;
      }

      id = R.id.icon_window;
      PressImageButton iconWindow = rootView.findViewById(id);
      if (iconWindow == null) {
        break missingId;
      }

      id = R.id.ijk_video_view;
      // Typed lookup: the view under ijk_video_view must be an IjkVideoView or one of its
      // subclasses for the assignment to succeed.
      IjkVideoView ijkVideoView = rootView.findViewById(id);
      if (ijkVideoView == null) {
        break missingId;
      }

      id = R.id.playlist_mode_right;
      TextView playlistModeRight = rootView.findViewById(id);
      if (playlistModeRight == null) {
        break missingId;
      }

      id = R.id.playlist_num_right;
      TextView playlistNumRight = rootView.findViewById(id);
      if (playlistNumRight == null) {
        break missingId;
      }

      id = R.id.playlist_recycler_right;
      RecyclerView playlistRecyclerRight = rootView.findViewById(id);
      if (playlistRecyclerRight == null) {
        break missingId;
      }

      id = R.id.proportion;
      PressImageButton proportion = rootView.findViewById(id);
      if (proportion == null) {
        break missingId;
      }

      id = R.id.right_container;
      ConstraintLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.setting_container;
      LinearLayout settingContainer = rootView.findViewById(id);
      if (settingContainer == null) {
        break missingId;
      }

      id = R.id.setting_icon;
      ImageView settingIcon = rootView.findViewById(id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.setting_progress;
      Slider settingProgress = rootView.findViewById(id);
      if (settingProgress == null) {
        break missingId;
      }

      id = R.id.speed_text;
      TextView speedText = rootView.findViewById(id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.stub_finish_shadow;
      // The stub is found only while it is still in the tree. Binding a root whose stub has
      // already been inflated misses this id unless the inflated view took the same id.
      ViewStub stubFinishShadow = rootView.findViewById(id);
      if (stubFinishShadow == null) {
        break missingId;
      }

      id = R.id.switch_screen;
      PressImageButton switchScreen = rootView.findViewById(id);
      if (switchScreen == null) {
        break missingId;
      }

      id = R.id.toggle_lock_state;
      PressImageButton toggleLockState = rootView.findViewById(id);
      if (toggleLockState == null) {
        break missingId;
      }

      id = R.id.top_controller;
      RelativeLayout topController = rootView.findViewById(id);
      if (topController == null) {
        break missingId;
      }

      id = R.id.video_container;
      ConstraintLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_more;
      // Looked up as a plain View because the include's root type does not matter here; only its
      // presence is checked before it is handed on.
      View videoMore = rootView.findViewById(id);
      if (videoMore == null) {
        break missingId;
      }
      // Builds the nested binding from the include's root, searching only that subtree. Whatever
      // that call does on a problem happens before video_progress and the later ids are checked.
      IncludeVideoMoreBinding binding_videoMore = IncludeVideoMoreBinding.bind(videoMore);

      id = R.id.video_progress;
      Slider videoProgress = rootView.findViewById(id);
      if (videoProgress == null) {
        break missingId;
      }

      id = R.id.video_tip_bg;
      ImageView videoTipBg = rootView.findViewById(id);
      if (videoTipBg == null) {
        break missingId;
      }

      id = R.id.video_tip_portrait;
      ImageView videoTipPortrait = rootView.findViewById(id);
      if (videoTipPortrait == null) {
        break missingId;
      }

      // Worked case: if only video_title is absent, every earlier lookup and the nested bind
      // succeed, id is left holding R.id.video_title, and the break skips the return.
      id = R.id.video_title;
      TextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      // The cast to DrawerLayout runs only after all lookups succeed. A tree whose root is some
      // other layout, even one holding every id, fails here with ClassCastException.
      return new ActivityVideoPlayerBinding((DrawerLayout) rootView, allDuration, bottomController,
          closePlaylistRight, confirmButton, confirmText, currentTime, firstTipGroup, iconBack,
          iconMore, iconRec, iconVideoNext, iconVideoPlay, iconVideoPlaylist, iconVideoPre,
          iconWindow, ijkVideoView, playlistModeRight, playlistNumRight, playlistRecyclerRight,
          proportion, rightContainer, settingContainer, settingIcon, settingProgress, speedText,
          stubFinishShadow, switchScreen, toggleLockState, topController, videoContainer,
          binding_videoMore, videoProgress, videoTipBg, videoTipPortrait, videoTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example ending in
    // id/video_title in the worked case. It throws Resources.NotFoundException for an id these
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. No binding is returned on this path, and the message names the
    // missing view's id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

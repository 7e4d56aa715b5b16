/*
 * Wraps the inflated activity_music_detail layout in one object that holds a typed reference to
 * each of its key views, so callers use fields instead of repeated id lookups. Both inflate
 * overloads build the view tree and pass it to bind. bind searches that tree for each required id
 * in a fixed order and either builds the binding or throws, naming the first id it could not find.
 * The instance keeps no other state: its fields are set once in the constructor and never change.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * Immutable holder. When built through bind or inflate, every field points into the single tree
 * whose top is rootView, so a field is never null and never swapped for another view.
 */
public final class ActivityMusicDetailBinding {
  /**
   * Top of the layout. bind casts the view it is given to ConstraintLayout, so only a tree whose
   * root is a ConstraintLayout can be bound.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView allDuration;

  @NonNull
  public final TextView currentTime;

  /**
   * ConstraintLayout Group: setting its visibility applies that visibility to every view it
   * references, so one call shows or hides the whole set.
   */
  @NonNull
  public final Group groupBottomSetting;

  /**
   * Also a Group, so its referenced views change visibility together when this one changes.
   */
  @NonNull
  public final Group groupImage;

  @NonNull
  public final PressImageButton iconDownArrow;

  @NonNull
  public final RelativeLayout loadingState;

  @NonNull
  public final LottieAnimationView lottieLoading;

  /**
   * ExoPlayer UI view; it renders playback only after a player has been attached to it through
   * setPlayer.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView songArtist;

  @NonNull
  public final PressImageButton songDetailAddList;

  @NonNull
  public final PressImageButton songDetailEqualizer;

  @NonNull
  public final PressImageButton songDetailLike;

  @NonNull
  public final PressImageButton songDetailMore;

  @NonNull
  public final PressImageButton songDetailNext;

  @NonNull
  public final PressImageButton songDetailPlayMode;

  @NonNull
  public final PressImageButton songDetailPlaylist;

  @NonNull
  public final PressImageButton songDetailPre;

  /**
   * Material Slider; its float value must stay within its valueFrom..valueTo range, so callers
   * that set it from a playback position have to keep within that range.
   */
  @NonNull
  public final Slider songDetailSlider;

  @NonNull
  public final PressImageButton songDetailToggle;

  @NonNull
  public final ShapeableImageView songImageBig;

  @NonNull
  public final TextView songName;

  /**
   * Another Group, shown or hidden as a unit like the two above.
   */
  @NonNull
  public final Group tTubeView;

  @NonNull
  public final ImageView thumbImage;

  public ActivityMusicDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView allDuration,
      @NonNull RelativeLayout containerSlider, @NonNull TextView currentTime,
      @NonNull Group groupBottomController, @NonNull Group groupBottomSetting,
      @NonNull Group groupImage, @NonNull PressImageButton iconDownArrow,
      @NonNull PressImageButton iconLowBattery, @NonNull RelativeLayout loadingState,
      @NonNull LottieAnimationView lottieLoading, @NonNull TextView lyricHint,
      @NonNull PlayerView playerView, @NonNull ImageView powerTube, @NonNull TextView songArtist,
      @NonNull PressImageButton songDetailAddList, @NonNull PressImageButton songDetailEqualizer,
      @NonNull PressImageButton songDetailLike, @NonNull PressImageButton songDetailMore,
      @NonNull PressImageButton songDetailNext, @NonNull PressImageButton songDetailPlayMode,
      @NonNull PressImageButton songDetailPlaylist, @NonNull PressImageButton songDetailPre,
      @NonNull Slider songDetailSlider, @NonNull PressImageButton songDetailToggle,
      @NonNull ShapeableImageView songImageBig, @NonNull TextView songName,
      @NonNull Group tTubeView, @NonNull ImageView thumbImage) {
    this.rootView = rootView;
    this.allDuration = allDuration;
    this.currentTime = currentTime;
    this.groupBottomSetting = groupBottomSetting;
    this.groupImage = groupImage;
    this.iconDownArrow = iconDownArrow;
    this.loadingState = loadingState;
    this.lottieLoading = lottieLoading;
    this.playerView = playerView;
    this.songArtist = songArtist;
    this.songDetailAddList = songDetailAddList;
    this.songDetailEqualizer = songDetailEqualizer;
    this.songDetailLike = songDetailLike;
    this.songDetailMore = songDetailMore;
    this.songDetailNext = songDetailNext;
    this.songDetailPlayMode = songDetailPlayMode;
    this.songDetailPlaylist = songDetailPlaylist;
    this.songDetailPre = songDetailPre;
    this.songDetailSlider = songDetailSlider;
    this.songDetailToggle = songDetailToggle;
    this.songImageBig = songImageBig;
    this.songName = songName;
    this.tTubeView = tTubeView;
    this.thumbImage = thumbImage;
  }

  /**
   * Returns the root stored at construction, the same object on every call.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container; the caller must still place it, for example by passing getRoot() to setContentView.
   */
  @NonNull
  public static ActivityMusicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false, so the parent only supplies layout parameters. The
   * tree is attached by the explicit addView below, which is why attachToParent true needs a
   * non-null parent. Either way the tree is then handed to bind.
   */
  @NonNull
  public static ActivityMusicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_music_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies exactly the view that
    // was absent.
    int id;
    // Labeled block: any lookup that returns null breaks out past the return and reaches the throw
    // below. Finishing the block therefore means every lookup found its view.
    missingId: {
      // Lookups run in alphabetical order of id name, so when several views are absent the error
      // reports the earliest one in this sequence.
      id = R.id.all_duration;
      // findViewById checks rootView itself and then its descendants. Its generic return is cast
      // on assignment, so a view of the wrong class under this id fails here with
      // ClassCastException rather than taking the missing-id path.
      TextView allDuration = rootView.findViewById(id);
      if (allDuration == null) {
        break missingId;
      }

      id = R.id.container_slider;
      RelativeLayout containerSlider = rootView.findViewById(id);
      if (containerSlider == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = rootView.findViewById(id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.group_bottom_controller;
      Group groupBottomController = rootView.findViewById(id);
      if (groupBottomController == null) {
        break missingId;
      }

      id = R.id.group_bottom_setting;
      Group groupBottomSetting = rootView.findViewById(id);
      if (groupBottomSetting == null) {
        break missingId;
      }

      id = R.id.group_image;
      Group groupImage = rootView.findViewById(id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.icon_down_arrow;
      PressImageButton iconDownArrow = rootView.findViewById(id);
      if (iconDownArrow == null) {
        break missingId;
      }

      id = R.id.icon_low_battery;
      PressImageButton iconLowBattery = rootView.findViewById(id);
      if (iconLowBattery == null) {
        break missingId;
      }

      id = R.id.loading_state;
      RelativeLayout loadingState = rootView.findViewById(id);
      if (loadingState == null) {
        break missingId;
      }

      id = R.id.lottie_loading;
      LottieAnimationView lottieLoading = rootView.findViewById(id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.lyric_hint;
      TextView lyricHint = rootView.findViewById(id);
      if (lyricHint == null) {
        break missingId;
      }

      // Typed as PlayerView, so this id must belong to that class or one of its subclasses for the
      // assignment to succeed.
      id = R.id.player_view;
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.power_tube;
      ImageView powerTube = rootView.findViewById(id);
      if (powerTube == null) {
        break missingId;
      }

      id = R.id.song_artist;
      TextView songArtist = rootView.findViewById(id);
      if (songArtist == null) {
        break missingId;
      }

      id = R.id.song_detail_add_list;
      PressImageButton songDetailAddList = rootView.findViewById(id);
      if (songDetailAddList == null) {
        break missingId;
      }

      id = R.id.song_detail_equalizer;
      PressImageButton songDetailEqualizer = rootView.findViewById(id);
      if (songDetailEqualizer == null) {
        break missingId;
      }

      id = R.id.song_detail_like;
      PressImageButton songDetailLike = rootView.findViewById(id);
      if (songDetailLike == null) {
        break missingId;
      }

      id = R.id.song_detail_more;
      PressImageButton songDetailMore = rootView.findViewById(id);
      if (songDetailMore == null) {
        break missingId;
      }

      id = R.id.song_detail_next;
      PressImageButton songDetailNext = rootView.findViewById(id);
      if (songDetailNext == null) {
        break missingId;
      }

      id = R.id.song_detail_play_mode;
      PressImageButton songDetailPlayMode = rootView.findViewById(id);
      if (songDetailPlayMode == null) {
        break missingId;
      }

      id = R.id.song_detail_playlist;
      PressImageButton songDetailPlaylist = rootView.findViewById(id);
      if (songDetailPlaylist == null) {
        break missingId;
      }

      id = R.id.song_detail_pre;
      PressImageButton songDetailPre = rootView.findViewById(id);
      if (songDetailPre == null) {
        break missingId;
      }

      // Same null-then-break pattern; a Slider placed elsewhere with this id would be accepted
      // only if findViewById reaches it first.
      id = R.id.song_detail_slider;
      Slider songDetailSlider = rootView.findViewById(id);
      if (songDetailSlider == null) {
        break missingId;
      }

      id = R.id.song_detail_toggle;
      PressImageButton songDetailToggle = rootView.findViewById(id);
      if (songDetailToggle == null) {
        break missingId;
      }

      id = R.id.song_image_big;
      ShapeableImageView songImageBig = rootView.findViewById(id);
      if (songImageBig == null) {
        break missingId;
      }

      // Worked case: if song_name is absent, every earlier lookup succeeds, id is left holding
      // R.id.song_name, and the break skips the return. The message then ends with that id's full
      // resource name, in the form package:id/song_name.
      id = R.id.song_name;
      TextView songName = rootView.findViewById(id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.t_tube_view;
      Group tTubeView = rootView.findViewById(id);
      if (tTubeView == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ImageView thumbImage = rootView.findViewById(id);
      if (thumbImage == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every lookup succeeds. A tree that has all
      // the ids but a different root type therefore fails here with ClassCastException instead of
      // the missing-id error.
      return new ActivityMusicDetailBinding((ConstraintLayout) rootView, allDuration,
          containerSlider, currentTime, groupBottomController, groupBottomSetting, groupImage,
          iconDownArrow, iconLowBattery, loadingState, lottieLoading, lyricHint, playerView,
          powerTube, songArtist, songDetailAddList, songDetailEqualizer, songDetailLike,
          songDetailMore, songDetailNext, songDetailPlayMode, songDetailPlaylist, songDetailPre,
          songDetailSlider, songDetailToggle, songImageBig, songName, tTubeView, thumbImage);
    }
    // getResourceName turns the numeric id into its package:type/entry name. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; no binding is returned on this path, and the exception message
    // carries the readable name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

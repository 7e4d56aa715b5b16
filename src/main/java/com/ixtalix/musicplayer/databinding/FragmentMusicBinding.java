/*
 * Binds a layout with a ConstraintLayout root holding a NoSlidingViewPager, a RecyclerView and a
 * SmartRefreshHorizontal. inflate builds the tree from fragment_music and may add it to a parent
 * before passing it to bind. bind requires all three ids in order and throws with the first absent
 * one's resource name. Callers get a binding whose public final fields expose the pager, the list,
 * the refresh layout and the root.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.widget.NoSlidingViewPager;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class FragmentMusicBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NoSlidingViewPager musicInnerPager;

  @NonNull
  public final RecyclerView musicTitleRecyclerView;

  @NonNull
  public final SmartRefreshHorizontal refreshLayout;

  public FragmentMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoSlidingViewPager musicInnerPager,
      @NonNull RecyclerView musicTitleRecyclerView,
      @NonNull SmartRefreshHorizontal refreshLayout) {
    this.rootView = rootView;
    this.musicInnerPager = musicInnerPager;
    this.musicTitleRecyclerView = musicTitleRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses the same inflate-then-bind sequence. A null parent works only when attachToParent is
   * false, since the attach step calls addView on it.
   */
  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives matching LayoutParams. attachToRoot stays
    // false so that a single addView call controls attachment.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The pager is checked first, so a tree lacking all three views reports music_inner_pager.
      id = R.id.music_inner_pager;
      NoSlidingViewPager musicInnerPager = rootView.findViewById(id);
      if (musicInnerPager == null) {
        break missingId;
      }

      id = R.id.music_title_recycler_view;
      RecyclerView musicTitleRecyclerView = rootView.findViewById(id);
      if (musicTitleRecyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshHorizontal refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Built only when all three views were found. The cast needs fragment_music's
      // ConstraintLayout root itself.
      return new FragmentMusicBinding((ConstraintLayout) rootView, musicInnerPager,
          musicTitleRecyclerView, refreshLayout);
    }
    // For example, if music_inner_pager and music_title_recycler_view exist but refresh_layout is
    // absent, the message carries the resource name of refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

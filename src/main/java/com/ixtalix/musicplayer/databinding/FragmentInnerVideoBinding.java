/*
 * Binds a layout with a ConstraintLayout root containing a SmartRefreshLayout, its MaterialHeader
 * and a RecyclerView. inflate creates the view tree from fragment_inner_video, optionally adds it
 * to a parent, and then hands it to bind. bind finds the three required children, throws naming
 * the first absent id, and returns a binding whose final fields give the refresh layout and list
 * to callers.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class FragmentInnerVideoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialHeader refreshHead;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView videoInnerRecyclerView;

  public FragmentInnerVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialHeader refreshHead, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView videoInnerRecyclerView) {
    this.rootView = rootView;
    this.refreshHead = refreshHead;
    this.refreshLayout = refreshLayout;
    this.videoInnerRecyclerView = videoInnerRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds and binds the layout in one call. When attachToParent is true, parent must be non-null,
   * because addView is called on it.
   */
  @NonNull
  public static FragmentInnerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create LayoutParams suited to
    // parent's type without attaching. Attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_inner_video, parent, false);
    // Attaching here happens before bind, so if bind then throws, the view is already in the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks refresh_head, then refresh_layout, then video_inner_recycler_view. If both refresh
   * views are absent, the error names refresh_head.
   */
  @NonNull
  public static FragmentInnerVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refresh_head;
      MaterialHeader refreshHead = rootView.findViewById(id);
      if (refreshHead == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.video_inner_recycler_view;
      RecyclerView videoInnerRecyclerView = rootView.findViewById(id);
      if (videoInnerRecyclerView == null) {
        break missingId;
      }

      // Casting only after every lookup passed keeps a ClassCastException from hiding a missing-id
      // error.
      return new FragmentInnerVideoBinding((ConstraintLayout) rootView, refreshHead, refreshLayout,
          videoInnerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

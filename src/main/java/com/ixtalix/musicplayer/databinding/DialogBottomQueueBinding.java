/*
 * Binds a queue bottom sheet: a play order icon and label, a song count text, a RecyclerView of
 * queued songs, and an included block bound through IncludeVideoMoreBinding. bind checks five ids
 * under the root and hands the included view to IncludeVideoMoreBinding.bind for its own binding.
 * Any missing id on this level ends in a NullPointerException naming it.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogBottomQueueBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPlayOrder;

  @NonNull
  public final RecyclerView orderRecycler;

  @NonNull
  public final TextView orderSongNum;

  @NonNull
  public final TextView textPlayOrder;

  /**
   * Nested binding for the included layout, so its child views are reached as videoMore's fields
   * rather than directly on this object.
   */
  @NonNull
  public final IncludeVideoMoreBinding videoMore;

  public DialogBottomQueueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconPlayOrder, @NonNull RecyclerView orderRecycler,
      @NonNull TextView orderSongNum, @NonNull TextView textPlayOrder,
      @NonNull IncludeVideoMoreBinding videoMore) {
    this.rootView = rootView;
    this.iconPlayOrder = iconPlayOrder;
    this.orderRecycler = orderRecycler;
    this.orderSongNum = orderSongNum;
    this.textPlayOrder = textPlayOrder;
    this.videoMore = videoMore;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomQueueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_play_order;
      ImageView iconPlayOrder = rootView.findViewById(id);
      if (iconPlayOrder == null) {
        break missingId;
      }

      id = R.id.order_recycler;
      RecyclerView orderRecycler = rootView.findViewById(id);
      if (orderRecycler == null) {
        break missingId;
      }

      id = R.id.order_song_num;
      TextView orderSongNum = rootView.findViewById(id);
      if (orderSongNum == null) {
        break missingId;
      }

      id = R.id.text_play_order;
      TextView textPlayOrder = rootView.findViewById(id);
      if (textPlayOrder == null) {
        break missingId;
      }

      // The include's root is found as a plain View by the id on the include tag, then bound
      // separately.
      id = R.id.video_more;
      View videoMore = rootView.findViewById(id);
      if (videoMore == null) {
        break missingId;
      }
      // Any exception raised inside IncludeVideoMoreBinding.bind propagates directly rather than
      // through the missingId path below.
      IncludeVideoMoreBinding binding_videoMore = IncludeVideoMoreBinding.bind(videoMore);

      return new DialogBottomQueueBinding((ConstraintLayout) rootView, iconPlayOrder, orderRecycler,
          orderSongNum, textPlayOrder, binding_videoMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

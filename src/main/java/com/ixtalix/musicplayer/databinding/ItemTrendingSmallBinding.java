/*
 * Binds the small trending card, a ConstraintLayout holding a background image and two name texts.
 * bind looks up bg_small, name and name_small, the same ids the large trending binding uses, and
 * throws on the first one that is missing rather than returning a partial binding.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * View binding for the small trending item.
 */
public final class ItemTrendingSmallBinding {
  public final ConstraintLayout rootView;

  public final ImageView bgSmall;

  public final TextView name;

  public final TextView nameSmall;

  public ItemTrendingSmallBinding(ConstraintLayout rootView, ImageView bgSmall, TextView name,
      TextView nameSmall) {
    this.rootView = rootView;
    this.bgSmall = bgSmall;
    this.name = name;
    this.nameSmall = nameSmall;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemTrendingSmallBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bg_small;
      ImageView bgSmall = rootView.findViewById(id);
      if (bgSmall == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_small;
      TextView nameSmall = rootView.findViewById(id);
      if (nameSmall == null) {
        break missingId;
      }

      // All three lookups have succeeded by this point; only the root cast can still fail.
      return new ItemTrendingSmallBinding((ConstraintLayout) rootView, bgSmall, name, nameSmall);
    }
    // For example, a layout lacking name_small ends here with id set to that id, and
    // getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

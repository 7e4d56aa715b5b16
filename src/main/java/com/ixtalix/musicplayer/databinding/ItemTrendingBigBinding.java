/*
 * Collects the views of the large trending card, which has three numbered groups, each of a Lottie
 * animation, a text and a top-song text, on top of a background image, a cup image and two name
 * texts. bind resolves all thirteen child ids beneath the root in declaration order and only then
 * builds the binding, so a caller gets either every view or an exception naming the first id that
 * was not found. bg_small, name and name_small are the same ids the small trending binding looks
 * up.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * View binding for the large trending item.
 */
public final class ItemTrendingBigBinding {
  public final ConstraintLayout rootView;

  public final ImageView bgSmall;

  public final ImageView cupImage;

  /**
   * lottie1, text1 and topSong1 come from the ids ending in 1, and likewise for 2 and 3; the
   * binding itself keeps no link between the members of a group.
   */
  public final LottieAnimationView lottie1;

  public final LottieAnimationView lottie2;

  public final LottieAnimationView lottie3;

  public final TextView name;

  public final TextView nameSmall;

  public final TextView text1;

  public final TextView text2;

  public final TextView text3;

  public final TextView topSong1;

  public final TextView topSong2;

  public final TextView topSong3;

  /**
   * Takes the root and thirteen children in the order the fields are declared; with this many
   * TextView arguments side by side, a swapped pair would still compile and bind the wrong view,
   * so keep the order in step with the call in bind.
   */
  public ItemTrendingBigBinding(ConstraintLayout rootView, ImageView bgSmall, ImageView cupImage,
      LottieAnimationView lottie1, LottieAnimationView lottie2, LottieAnimationView lottie3,
      TextView name, TextView nameSmall, TextView text1, TextView text2, TextView text3,
      TextView topSong1, TextView topSong2, TextView topSong3) {
    this.rootView = rootView;
    this.bgSmall = bgSmall;
    this.cupImage = cupImage;
    this.lottie1 = lottie1;
    this.lottie2 = lottie2;
    this.lottie3 = lottie3;
    this.name = name;
    this.nameSmall = nameSmall;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.topSong1 = topSong1;
    this.topSong2 = topSong2;
    this.topSong3 = topSong3;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemTrendingBigBinding bind(View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets each of the thirteen checks leave early to the shared throw instead
    // of nesting thirteen ifs.
    missingId: {
      id = R.id.bg_small;
      ImageView bgSmall = rootView.findViewById(id);
      if (bgSmall == null) {
        break missingId;
      }

      id = R.id.cup_image;
      ImageView cupImage = rootView.findViewById(id);
      if (cupImage == null) {
        break missingId;
      }

      id = R.id.lottie_1;
      LottieAnimationView lottie1 = rootView.findViewById(id);
      if (lottie1 == null) {
        break missingId;
      }

      id = R.id.lottie_2;
      LottieAnimationView lottie2 = rootView.findViewById(id);
      if (lottie2 == null) {
        break missingId;
      }

      id = R.id.lottie_3;
      LottieAnimationView lottie3 = rootView.findViewById(id);
      if (lottie3 == null) {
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

      id = R.id.text_1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.top_song1;
      TextView topSong1 = rootView.findViewById(id);
      if (topSong1 == null) {
        break missingId;
      }

      id = R.id.top_song2;
      TextView topSong2 = rootView.findViewById(id);
      if (topSong2 == null) {
        break missingId;
      }

      id = R.id.top_song3;
      TextView topSong3 = rootView.findViewById(id);
      if (topSong3 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view; the ConstraintLayout cast is the
      // last check and throws ClassCastException for any other root type.
      return new ItemTrendingBigBinding((ConstraintLayout) rootView, bgSmall, cupImage, lottie1,
          lottie2, lottie3, name, nameSmall, text1, text2, text3, topSong1, topSong2, topSong3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

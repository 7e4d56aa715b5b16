/*
 * Binds a layout whose root is a CardView: five star ImageViews, a not-now TextView, submit text
 * and image, a star container and several labels. bind checks twelve ids under the given root in
 * order, stopping at the first absent one and throwing with its resource name. On success it
 * passes all of them to the constructor, which exposes the stars, the not-now and submit texts and
 * the root as public final fields for callers to attach listeners or change images.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public final class DialogRateAlertBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView notNow;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final TextView submitText;

  /**
   * Parameters follow bind's lookup order, from best_hint through title.
   */
  public DialogRateAlertBinding(@NonNull CardView rootView, @NonNull TextView bestHint,
      @NonNull TextView notNow, @NonNull ImageView rightTag, @NonNull ImageView star1,
      @NonNull ImageView star2, @NonNull ImageView star3, @NonNull ImageView star4,
      @NonNull ImageView star5, @NonNull ConstraintLayout starContainer,
      @NonNull ImageView submitButton, @NonNull TextView submitText, @NonNull TextView title) {
    this.rootView = rootView;
    this.notNow = notNow;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.submitText = submitText;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Requires the root passed in to be the CardView of this layout, since the return casts it. The
   * lookups start at best_hint, so that id is reported first when several are absent.
   */
  @NonNull
  public static DialogRateAlertBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block by break skips the return, and id then holds the lookup that came back
    // null.
    missingId: {
      id = R.id.best_hint;
      TextView bestHint = rootView.findViewById(id);
      if (bestHint == null) {
        break missingId;
      }

      id = R.id.not_now;
      TextView notNow = rootView.findViewById(id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.right_tag;
      ImageView rightTag = rootView.findViewById(id);
      if (rightTag == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = rootView.findViewById(id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = rootView.findViewById(id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = rootView.findViewById(id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = rootView.findViewById(id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = rootView.findViewById(id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star_container;
      ConstraintLayout starContainer = rootView.findViewById(id);
      if (starContainer == null) {
        break missingId;
      }

      id = R.id.submit_button;
      ImageView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_text;
      TextView submitText = rootView.findViewById(id);
      if (submitText == null) {
        break missingId;
      }

      // This id is read from ExoPlayer's R class rather than the app's R, so the lookup matches
      // whatever view carries that integer in the tree.
      id = com.google.android.exoplayer2.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast to CardView happens only after all twelve lookups returned non-null.
      return new DialogRateAlertBinding((CardView) rootView, bestHint, notNow, rightTag, star1,
          star2, star3, star4, star5, starContainer, submitButton, submitText, title);
    }
    // Turns the failing int id into its "package:id/name" form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

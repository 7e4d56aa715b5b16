/*
 * Wraps the views of the activity_splash layout so the splash screen reaches its logo and name
 * without its own lookups. inflate creates the layout and hands it to bind. bind finds each
 * required child by id and builds the binding, or throws naming the first id it can't find.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * Binds the splash screen: the app logo and the app name over a ConstraintLayout root.
 */
public final class ActivitySplashBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final TextView splashName;

  public ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splashLogo,
      @NonNull TextView splashName) {
    this.rootView = rootView;
    this.splashLogo = splashLogo;
    this.splashName = splashName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller attaches the root itself, as with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the view by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup ends the search. The exception then names that id.
    missingId: {
      id = R.id.splash_logo;
      ImageView splashLogo = rootView.findViewById(id);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.splash_name;
      TextView splashName = rootView.findViewById(id);
      if (splashName == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or the cast throws.
      return new ActivitySplashBinding((ConstraintLayout) rootView, splashLogo, splashName);
    }
    // getResourceName gives the full package:type/entry name, so the message names the layout id
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

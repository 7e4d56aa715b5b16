/*
 * Holds typed references to the views of the activity_equalizer layout. It creates them either by
 * inflating that layout or by binding a view that is already inflated. Both inflate overloads end
 * in bind, which looks up each required id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. A successful bind returns a binding whose root is the
 * ConstraintLayout it was given. The object holds no state beyond its final view fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.widget.CirqueProgressControlView;
import com.ixtalix.musicplayer.widget.PressImageButton;
import com.ixtalix.musicplayer.widget.VerticalSlider;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;
import com.suke.widget.SwitchButton;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * A view binding for the layout file located at R.layout.activity_equalizer.
 */
public final class ActivityEqualizerBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so a root of any other type throws
   * ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView audioModel;

  @NonNull
  public final PressImageButton audioPreset;

  @NonNull
  public final CirqueProgressControlView bassControl;

  @NonNull
  public final ImageView blackShadow;

  @NonNull
  public final PressImageButton confirmButton;

  @NonNull
  public final SwitchButton equalizerSwitch;

  /**
   * One of five VerticalSlider fields (hz14, hz230, hz4, hz60 and hz910), each bound to the
   * matching hz_ id.
   */
  @NonNull
  public final VerticalSlider hz14;

  @NonNull
  public final VerticalSlider hz230;

  @NonNull
  public final VerticalSlider hz4;

  @NonNull
  public final VerticalSlider hz60;

  @NonNull
  public final VerticalSlider hz910;

  @NonNull
  public final PressImageButton iconBack;

  @NonNull
  public final RecyclerView presetMode;

  /**
   * Horizontal refresh container from the com.scwang.smart.refresh library.
   */
  @NonNull
  public final SmartRefreshHorizontal refreshLayout;

  @NonNull
  public final PressImageButton resetButton;

  @NonNull
  public final CirqueProgressControlView virControl;

  /**
   * Parameters arrive in the order bind finds the views. Many share a type, so swapping two of
   * them in the call in bind would still compile but wire the wrong views.
   */
  public ActivityEqualizerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView audioModel,
      @NonNull PressImageButton audioPreset, @NonNull CirqueProgressControlView bassControl,
      @NonNull TextView bassText, @NonNull ImageView blackShadow, @NonNull TextView centerText,
      @NonNull PressImageButton confirmButton, @NonNull SwitchButton equalizerSwitch,
      @NonNull TextView equalizerTitle, @NonNull VerticalSlider hz14,
      @NonNull VerticalSlider hz230, @NonNull VerticalSlider hz4, @NonNull VerticalSlider hz60,
      @NonNull VerticalSlider hz910, @NonNull PressImageButton iconBack,
      @NonNull RecyclerView presetMode, @NonNull SmartRefreshHorizontal refreshLayout,
      @NonNull PressImageButton resetButton, @NonNull CirqueProgressControlView virControl,
      @NonNull TextView virText) {
    this.rootView = rootView;
    this.audioModel = audioModel;
    this.audioPreset = audioPreset;
    this.bassControl = bassControl;
    this.blackShadow = blackShadow;
    this.confirmButton = confirmButton;
    this.equalizerSwitch = equalizerSwitch;
    this.hz14 = hz14;
    this.hz230 = hz230;
    this.hz4 = hz4;
    this.hz60 = hz60;
    this.hz910 = hz910;
    this.iconBack = iconBack;
    this.presetMode = presetMode;
    this.refreshLayout = refreshLayout;
    this.resetButton = resetButton;
    this.virControl = virControl;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent, which is the view bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_equalizer, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEqualizerBinding bind(@NonNull View rootView) {
    // Keeps the id last tried, so the code after the block can name the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw; only a complete set of
    // lookups returns from inside it.
    missingId: {
      id = R.id.audio_model;
      TextView audioModel = rootView.findViewById(id);
      if (audioModel == null) {
        break missingId;
      }

      id = R.id.audio_preset;
      PressImageButton audioPreset = rootView.findViewById(id);
      // Example: if audio_model is present but audio_preset is absent, the break here leaves id
      // equal to R.id.audio_preset, and the message names that entry.
      if (audioPreset == null) {
        break missingId;
      }

      id = R.id.bass_control;
      CirqueProgressControlView bassControl = rootView.findViewById(id);
      if (bassControl == null) {
        break missingId;
      }

      id = R.id.bass_text;
      TextView bassText = rootView.findViewById(id);
      if (bassText == null) {
        break missingId;
      }

      id = R.id.black_shadow;
      ImageView blackShadow = rootView.findViewById(id);
      if (blackShadow == null) {
        break missingId;
      }

      id = R.id.center_text;
      TextView centerText = rootView.findViewById(id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      PressImageButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.equalizer_switch;
      SwitchButton equalizerSwitch = rootView.findViewById(id);
      if (equalizerSwitch == null) {
        break missingId;
      }

      id = R.id.equalizer_title;
      TextView equalizerTitle = rootView.findViewById(id);
      if (equalizerTitle == null) {
        break missingId;
      }

      id = R.id.hz_14;
      VerticalSlider hz14 = rootView.findViewById(id);
      if (hz14 == null) {
        break missingId;
      }

      id = R.id.hz_230;
      VerticalSlider hz230 = rootView.findViewById(id);
      if (hz230 == null) {
        break missingId;
      }

      id = R.id.hz_4;
      VerticalSlider hz4 = rootView.findViewById(id);
      if (hz4 == null) {
        break missingId;
      }

      id = R.id.hz_60;
      VerticalSlider hz60 = rootView.findViewById(id);
      if (hz60 == null) {
        break missingId;
      }

      id = R.id.hz_910;
      VerticalSlider hz910 = rootView.findViewById(id);
      if (hz910 == null) {
        break missingId;
      }

      id = R.id.icon_back;
      PressImageButton iconBack = rootView.findViewById(id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.preset_mode;
      RecyclerView presetMode = rootView.findViewById(id);
      if (presetMode == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshHorizontal refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.reset_button;
      PressImageButton resetButton = rootView.findViewById(id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.vir_control;
      CirqueProgressControlView virControl = rootView.findViewById(id);
      if (virControl == null) {
        break missingId;
      }

      id = R.id.vir_text;
      TextView virText = rootView.findViewById(id);
      if (virText == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a ConstraintLayout.
      return new ActivityEqualizerBinding((ConstraintLayout) rootView, audioModel, audioPreset,
          bassControl, bassText, blackShadow, centerText, confirmButton, equalizerSwitch,
          equalizerTitle, hz14, hz230, hz4, hz60, hz910, iconBack, presetMode, refreshLayout,
          resetButton, virControl, virText);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

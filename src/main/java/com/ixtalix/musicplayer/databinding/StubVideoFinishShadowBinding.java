/*
 * Binds the views of the finished-video overlay layout to typed fields, with a root that must be a
 * ConstraintLayout. bind looks up each required child by id under the given root and passes them
 * all to the constructor; the first missing id ends the lookup and raises a NullPointerException
 * naming that id's resource name. Callers use getRoot to get the root back, and because the fields
 * are final a binding keeps pointing at the views it was built with.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * Holds one final reference per bound view; each field is set once in the constructor from its
 * matching parameter and is never reassigned.
 */
public final class StubVideoFinishShadowBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout buttonNext;

    @NonNull
    public final RelativeLayout buttonReplay;

    @NonNull
    public final ConstraintLayout centerContainer;

    @NonNull
    public final PressImageButton iconBackFinish;

    @NonNull
    public final ShapeableImageView nextCover;

    @NonNull
    public final LottieAnimationView nextLottieView;

    @NonNull
    public final TextView nextTitle;

    @NonNull
    public final TextView videoDuration;

    public StubVideoFinishShadowBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout buttonNext, @NonNull RelativeLayout buttonReplay,
            @NonNull ConstraintLayout centerContainer, @NonNull ConstraintLayout locator,
            @NonNull PressImageButton iconBackFinish, @NonNull ShapeableImageView nextCover,
            @NonNull LottieAnimationView nextLottieView, @NonNull TextView nextTitle,
            @NonNull TextView videoDuration) {
        this.rootView = rootView;
        this.buttonNext = buttonNext;
        this.buttonReplay = buttonReplay;
        this.centerContainer = centerContainer;
        this.iconBackFinish = iconBackFinish;
        this.nextCover = nextCover;
        this.nextLottieView = nextLottieView;
        this.nextTitle = nextTitle;
        this.videoDuration = videoDuration;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that bind received, already cast to ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static StubVideoFinishShadowBinding bind(@NonNull View view) {
        // Holds the id being looked up, so that after a break out of the labelled block it still
        // names the view that was not found.
        int id;
        // A null lookup breaks out of this block to the error path below; reaching the return
        // means every required child view was found.
        missingId: {
            id = R.id.button_next;
            RelativeLayout buttonNext = view.findViewById(id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.button_replay;
            RelativeLayout buttonReplay = view.findViewById(id);
            if (buttonReplay == null) {
                break missingId;
            }

            id = R.id.center_container;
            ConstraintLayout centerContainer = view.findViewById(id);
            if (centerContainer == null) {
                break missingId;
            }

            // The root itself is cast rather than looked up, so a root that is not a
            // ConstraintLayout fails with a ClassCastException instead of the missing-id error.
            ConstraintLayout locator = (ConstraintLayout) view;

            id = R.id.icon_back_finish;
            PressImageButton iconBackFinish = view.findViewById(id);
            if (iconBackFinish == null) {
                break missingId;
            }

            id = R.id.next_cover;
            ShapeableImageView nextCover = view.findViewById(id);
            if (nextCover == null) {
                break missingId;
            }

            id = R.id.next_lottie_view;
            LottieAnimationView nextLottieView = view.findViewById(id);
            if (nextLottieView == null) {
                break missingId;
            }

            id = R.id.next_title;
            TextView nextTitle = view.findViewById(id);
            if (nextTitle == null) {
                break missingId;
            }

            id = R.id.video_duration;
            TextView videoDuration = view.findViewById(id);
            if (videoDuration == null) {
                break missingId;
            }

            return new StubVideoFinishShadowBinding((ConstraintLayout) view, buttonNext,
                    buttonReplay, centerContainer, locator, iconBackFinish, nextCover,
                    nextLottieView, nextTitle, videoDuration);
        }
        // For example, if next_title is absent, id still equals R.id.next_title and the message
        // ends with that id's full resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

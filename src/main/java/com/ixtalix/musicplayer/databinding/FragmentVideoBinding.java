/*
 * Gives typed access to the views of the fragment_video layout, whose root must be a
 * ConstraintLayout: two container sections, an inner pager and a sort button. inflate builds the
 * tree from the layout resource and forwards it to bind, and bind can also be called on an
 * existing tree. bind resolves eight child ids in order and passes them to the constructor. The
 * constructor keeps four of them as non-null fields, and the first missing id stops binding with
 * an exception.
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

import com.ixtalix.musicplayer.widget.NoSlidingViewPager;
import com.ixtalix.musicplayer.widget.PressImageButton;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * A view binding class for the layout file {@code fragment_video.xml}.
 */
public final class FragmentVideoBinding {

    /**
     * The root view of the bound layout, also returned by {@link #getRoot()}.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout allVideo;

    @NonNull
    public final ConstraintLayout videoFolder;

    /**
     * Found under video_inner_pager and typed as NoSlidingViewPager, so code that reads it gets
     * that type directly without casting.
     */
    @NonNull
    public final NoSlidingViewPager videoInnerPager;

    @NonNull
    public final PressImageButton videoSortStyle;

    /**
     * Only assigns values. folderBg, folderTitle, videoBg and videoTitle are accepted but kept in
     * no field, so code that needs them must find them through rootView.
     */
    public FragmentVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout allVideo, @NonNull ImageView folderBg,
            @NonNull TextView folderTitle, @NonNull ImageView videoBg,
            @NonNull ConstraintLayout videoFolder, @NonNull NoSlidingViewPager videoInnerPager,
            @NonNull PressImageButton videoSortStyle, @NonNull TextView videoTitle) {
        this.rootView = rootView;
        this.allVideo = allVideo;
        this.videoFolder = videoFolder;
        this.videoInnerPager = videoInnerPager;
        this.videoSortStyle = videoSortStyle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params because attachToRoot is false. The view is
        // added by hand only when asked, which requires a non-null parent in that case.
        View root = inflater.inflate(R.layout.fragment_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block with id holding its id. Success returns
        // from inside, so the lines after the block run only when a view is missing.
        missingId: {
            id = R.id.all_video;
            ConstraintLayout allVideo = rootView.findViewById(id);
            if (allVideo == null) {
                break missingId;
            }

            // folder_bg is required even though no field keeps it. If it is missing, id stays
            // R.id.folder_bg and the later lookups such as video_bg are skipped.
            id = R.id.folder_bg;
            ImageView folderBg = rootView.findViewById(id);
            if (folderBg == null) {
                break missingId;
            }

            id = R.id.folder_title;
            TextView folderTitle = rootView.findViewById(id);
            if (folderTitle == null) {
                break missingId;
            }

            id = R.id.video_bg;
            ImageView videoBg = rootView.findViewById(id);
            if (videoBg == null) {
                break missingId;
            }

            id = R.id.video_folder;
            ConstraintLayout videoFolder = rootView.findViewById(id);
            if (videoFolder == null) {
                break missingId;
            }

            id = R.id.video_inner_pager;
            NoSlidingViewPager videoInnerPager = rootView.findViewById(id);
            if (videoInnerPager == null) {
                break missingId;
            }

            id = R.id.video_sort_style;
            PressImageButton videoSortStyle = rootView.findViewById(id);
            if (videoSortStyle == null) {
                break missingId;
            }

            id = R.id.video_title;
            TextView videoTitle = rootView.findViewById(id);
            if (videoTitle == null) {
                break missingId;
            }

            // The cast requires the root itself to be a ConstraintLayout. Another root type throws
            // ClassCastException here, even after all eight lookups succeed.
            return new FragmentVideoBinding((ConstraintLayout) rootView, allVideo, folderBg,
                    folderTitle, videoBg, videoFolder, videoInnerPager, videoSortStyle, videoTitle);
        }
        // getResourceName gives the full package:type/entry name for the stored id, so the
        // NullPointerException message names the missing view, for example one ending in
        // id/folder_bg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

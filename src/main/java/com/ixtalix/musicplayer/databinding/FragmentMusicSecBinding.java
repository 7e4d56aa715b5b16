/*
 * Gives typed access to the views of the fragment_music_sec layout, whose root must be a
 * CoordinatorLayout: the app bar, collapsing header, toolbar, playlist list and refresh container.
 * inflate builds the tree from the layout resource and forwards it to bind, and bind can also be
 * called directly on an existing tree. bind resolves eighteen child ids in a fixed order and
 * passes them to the constructor. The constructor keeps some of them as fields and drops the rest,
 * so no field of a returned instance is null. If a child is missing, binding ends with an
 * exception naming the first such id.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * A view binding class for the layout file {@code fragment_music_sec.xml}.
 */
public final class FragmentMusicSecBinding {

    /**
     * The root view of the bound layout, also returned by {@link #getRoot()}.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    /**
     * Set by bind from the view under id app_bar and never null afterwards.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingLayout;

    @NonNull
    public final TextView collapsingText;

    @NonNull
    public final ImageView headBg;

    @NonNull
    public final RelativeLayout headContainer;

    @NonNull
    public final ImageView headLogo;

    @NonNull
    public final PressImageButton playAllImage;

    @NonNull
    public final TextView playAllText;

    /**
     * Found under playlist_recycler. This is a different id from the all_recycler_view used by the
     * music-inner layout, so the two bindings are not interchangeable.
     */
    @NonNull
    public final RecyclerView playlistRecycler;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Found under song_num. It is a separate view from textAllNum, which comes from text_all_num.
     */
    @NonNull
    public final TextView songNum;

    @NonNull
    public final TextView textAllNum;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final ConstraintLayout topSecContainer;

    /**
     * Only assigns values. songsIconAdd, songsIconFilter, songsIconSort and songsPlayAll arrive as
     * arguments but no field keeps them, so code that needs those four views must find them
     * through rootView.
     */
    public FragmentMusicSecBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull TextView collapsingText,
            @NonNull ImageView headBg, @NonNull RelativeLayout headContainer,
            @NonNull ImageView headLogo, @NonNull PressImageButton playAllImage,
            @NonNull TextView playAllText, @NonNull RecyclerView playlistRecycler,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView songNum,
            @NonNull PressImageButton songsIconAdd, @NonNull PressImageButton songsIconFilter,
            @NonNull PressImageButton songsIconSort, @NonNull LinearLayout songsPlayAll,
            @NonNull TextView textAllNum, @NonNull Toolbar toolBar,
            @NonNull ConstraintLayout topSecContainer) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingLayout = collapsingLayout;
        this.collapsingText = collapsingText;
        this.headBg = headBg;
        this.headContainer = headContainer;
        this.headLogo = headLogo;
        this.playAllImage = playAllImage;
        this.playAllText = playAllText;
        this.playlistRecycler = playlistRecycler;
        this.refreshLayout = refreshLayout;
        this.songNum = songNum;
        this.textAllNum = textAllNum;
        this.toolBar = toolBar;
        this.topSecContainer = topSecContainer;
    }

    /**
     * Returns the CoordinatorLayout that bind cast from the tree, the same object as the rootView
     * field.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicSecBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent with attachToRoot false lets the inflater derive layout params from it
        // without attaching the view. The manual addView then runs only when asked, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_music_sec, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicSecBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Each failed check breaks out of this labeled block with id still set to the view that
        // was not found. Success returns from inside the block, so the code below it is reached
        // only when a view is missing.
        missingId: {
            // The chain runs from app_bar to top_sec_container and only the first absent id is
            // reported. For example, a tree lacking both head_logo and tool_bar fails on
            // head_logo, and tool_bar is never looked up.
            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapsing_layout;
            CollapsingToolbarLayout collapsingLayout = rootView.findViewById(id);
            if (collapsingLayout == null) {
                break missingId;
            }

            id = R.id.collapsing_text;
            TextView collapsingText = rootView.findViewById(id);
            if (collapsingText == null) {
                break missingId;
            }

            id = R.id.head_bg;
            ImageView headBg = rootView.findViewById(id);
            if (headBg == null) {
                break missingId;
            }

            id = R.id.head_container;
            RelativeLayout headContainer = rootView.findViewById(id);
            if (headContainer == null) {
                break missingId;
            }

            id = R.id.head_logo;
            ImageView headLogo = rootView.findViewById(id);
            if (headLogo == null) {
                break missingId;
            }

            id = R.id.play_all_image;
            PressImageButton playAllImage = rootView.findViewById(id);
            if (playAllImage == null) {
                break missingId;
            }

            id = R.id.play_all_text;
            TextView playAllText = rootView.findViewById(id);
            if (playAllText == null) {
                break missingId;
            }

            id = R.id.playlist_recycler;
            RecyclerView playlistRecycler = rootView.findViewById(id);
            if (playlistRecycler == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.song_num;
            TextView songNum = rootView.findViewById(id);
            if (songNum == null) {
                break missingId;
            }

            // This button, the two that follow and songs_play_all are still mandatory. A layout
            // missing any of them makes bind throw, even though the binding exposes none of them.
            id = R.id.songs_icon_add;
            PressImageButton songsIconAdd = rootView.findViewById(id);
            if (songsIconAdd == null) {
                break missingId;
            }

            id = R.id.songs_icon_filter;
            PressImageButton songsIconFilter = rootView.findViewById(id);
            if (songsIconFilter == null) {
                break missingId;
            }

            id = R.id.songs_icon_sort;
            PressImageButton songsIconSort = rootView.findViewById(id);
            if (songsIconSort == null) {
                break missingId;
            }

            id = R.id.songs_play_all;
            LinearLayout songsPlayAll = rootView.findViewById(id);
            if (songsPlayAll == null) {
                break missingId;
            }

            id = R.id.text_all_num;
            TextView textAllNum = rootView.findViewById(id);
            if (textAllNum == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the return below means all eighteen ids resolved.
            id = R.id.top_sec_container;
            ConstraintLayout topSecContainer = rootView.findViewById(id);
            if (topSecContainer == null) {
                break missingId;
            }

            // The cast requires the root itself to be a CoordinatorLayout. A root of any other
            // type throws ClassCastException here, even when every child was found.
            return new FragmentMusicSecBinding((CoordinatorLayout) rootView, appBar,
                    collapsingLayout, collapsingText, headBg, headContainer, headLogo,
                    playAllImage, playAllText, playlistRecycler, refreshLayout, songNum,
                    songsIconAdd, songsIconFilter, songsIconSort, songsPlayAll, textAllNum, toolBar,
                    topSecContainer);
        }
        // getResourceName turns the stored numeric id into its package:type/entry form, so the
        // NullPointerException message names the view, for example one ending in id/head_logo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

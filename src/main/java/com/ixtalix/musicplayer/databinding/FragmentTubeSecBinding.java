/*
 * Gives typed access to the views of the fragment_tube_sec layout, whose root must be a
 * CoordinatorLayout: the collapsing header, toolbar, playlist list, refresh container, a Lottie
 * animation view and an update-time label. inflate builds the tree from the layout resource and
 * forwards it to bind, and bind can also be called on an existing tree. bind resolves eighteen
 * child ids in a fixed order and passes them all to the constructor. The constructor keeps only
 * nine of them as fields, and none of those fields is null after a successful bind. The first
 * missing id ends binding with an exception that names it.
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
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * A view binding class for the layout file {@code fragment_tube_sec.xml}.
 */
public final class FragmentTubeSecBinding {

    /**
     * The root view of the bound layout, also returned by {@link #getRoot()}.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final CollapsingToolbarLayout collapsingLayout;

    @NonNull
    public final TextView collapsingText;

    @NonNull
    public final ImageView headBg;

    /**
     * Found under load_lottie_view. Among these bindings, only this layout requires that id.
     */
    @NonNull
    public final LottieAnimationView loadLottieView;

    @NonNull
    public final RecyclerView playlistRecycler;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView textAllNum;

    @NonNull
    public final Toolbar toolBar;

    /**
     * Found under update_time, the last id bind checks.
     */
    @NonNull
    public final TextView updateTime;

    /**
     * Only assigns values. appBar, headContainer, playAllImage, playAllText, the three song icons,
     * songsPlayAll and topSecContainer are accepted but stored in no field, so code that needs
     * them must look them up again from rootView.
     */
    public FragmentTubeSecBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingLayout,
            @NonNull TextView collapsingText, @NonNull ImageView headBg,
            @NonNull RelativeLayout headContainer, @NonNull LottieAnimationView loadLottieView,
            @NonNull PressImageButton playAllImage, @NonNull TextView playAllText,
            @NonNull RecyclerView playlistRecycler, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull PressImageButton songsIconAdd, @NonNull PressImageButton songsIconFilter,
            @NonNull PressImageButton songsIconSort, @NonNull LinearLayout songsPlayAll,
            @NonNull TextView textAllNum, @NonNull Toolbar toolBar,
            @NonNull ConstraintLayout topSecContainer, @NonNull TextView updateTime) {
        this.rootView = rootView;
        this.collapsingLayout = collapsingLayout;
        this.collapsingText = collapsingText;
        this.headBg = headBg;
        this.loadLottieView = loadLottieView;
        this.playlistRecycler = playlistRecycler;
        this.refreshLayout = refreshLayout;
        this.textAllNum = textAllNum;
        this.toolBar = toolBar;
        this.updateTime = updateTime;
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
    public static FragmentTubeSecBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attachToRoot false keeps the view detached.
        // addView runs only on request, so attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.fragment_tube_sec, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTubeSecBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Every null check leaves this labeled block with id still set to the failed lookup. A
        // full match returns from inside it, so the lines after the block run only on a miss.
        missingId: {
            // app_bar must be present even though no field keeps it. Lookups run in a fixed order
            // and stop at the first miss, so a tree lacking both app_bar and update_time reports
            // only app_bar.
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

            id = R.id.load_lottie_view;
            LottieAnimationView loadLottieView = rootView.findViewById(id);
            if (loadLottieView == null) {
                break missingId;
            }

            // The play-all views and the song icons below are not kept by the binding, yet each
            // one is required; removing any of them from the layout makes bind throw.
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

            id = R.id.top_sec_container;
            ConstraintLayout topSecContainer = rootView.findViewById(id);
            if (topSecContainer == null) {
                break missingId;
            }

            // Reaching the return after this check means all eighteen ids were found.
            id = R.id.update_time;
            TextView updateTime = rootView.findViewById(id);
            if (updateTime == null) {
                break missingId;
            }

            // The cast requires the root itself to be a CoordinatorLayout. Another root type
            // throws ClassCastException here, even when every child exists.
            return new FragmentTubeSecBinding((CoordinatorLayout) rootView, appBar,
                    collapsingLayout, collapsingText, headBg, headContainer, loadLottieView,
                    playAllImage, playAllText, playlistRecycler, refreshLayout, songsIconAdd,
                    songsIconFilter, songsIconSort, songsPlayAll, textAllNum, toolBar,
                    topSecContainer, updateTime);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the
        // NullPointerException message ends with, for example, id/load_lottie_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

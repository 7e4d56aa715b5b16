/*
 * Gives typed access to the child views of the fragment_music_inner layout, whose root must be a
 * ConstraintLayout, so callers avoid repeated findViewById calls. inflate builds the view tree
 * from the layout resource and hands it to bind, and bind can also be called on a tree that
 * already exists. bind looks up ten child ids in a fixed order and passes the results to the
 * constructor, which only assigns them. Because of that, a returned instance never has a null
 * field. The first child that cannot be found stops binding with an exception that names its id.
 */
package com.ixtalix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.widget.PressImageButton;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * A view binding class for the layout file {@code fragment_music_inner.xml}.
 */
public final class FragmentMusicInnerBinding {

    /**
     * The root view of the bound layout, also returned by {@link #getRoot()}.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Set by bind from the view under id all_recycler_view. Like every field here, it is non-null
     * once bind has returned.
     */
    @NonNull
    public final RecyclerView allRecyclerView;

    @NonNull
    public final PressImageButton playAllImage;

    @NonNull
    public final TextView playAllText;

    @NonNull
    public final MaterialHeader refreshHead;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final PressImageButton songsIconAdd;

    @NonNull
    public final PressImageButton songsIconFilter;

    @NonNull
    public final PressImageButton songsIconSort;

    @NonNull
    public final TextView textAllNum;

    /**
     * Only assigns values and does no checks of its own. songsPlayAll is accepted as an argument
     * but no field keeps it, so code that needs it must look it up from rootView again.
     */
    public FragmentMusicInnerBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView allRecyclerView, @NonNull PressImageButton playAllImage,
            @NonNull TextView playAllText, @NonNull MaterialHeader refreshHead,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull PressImageButton songsIconAdd,
            @NonNull PressImageButton songsIconFilter, @NonNull PressImageButton songsIconSort,
            @NonNull LinearLayout songsPlayAll, @NonNull TextView textAllNum) {
        this.rootView = rootView;
        this.allRecyclerView = allRecyclerView;
        this.playAllImage = playAllImage;
        this.playAllText = playAllText;
        this.refreshHead = refreshHead;
        this.refreshLayout = refreshLayout;
        this.songsIconAdd = songsIconAdd;
        this.songsIconFilter = songsIconFilter;
        this.songsIconSort = songsIconSort;
        this.textAllNum = textAllNum;
    }

    /**
     * Returns the same ConstraintLayout object that bind cast from the tree it was given.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicInnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params for the
        // parent without adding the view. The view is then added by hand only on request, so
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_music_inner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicInnerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // The labeled block gives every failed check one exit. Each null breaks out with id still
        // holding the id that was not found, while full success returns from inside the block, so
        // the code after it runs only on a miss.
        missingId: {
            // Lookups stop at the first miss. For example, if play_all_text is absent, id stays
            // R.id.play_all_text and refresh_head and the later ids are never checked.
            id = R.id.all_recycler_view;
            RecyclerView allRecyclerView = rootView.findViewById(id);
            if (allRecyclerView == null) {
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

            id = R.id.refresh_head;
            MaterialHeader refreshHead = rootView.findViewById(id);
            if (refreshHead == null) {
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

            // songs_play_all must exist even though the binding exposes no field for it; a layout
            // without it makes bind throw.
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

            // The cast assumes the root itself is a ConstraintLayout. Binding a tree whose root
            // has another type throws ClassCastException here, even after every child was found.
            return new FragmentMusicInnerBinding((ConstraintLayout) rootView, allRecyclerView,
                    playAllImage, playAllText, refreshHead, refreshLayout, songsIconAdd,
                    songsIconFilter, songsIconSort, songsPlayAll, textAllNum);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // NullPointerException message ends with, for example, id/play_all_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

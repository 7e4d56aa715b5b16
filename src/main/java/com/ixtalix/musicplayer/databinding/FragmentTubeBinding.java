package com.ixtalix.musicplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * A view binding class for the layout file {@code fragment_tube.xml}.
 */
public final class FragmentTubeBinding {

    /**
     * The root view of the bound layout, also returned by {@link #getRoot()}.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView trendingRecycler;

    public FragmentTubeBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView trendingRecycler) {
        this.rootView = rootView;
        this.trendingRecycler = trendingRecycler;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTubeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params, but false keeps the FrameLayout as the returned root so
        // bind can cast it. A true flag with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_tube, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTubeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.trending_recycler;
            RecyclerView trendingRecycler = rootView.findViewById(id);
            if (trendingRecycler == null) {
                break missingId;
            }

            // rootView must be the FrameLayout root of fragment_tube, or the cast throws
            // ClassCastException.
            return new FragmentTubeBinding((FrameLayout) rootView, trendingRecycler);
        }
        // Reached only when trending_recycler is absent; the message carries its full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

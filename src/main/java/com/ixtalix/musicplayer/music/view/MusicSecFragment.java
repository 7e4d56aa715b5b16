/*
 * Shows one song list screen: a built-in playlist (history, favorites or most played) with a
 * header image, or a detail list for an album, artist, folder or other playlist with the header
 * hidden. onCreate reads the newInstance arguments, and initView picks a branch by the title
 * string and asks the shared view model to load songs. dataBinding builds a new SongAdapter each
 * time the view model's secPlaylistSongs emits a non-null list. A playback listener registered on
 * a BaseActivity host redraws the list, and deletes go through a bottom dialog and a result with
 * request code 108.
 */
package com.ixtalix.musicplayer.music.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtalix.musicplayer.base.BaseActivity;
import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.databinding.FragmentMusicSecBinding;
import com.ixtalix.musicplayer.music.MusicViewModel;
import com.ixtalix.musicplayer.music.adapter.SongAdapter;
import com.ixtalix.musicplayer.music.util.MusicStateListener;
import com.ixtalix.musicplayer.utils.BottomDialogUtil;
import com.ixtalix.musicplayer.utils.DialogUtil;
import com.blankj.utilcode.util.BarUtils;
import com.gyf.immersionbar.ImmersionBar;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class MusicSecFragment extends BaseFragment<FragmentMusicSecBinding, MusicViewModel> {
    public SongAdapter songAdapter;
    /**
     * Kept only when the fragment has no arguments; onCreate otherwise overwrites it.
     */
    public String playlistTitle = "Favorite songs";
    public String secDetailTitle = "";
    /**
     * Bundle.getLong yields 0 when the key is absent, so fragments made with the one-argument
     * factory read 0 here.
     */
    public long secDetailId;

    /**
     * Stores only the title, so onCreate reads 0 for the id and null for the detail title.
     */
    public static MusicSecFragment newInstance(String title) {
        MusicSecFragment fragment = new MusicSecFragment();
        Bundle bundle = new Bundle();
        bundle.putString("music_sec_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The title selects the initView branch ("album_title", "artist_title", "Other playlist",
     * "folder_title"), and id is passed to the loader. secTitle becomes the collapsed title, or
     * for "folder_title" the folder path.
     */
    public static MusicSecFragment newInstance(String title, long id, String secTitle) {
        MusicSecFragment fragment = new MusicSecFragment();
        Bundle bundle = new Bundle();
        bundle.putString("music_sec_title", title);
        bundle.putLong("sec_id", id);
        bundle.putString("sec_title", secTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The listener is registered only with a BaseActivity host, matching the removal in
            // onDetach.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).addMusicStateListener(musicStateListener);
            }
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).removeMusicStateListener(musicStateListener);
                // Cleared after removal, so later metadata callbacks can no longer reach this
                // fragment through that host.
                musicStateListener = null;
            }
        }
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before initView, so the switch there sees these values.
            playlistTitle = getArguments().getString("music_sec_title");
            secDetailId = getArguments().getLong("sec_id");
            secDetailTitle = getArguments().getString("sec_title");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // The refresh layout serves only as an over-scroll bounce: refresh and load-more are off
        // and pure scroll mode is on.
        vBinding.refreshLayout.setEnableRefresh(false);
        vBinding.refreshLayout.setEnableOverScrollDrag(true);
        vBinding.refreshLayout.setHeaderMaxDragRate(10.0f);
        vBinding.refreshLayout.setFooterMaxDragRate(10.0f);
        // Content moves at 0.4 of the finger's drag, e.g. a 100 px pull shifts it 40 px.
        vBinding.refreshLayout.setDragRate(0.4f);
        vBinding.refreshLayout.setEnablePureScrollMode(true);
        vBinding.refreshLayout.setEnableLoadMore(false);
        vBinding.refreshLayout.setEnableOverScrollBounce(true);
        vBinding.refreshLayout.setEnableNestedScroll(true);

        ((AppCompatActivity) getActivity()).setSupportActionBar(vBinding.toolBar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The status bar overlays the content, so the next line pushes the toolbar down by the
        // status bar height.
        ImmersionBar.with(this).fitsSystemWindows(false).init();
        BarUtils.addMarginTopEqualStatusBarHeight(vBinding.toolBar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        vBinding.playlistRecycler.setLayoutManager(layoutManager);
        // The shared list still holds the songs of the last detail page until this page's load
        // arrives.
        vModel.secPlaylistSongs.setValue(null);
        // A title matching no case starts no load and leaves the list empty.
        switch (playlistTitle) {
            case "History played":
                initPlaylistView();
                vBinding.headBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.his_play_head));
                vBinding.headLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.history_played_logo));
                break;
            case "Favorite songs":
                initPlaylistView();
                vBinding.headBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.favorite_head));
                vBinding.headLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.favorite_songs_logo));
                break;
            case "Most played":
                initPlaylistView();
                vBinding.headBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.most_play_head));
                vBinding.headLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.most_played_logo));
                break;
            case "album_title":
            case "artist_title":
            // Detail lists load by id plus title, and the app bar starts collapsed without
            // animation because the header is hidden.
            case "Other playlist":
                vModel.getSongsById(getContext(), secDetailId, playlistTitle);
                vBinding.appBar.setExpanded(false, false);
                vBinding.headContainer.setVisibility(View.GONE);
                vBinding.collapsingText.setText(secDetailTitle);
                break;
            case "folder_title":
                // for folders the detail title holds the folder path
                vModel.getSongsById(getContext(), 0L, secDetailTitle);
                vBinding.appBar.setExpanded(false, false);
                vBinding.headContainer.setVisibility(View.GONE);
                // The view model turns the path into a folder name for display.
                vBinding.collapsingText.setText(vModel.getFolderNameByPath(secDetailTitle));
                break;
        }
    }

    /**
     * Built-in lists load by their name alone; the toolbar carries the title, so the separate
     * collapsing text is hidden.
     */
    public final void initPlaylistView() {
        vModel.getPlaylistSongs(playlistTitle, getContext());
        vBinding.toolBar.setTitle(playlistTitle);
        vBinding.collapsingLayout.setCollapsedTitleTextAppearance(R.style.AbcdTitleThemeCollapsing);
        vBinding.collapsingText.setVisibility(View.GONE);
    }

    @Override
    public void initClickListener() {
        vBinding.playAllImage.setOnClickListener(v -> {
            // songAdapter exists only after the first non-null list arrives, so taps before the
            // load do nothing.
            if (songAdapter != null) {
                songAdapter.playAll();
            }
        });
        vBinding.playAllText.setOnClickListener(v -> {
            if (songAdapter != null) {
                songAdapter.playAll();
            }
        });
    }

    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        // Uses the shared singleton instead of the provider, which is why initView clears
        // secPlaylistSongs before loading.
        vModel = MusicViewModel.getInstance();
    }

    @Override
    public View initVBinding(LayoutInflater inflater, ViewGroup container) {
        vBinding = FragmentMusicSecBinding.inflate(inflater, container, false);
        return vBinding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the delete confirmation request
        if (requestCode == 108) {
            // Any other result, including a cancelled request, goes to failDelete.
            if (resultCode == Activity.RESULT_OK) {
                vModel.confirmDelete(getContext());
            } else {
                vModel.failDelete(getContext());
            }
        }

    }

    @Override
    public void dataBinding() {
        // A null emission, such as the reset in initView, is skipped, so the previous adapter
        // stays in place until real data arrives.
        vModel.secPlaylistSongs.observe(this, songBeans -> {
            if (songBeans != null) {
                int songSize = songBeans.size();
                // Each row's menu action opens a bottom dialog, and its right button asks the view
                // model to delete that song, passing the adapter and position.
                songAdapter = new SongAdapter(getContext(), songBeans, (songBean, position) -> {
                    new BottomDialogUtil.Builder(getContext())
                            .buildSongBottomDialog(songBean, new DialogUtil.OnDialogButtonListener() {
                                @Override
                                public void onRightClick() {
                                    vModel.deleteTracks(MusicSecFragment.this, songBean.id, songAdapter, position);
                                }
                            }).show();
                });
                vBinding.playAllText.setOnClickListener(v -> {
                    if (songAdapter != null) {
                        songAdapter.playAll();
                    }
                });
                vBinding.playlistRecycler.setAdapter(songAdapter);
                // Also registered in the base class's adapters list.
                adapters.add(songAdapter);
                // Exactly one song gets the singular label; zero gives "0 songs".
                if (songSize == 1) {
                    vBinding.songNum.setText("1 song");
                    vBinding.textAllNum.setText("1 song");
                } else {
                    vBinding.songNum.setText(songBeans.size() + " songs");
                    vBinding.textAllNum.setText(songBeans.size() + " songs");
                }
            }
        });


    }


    public MusicStateListener musicStateListener = new MusicStateListener() {
        @Override
        public void onPlaylistChanged() {

        }

        @Override
        public void onQueueChanged() {

        }

        @Override
        public void onMetaChanged() {
            // Redraws every row whenever track metadata changes; the null checks cover a callback
            // arriving after the view binding or adapter is gone.
            if (vBinding != null && vBinding.playlistRecycler.getAdapter() != null) {
                vBinding.playlistRecycler.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void restartLoader() {

        }

        @Override
        public void onPlayPauseChanged() {

        }


    };
}

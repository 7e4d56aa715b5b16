/*
 * Shows one of five media lists (songs, playlists, albums, artists or folders) in a
 * pull-to-refresh RecyclerView. The title string passed to newInstance picks the list and is read
 * back in onCreate. That title drives four switches: initView decides which header controls show,
 * initClickListener wires them, loadData asks the view model for the matching list, and
 * dataBinding observes the matching result to build or update an adapter and the count text.
 * onStart and every pull-to-refresh call loadData, and the observers then end the refresh. A music
 * state listener registered with a BaseActivity host redraws the current rows when track metadata
 * changes.
 */
package com.ixtalix.musicplayer.music.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtalix.musicplayer.base.BaseActivity;
import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.databinding.FragmentMusicInnerBinding;
import com.ixtalix.musicplayer.main.MainActivity;
import com.ixtalix.musicplayer.music.MusicViewModel;
import com.ixtalix.musicplayer.music.adapter.AlbumAdapter;
import com.ixtalix.musicplayer.music.adapter.ArtistAdapter;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.music.adapter.FolderAdapter;
import com.ixtalix.musicplayer.music.adapter.PlaylistAdapter;
import com.ixtalix.musicplayer.music.adapter.SongAdapter;
import com.ixtalix.musicplayer.music.bean.PlaylistBean;
import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.util.MusicStateListener;
import com.ixtalix.musicplayer.utils.BottomDialogUtil;
import com.ixtalix.musicplayer.utils.DialogUtil;

import java.util.ArrayList;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class MusicInnerFragment extends BaseFragment<FragmentMusicInnerBinding, MusicViewModel> {

    /**
     * mark title
     */
    public String musicTitle = "Songs";
    /**
     * Set only by the songs observer. The play-all clicks check it for null because a click can
     * come before the first non-empty song list has arrived.
     */
    public SongAdapter songAdapter;
    /**
     * Built once by initPlaylistAdapter on the first non-empty playlist result, then kept and fed
     * new data. The playlist-count observer skips its update while this is still null.
     */
    public PlaylistAdapter playlistAdapter;

    /**
     * music play state listener
     */
    public MusicStateListener musicStateListener = new MusicStateListener() {
        @Override
        public void restartLoader() {
        }

        @Override
        public void onPlaylistChanged() {

        }

        @Override
        public void onMetaChanged() {
            // Both the binding and the adapter are checked because metadata changes can arrive
            // before the view is inflated or before any list has loaded. notifyDataSetChanged
            // rebinds every row without replacing the adapter.
            if (vBinding != null) {
                if (vBinding.allRecyclerView.getAdapter() != null) {
                    vBinding.allRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onQueueChanged() {

        }

        @Override
        public void onPlayPauseChanged() {

        }
    };

    /**
     * new instance
     *
     * @param musicTitle title of the list to show
     * @return the fragment
     */
    public static MusicInnerFragment newInstance(String musicTitle) {
        // The fragment carries its title in its arguments, so the Android framework can rebuild it
        // with the same list after recreation.
        MusicInnerFragment fragment = new MusicInnerFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putString("music_inner_title", musicTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps "Songs". If a null string were stored under the key,
        // the string switches below would throw NullPointerException.
        if (getArguments() != null) {
            musicTitle = getArguments().getString("music_inner_title");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is added here and removed in onDetach, and only when the host is a
        // BaseActivity.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addMusicStateListener(musicStateListener);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeMusicStateListener(musicStateListener);
            // The field is cleared only after the listener has been removed from the activity.
            musicStateListener = null;
        }

        super.onDetach();
    }

    @Override
    public void initView() {
        vBinding.allRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // set up head style
        vBinding.refreshHead.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main_orange));
        // disable loadmore, and enable refresh
        vBinding.refreshLayout.setEnableLoadMore(false);
        // Only pull-down refresh is used. Each pull reloads the whole list through loadData, and
        // the observer then ends the refresh.
        vBinding.refreshLayout.setEnableRefresh(true);
        // set up listener
        vBinding.refreshLayout.setOnRefreshListener(refreshLayout -> loadData());

        // sort and filter icons are hidden
        vBinding.songsIconSort.setVisibility(View.GONE);
        // Both icons are hidden for every title. The Playlists and Folders branches below hide
        // them again, which changes nothing.
        vBinding.songsIconFilter.setVisibility(View.GONE);

        // An unknown title falls to default, which shares the Songs branch, so it shows the
        // play-all controls.
        switch (musicTitle) {
            case "Songs":
            default:
                vBinding.playAllText.setVisibility(View.VISIBLE);
                vBinding.playAllImage.setVisibility(View.VISIBLE);
                break;
            case "Playlists":
                vBinding.songsIconAdd.setVisibility(View.VISIBLE);
                vBinding.songsIconSort.setVisibility(View.GONE);
                vBinding.songsIconFilter.setVisibility(View.GONE);
                break;
            case "Albums":
                break;
            case "Artists":
                break;
            case "Folders":
                vBinding.songsIconSort.setVisibility(View.GONE);
                vBinding.songsIconFilter.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initClickListener() {
        // As in initView, any unknown title gets the Songs play-all listeners.
        switch (musicTitle) {
            case "Songs":
            default:
                vBinding.playAllText.setOnClickListener(v -> {
                    if (songAdapter != null) {
                        songAdapter.playAll();
                    }
                });
                vBinding.playAllImage.setOnClickListener(v -> {
                    if (songAdapter != null) {
                        songAdapter.playAll();
                    }
                });
                break;
            case "Playlists":
                // The name typed into the create dialog goes straight to the view model. This
                // fragment does not add the new row itself.
                vBinding.songsIconAdd.setOnClickListener(v -> new DialogUtil.Builder(getContext()).buildCreatePlaylistDialog(new DialogUtil.OnDialogButtonListener() {
                    @Override
                    public void onRightClick(String editName) {
                        vModel.createPlaylist(getContext(), editName);
                    }
                }).show());
                break;
            case "Albums":
                break;
            case "Artists":
                break;
            case "Folders":
                break;

        }
    }

    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        // The view model comes from MusicViewModel.getInstance(), not from the provider passed in.
        vModel = MusicViewModel.getInstance();
    }

    @Override
    public View initVBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The inflated view is not attached to the container here, because the fragment framework
        // adds the returned root itself.
        vBinding = FragmentMusicInnerBinding.inflate(inflater, container, false);
        return vBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Data is reloaded on every start. The observers avoid rebuilding adapters when the
        // reloaded data matches what is shown.
        loadData();
    }

    /**
     * load data
     */
    public final void loadData() {
        // Each branch only triggers a fetch. The result reaches the screen through the matching
        // observer registered in dataBinding.
        switch (musicTitle) {
            case "Songs":
            default:
                vModel.getAllSongs(getContext());
                break;
            case "Playlists":
                vModel.getAllPlaylists(getContext(), true);
                break;
            case "Albums":
                vModel.getAllAlbums(getContext());
                break;
            case "Artists":
                vModel.getAllArtists(getContext());
                break;
            case "Folders":
                vModel.getAllFolders(getContext());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 108 are handled. RESULT_OK confirms the pending delete,
        // and any other result code, including a cancel, goes to failDelete.
        if (requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                // confirm delete
                vModel.confirmDelete(getContext());
            } else {
                vModel.failDelete(getContext());
            }
        }
    }

    @Override
    public void dataBinding() {
        switch (musicTitle) {
            case "Songs":
            default:
                // Each branch observes only the data for its own title, with this fragment as
                // lifecycle owner.
                vModel.allSongs.observe(this, list -> {
                    if (list != null && list.size() > 0) {
                        // A non-empty list ends the refresh after a 300 ms delay.
                        vBinding.refreshLayout.finishRefresh(300);

                        // The adapter is rebuilt only when the songs change. The same songs loaded
                        // again keep the current adapter and rows.
                        if (vBinding.allRecyclerView.getAdapter() != null && songAdapter.songsList.equals(list)) {
                            return;
                        }

                        // The row callback opens a bottom dialog for that song. Its confirm button
                        // asks the view model to delete the track by id, passing this fragment,
                        // the adapter and the row position.
                        songAdapter = new SongAdapter(getContext(), list, (songBean, position) -> new BottomDialogUtil.Builder(getContext()).buildSongBottomDialog(songBean, new DialogUtil.OnDialogButtonListener() {
                            @Override
                            public void onRightClick() {
                                vModel.deleteTracks(MusicInnerFragment.this, songBean.id, songAdapter, position);
                            }
                        }).show());

                        vBinding.allRecyclerView.setAdapter(songAdapter);
                        // Each rebuild appends to adapters, so the list can also hold adapters
                        // that are no longer shown.
                        adapters.add(songAdapter);

                        // For example, 1 song gives "1 song" and 12 songs give "12 songs".
                        if (list.size() == 1) {
                            vBinding.textAllNum.setText("1 song");
                        } else {
                            vBinding.textAllNum.setText(list.size() + " songs");
                        }
                    } else {
                        // A null or empty list marks the refresh as failed and leaves the previous
                        // adapter and count text in place.
                        vBinding.refreshLayout.finishRefresh(false);
                    }
                });
                break;
            case "Playlists":
                // update playlist
                vModel.allPlaylists.observe(this, list -> {
                    if (list != null && list.size() > 0) {
                        vBinding.refreshLayout.finishRefresh(300);

                        // On the first non-empty result the adapter is built. Later results reuse
                        // it, so the adapter keeps its listeners.
                        if (playlistAdapter == null) {
                            initPlaylistAdapter(list);
                        } else {
                            // The adapter field outlives the view, so it is set on the current
                            // RecyclerView again before the new data goes in.
                            vBinding.allRecyclerView.setAdapter(playlistAdapter);
                            playlistAdapter.updateData(list);
                        }

                        vBinding.textAllNum.setText(list.size() + " playlists");
                    } else {
                        vBinding.refreshLayout.finishRefresh(false);
                    }
                });
                // update playlist count
                vModel.playlistCounts.observe(this, list -> {
                    if (playlistAdapter != null) {
                        playlistAdapter.updatePlayCount(list);
                    }
                });
                break;
            case "Albums":
                vModel.allAlbums.observe(this, list -> {
                    if (list != null && list.size() > 0) {
                        vBinding.refreshLayout.finishRefresh(300);
                        // Albums are rebuilt only when the count changes. For example, with 20
                        // albums shown, a reload of 20 keeps the old adapter even if the albums
                        // differ, while 21 rebuilds it.
                        if (vBinding.allRecyclerView.getAdapter() != null && vBinding.allRecyclerView.getAdapter().getItemCount() == list.size()) {
                            return;
                        }

                        BaseAdapter adapter = new AlbumAdapter(getContext(), list);
                        // A click passes the album id and title, with the "album_title" key, to
                        // MainActivity. If the host is not MainActivity, nothing happens.
                        adapter.setOnIdClickListener((id, title) -> {
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).replaceToMusicSecFragment("album_title", id, title);
                            }
                        });
                        vBinding.allRecyclerView.setAdapter(adapter);
                        adapters.add(adapter);

                        vBinding.textAllNum.setText(list.size() + " albums");
                    } else {
                        vBinding.refreshLayout.finishRefresh(false);
                    }
                });
                break;
            case "Artists":
                vModel.allArtists.observe(this, list -> {
                    if (list != null && list.size() > 0) {
                        vBinding.refreshLayout.finishRefresh(300);
                        // Same count-only rule as albums: a reload with the same number of artists
                        // keeps the current adapter.
                        if (vBinding.allRecyclerView.getAdapter() != null && vBinding.allRecyclerView.getAdapter().getItemCount() == list.size()) {
                            return;
                        }

                        BaseAdapter adapter = new ArtistAdapter(getContext(), list);
                        // Opens the artist's list in the second-level fragment under the
                        // "artist_title" key, only when the host is MainActivity.
                        adapter.setOnIdClickListener((id, title) -> {
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).replaceToMusicSecFragment("artist_title", id, title);
                            }
                        });
                        vBinding.allRecyclerView.setAdapter(adapter);
                        adapters.add(adapter);

                        vBinding.textAllNum.setText(list.size() + " artists");
                    } else {
                        vBinding.refreshLayout.finishRefresh(false);
                    }
                });
                break;
            case "Folders":
                vModel.allFolders.observe(this, list -> {
                    if (list != null && list.size() > 0) {
                        vBinding.refreshLayout.finishRefresh(300);
                        // Same count-only rule as albums and artists, applied to folders.
                        if (vBinding.allRecyclerView.getAdapter() != null && vBinding.allRecyclerView.getAdapter().getItemCount() == list.size()) {
                            return;
                        }

                        BaseAdapter adapter = new FolderAdapter(getContext(), list);
                        // Opens the folder's list under the "folder_title" key, only when the host
                        // is MainActivity.
                        adapter.setOnIdClickListener((id, title) -> {
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).replaceToMusicSecFragment("folder_title", id, title);
                            }
                        });
                        vBinding.allRecyclerView.setAdapter(adapter);
                        adapters.add(adapter);

                        vBinding.textAllNum.setText(list.size() + " folders");
                    } else {
                        vBinding.refreshLayout.finishRefresh(false);
                    }
                });
                break;
        }
    }

    /**
     * set playlist adapter
     */
    public final void initPlaylistAdapter(ArrayList<PlaylistBean> list) {
        playlistAdapter = new PlaylistAdapter(getContext(), list);
        // The click with only a position goes to the fixed entries in dispatchPlayListClick. The
        // click with an id and title opens a user playlist.
        playlistAdapter.setBaseListener(new BaseAdapter.BaseListener() {
            @Override
            public void baseClick(int position) {
                dispatchPlayListClick(position);
            }

            // Opens the chosen playlist in the second-level fragment under the "Other playlist"
            // key, with its id and title.
            @Override
            public void baseClick(long id, String title, int position) {
                ((MainActivity) getActivity()).replaceToMusicSecFragment("Other playlist", id, title);
            }
        });
        // The more button opens a bottom dialog for that playlist. Its row position is captured
        // here and used by the edit and delete actions below.
        playlistAdapter.setOnPlaylistMoreListener((playlistBean, position) -> new BottomDialogUtil.Builder(getContext()).buildPlaylistDialog(playlistBean, position, new BottomDialogUtil.OnPlayListListener() {
            @Override
            public void onEditClick() {
                new DialogUtil.Builder(getContext()).buildCreatePlaylistDialog(new DialogUtil.OnDialogButtonListener() {
                    @Override
                    public void onRightClick(String newName) {
                        // A rename to the same name is skipped. Otherwise the view model is told,
                        // and the row text is changed at once rather than after a reload.
                        if (!newName.equals(playlistBean.name)) {
                            vModel.updatePlaylist(getContext(), playlistBean.id, newName);
                            playlistAdapter.notifyItemChange(position, newName);
                        }
                    }
                }, playlistBean.name).show();
            }

            /**
             * play all
             */
            @Override
            public void onPlayNowClick() {
                // The playlist's songs are fetched when the button is clicked, and playback starts
                // from index 0 of that list.
                MusicPlayManager.playAll(getContext(), vModel.getSongsInPlaylist(getContext(), playlistBean.id), 0, -1L, IdType.NA, false);
            }

            @Override
            public void onDeleteClick() {
                new DialogUtil.Builder(getContext()).buildDeleteDialog("Are you sure you want to delete this music?", new DialogUtil.OnDialogButtonListener() {
                    @Override
                    public void onRightClick() {
                        // The row is removed at the position captured when the dialog opened,
                        // right after the delete request, without waiting for a reload.
                        vModel.deletePlaylist(getContext(), playlistBean.id);
                        playlistAdapter.notifyItemRemove(position);
                    }
                }).show();
            }
        }).show());

        vBinding.allRecyclerView.setAdapter(playlistAdapter);
        // This adapter is recorded in adapters only once, because it is built only once.
        adapters.add(playlistAdapter);
    }

    /**
     * Positions 0 to 2 are fixed entries: position 1, for example, opens "History played". Any
     * other position, or a host that is not MainActivity, does nothing here.
     */
    public final void dispatchPlayListClick(int position) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (position == 0) {
                ((MainActivity) getActivity()).replaceToMusicSecFragment("Favorite songs");
            } else if (position == 1) {
                ((MainActivity) getActivity()).replaceToMusicSecFragment("History played");
            } else if (position == 2) {
                ((MainActivity) getActivity()).replaceToMusicSecFragment("Most played");
            }
        }
    }

}

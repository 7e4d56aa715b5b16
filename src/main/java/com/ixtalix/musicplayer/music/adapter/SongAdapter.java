/*
 * Shows songs in a RecyclerView and starts playback from them. The constructor and deleteItem
 * derive songIDs from songsList, which keeps the id array passed to MusicPlayManager.playAll
 * index-aligned with the rows, and a row tap plays that array from the tapped index. Each bind
 * colours the row by comparing the song id with MusicPlayManager's current audio id, then loads
 * the cover through MyGlide.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemSingleSongBinding;
import com.ixtalix.musicplayer.music.bean.SongBean;
import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.utils.MyGlide;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * A song list. A row tap plays the whole list from that row, the playing song is orange, and the
 * more button hands the song and its row to the listener.
 */
public class SongAdapter extends BaseAdapter<SongAdapter.SongItemHolder> {

    public List<SongBean> songsList;
    public OnSongMoreListener onSongMoreListener;

    public SongAdapter(Context context, List<SongBean> songsList, OnSongMoreListener onSongMoreListener) {
        super(context);
        this.songsList = songsList;
        this.onSongMoreListener = onSongMoreListener;
        // songIDs, inherited from BaseAdapter, must match songsList index for index, because a tap
        // passes the row's index into it.
        songIDs = getSongIds(songsList);
    }

    public interface OnSongMoreListener {
        void onSongMore(SongBean songBean, int position);
    }

    /**
     * Drops the row of a deleted song and keeps songIDs in step with the list.
     */
    public void deleteItem(int position) {
        // The list shrinks and songIDs is rebuilt before the removal is announced, so a tap on a
        // shifted row finds the right id: in a list of 5, deleting index 1 makes the old index 3
        // play as index 2.
        songsList.remove(position);
        songIDs = getSongIds(songsList);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public SongItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_song, parent, false);
        return new SongItemHolder(ItemSingleSongBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull SongItemHolder holder, int position) {
        holder.bind(songsList.get(position), context);

        // The listeners read getAdapterPosition at tap time rather than the bound position,
        // because deleteItem shifts later rows without binding them again.
        holder.itemView.getRoot().setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The whole list is queued, and playback starts at the tapped row's current index.
            MusicPlayManager.playAll(context, songIDs, holder.getAdapterPosition(), -1L, IdType.NA, false);
        });

        holder.itemView.itemSongsMore.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (onSongMoreListener != null) {
                onSongMoreListener.onSongMore(songsList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return songsList == null ? 0 : songsList.size();
    }

    public static class SongItemHolder extends BaseItemHolder<ItemSingleSongBinding, SongBean> {
        public SongItemHolder(ItemSingleSongBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }

        @Override
        public void bind(SongBean songBean, Context context) {
            itemView.itemSongsName.setText(songBean.title);
            itemView.itemSongsArtistName.setText(songBean.artistName);

            // The colour is fixed at bind time, so a row changes colour only when the adapter
            // binds it again after the current song changes.
            boolean playing = MusicPlayManager.getCurrentAudioId() == songBean.id;
            itemView.itemSongsName.setTextColor(ContextCompat.getColor(context, playing ? R.color.main_orange : R.color.white));
            itemView.itemSongsArtistName.setTextColor(ContextCompat.getColor(context, playing ? R.color.main_orange : R.color.system_gray));

            // The placeholder is set first so a recycled row never keeps the previous song's cover
            // when this song has none.
            itemView.itemSongsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.item_default_bg));
            if (songBean.cover != null) {
                MyGlide.loadFade(context, songBean.cover, itemView.itemSongsImage);
            }
        }
    }
}

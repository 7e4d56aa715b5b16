/*
 * Lists playlists, one row per PlaylistBean, and treats adapter positions 0–2 as special. Taps on
 * those rows report only the position, and their count line is hidden when the count is -1. The
 * count comes from playlistCount when it covers the position and from the bean's songCount
 * otherwise; updatePlayCount writes both. notifyItemChange and notifyItemRemove edit the list and
 * then notify only the affected row, and updateData swaps the whole list. The more button goes to
 * onPlaylistMoreListener.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixtalix.musicplayer.databinding.ItemSinglePlaylistBinding;
import com.ixtalix.musicplayer.music.MusicViewModel;
import com.ixtalix.musicplayer.music.bean.PlaylistBean;

import java.util.ArrayList;
import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class PlaylistAdapter extends BaseAdapter<PlaylistAdapter.PlaylistItemHolder> {

    public List<PlaylistBean> playlistBeans;
    /**
     * Optional counts by position that take priority over songCount; set by updatePlayCount.
     */
    public List<Integer> playlistCount;
    public OnPlaylistMoreListener onPlaylistMoreListener;

    public PlaylistAdapter(Context context, List<PlaylistBean> playlistBeans) {
        super(context);
        this.playlistBeans = playlistBeans;
    }

    /**
     * Builds a new bean with the same id, path and songCount but the new name, puts it at the same
     * index, and redraws only that row.
     */
    public void notifyItemChange(int position, String playlist_name){
        long id =  playlistBeans.get(position).id;
        String path = playlistBeans.get(position).path;
        int songCount = playlistBeans.get(position).songCount;
        PlaylistBean playlistBean = new PlaylistBean(id, playlist_name, path, songCount);
        playlistBeans.set(position, playlistBean);
        notifyItemChanged(position);
    }

    /**
     * The list is changed before notifying, so getItemCount already returns the smaller size when
     * the removal is handled.
     */
    public void notifyItemRemove(int position){
        playlistBeans.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnPlaylistMoreListener{
        void onPlaylistMore(PlaylistBean playlistBean, int position);
    }

    public void setOnPlaylistMoreListener(OnPlaylistMoreListener onPlaylistMoreListener) {
        this.onPlaylistMoreListener = onPlaylistMoreListener;
    }

    @NonNull
    @Override
    public PlaylistItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_playlist,parent,false);
        return new PlaylistItemHolder(ItemSinglePlaylistBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistItemHolder holder, int position) {

        // Binds nothing for a position outside the current list.
        if (position >= 0 && position < playlistBeans.size()) {
            int count;
            // For example, if playlistCount has 2 entries, positions 0 and 1 take their counts
            // from it, and position 5 takes songCount from its bean.
            if (playlistCount != null && position < playlistCount.size()) {
                count = playlistCount.get(position);
            } else {
                count = playlistBeans.get(position).songCount;
            }

            // At positions 0–2 a count of -1 hides the line, and INVISIBLE keeps its space in the
            // layout. Otherwise a count of 1 gives "1 song" and 4 gives "4 songs".
            if (position < 3 && count == -1) {
                holder.itemView.itemSongNum.setVisibility(View.INVISIBLE);
            } else if (count == 1) {
                holder.itemView.itemSongNum.setVisibility(View.VISIBLE);
                holder.itemView.itemSongNum.setText("1 song");
            } else {
                holder.itemView.itemSongNum.setVisibility(View.VISIBLE);
                holder.itemView.itemSongNum.setText(count + " songs");
            }

            holder.bind(playlistBeans.get(position), context);

            holder.itemView.getRoot().setOnClickListener(view -> {
                if (baseListener != null) {
                    // The index is read at tap time, so the row's current place is used after
                    // earlier removals. NO_POSITION is -1 and fails the >= 0 check.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition >= 0 && adapterPosition < playlistBeans.size()) {
                        // The first three rows report only their index. Other rows also pass their
                        // id and name.
                        if (adapterPosition < 3) {
                            baseListener.baseClick(adapterPosition);
                        } else {
                            baseListener.baseClick(playlistBeans.get(adapterPosition).id, playlistBeans.get(adapterPosition).name, adapterPosition);
                        }
                    }
                }
            });

            holder.itemView.itemPlaylistMore.setOnClickListener(view -> {
                if (onPlaylistMoreListener != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition >= 0 && adapterPosition < playlistBeans.size()) {
                        // Gives the listener the bean found at the row's current index.
                        onPlaylistMoreListener.onPlaylistMore(playlistBeans.get(adapterPosition), adapterPosition);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return playlistBeans == null ? 0 : playlistBeans.size();
    }

    /**
     * Copies each count into the songCount of the bean at the same index, so playlistBeans must be
     * at least as long as playlistCount. Then it redraws that range: with 3 counts, rows 0–2 are
     * rebound.
     */
    public void updatePlayCount(ArrayList<Integer> playlistCount) {
        this.playlistCount = playlistCount;
        for(int i = 0;i < playlistCount.size();i++){
            playlistBeans.get(i).songCount = playlistCount.get(i);
        }

        notifyItemRangeChanged(0,playlistCount.size());
    }

    /**
     * Replaces the list and redraws every row. playlistCount is kept and still overrides counts by
     * position.
     */
    public void updateData(ArrayList<PlaylistBean> playlistBeans){
        this.playlistBeans = playlistBeans;
        notifyDataSetChanged();
    }

    public static class PlaylistItemHolder extends BaseItemHolder<ItemSinglePlaylistBinding, PlaylistBean>{
        public PlaylistItemHolder(ItemSinglePlaylistBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }

        public void bind(PlaylistBean playlistBean, Context context) {
            itemView.itemPlaylistName.setText(playlistBean.name);
            // Playlists are matched by id against the MusicViewModel.PlaylistType ids to choose an
            // icon. Any other id gets the default background.
            if(playlistBean.id == MusicViewModel.PlaylistType.Favorites.mId){
                itemView.itemPlaylistImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorite_songs_logo));
            }else if (playlistBean.id == MusicViewModel.PlaylistType.RecentlyPlayed.mId){
                itemView.itemPlaylistImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.history_played_logo));
            }else if (playlistBean.id == MusicViewModel.PlaylistType.TopTracks.mId){
                itemView.itemPlaylistImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.most_played_logo));
            }else {
                itemView.itemPlaylistImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.item_default_bg));
            }
        }
    }
}

/*
 * Shows the play queue. songIDs is built from songsList by getSongIds in the constructor and
 * rebuilt after each removal, and it is indexed the same way as the list. onBindViewHolder
 * compares songIDs and the position with MusicPlayManager's current audio id and queue position to
 * highlight the playing row, and records that row in lastPosition. updatePlaySong redraws the old
 * and the new playing rows. A row tap plays the queue from that row, and the more button removes
 * the track from the player and from the list.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemSingleQueueBinding;
import com.ixtalix.musicplayer.music.bean.SongBean;
import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.utils.MyGlide;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class QueueAdapter extends BaseAdapter<QueueAdapter.SongItemHolder> {

    public List<SongBean> songsList;

    public QueueAdapter(Context context, List<SongBean> songsList) {
        super(context);
        this.songsList = songsList;
        // songIDs must match songsList index for index, so it has to be rebuilt whenever the list
        // changes.
        songIDs = getSongIds(songsList);
    }

    @NonNull
    @Override
    public SongItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_queue,parent,false);
        return new SongItemHolder(ItemSingleQueueBinding.bind(view));
    }

    public void updatePlaySong(){
        // Rebinding the old row resets its colours, and rebinding the current queue position
        // colours it and updates lastPosition. For example, if playback moves from row 2 to row 5,
        // both rows are redrawn.
        notifyItemRangeChanged(lastPosition,1);
        notifyItemRangeChanged(MusicPlayManager.getQueuePosition(),1);
    }

    public int getQueuePosition() {
        return MusicPlayManager.getQueuePosition();
    }

    @Override
    public void onBindViewHolder(@NonNull SongItemHolder holder, int position) {

        // Both the id and the position must match, so a song that appears twice is highlighted
        // only at the queue position. For example, with the same song at rows 1 and 4 and queue
        // position 4, only row 4 turns orange.
        if (MusicPlayManager.getCurrentAudioId() == songIDs[position] && MusicPlayManager.getQueuePosition() == position) {
            holder.itemView.itemSongsName.setTextColor(context.getResources().getColor(R.color.main_orange));
            holder.itemView.itemSongsArtistName.setTextColor(context.getResources().getColor(R.color.main_orange));
            lastPosition = position;
        } else {
            holder.itemView.itemSongsName.setTextColor(context.getResources().getColor(R.color.white));
            holder.itemView.itemSongsArtistName.setTextColor(context.getResources().getColor(R.color.system_gray));
        }

        holder.bind(songsList.get(position),context);

        // Starts playback of the whole id array from the index the row has at tap time.
        holder.itemView.getRoot().setOnClickListener(v ->
                MusicPlayManager.playAll(context, songIDs, holder.getAdapterPosition(), -1L, IdType.NA, false));

        holder.itemView.itemSongsMore.setOnClickListener(v -> {
            if(holder.getAdapterPosition() == RecyclerView.NO_POSITION){
                return;
            }
            // The track is removed in the player first, using its id and index, and then from the
            // list. After that songIDs is rebuilt so later binds compare against the shifted
            // array.
            MusicPlayManager.removeTrackAtPosition(songsList.get(holder.getAdapterPosition()).id,holder.getAdapterPosition());
            songsList.remove(holder.getAdapterPosition());
            songIDs = getSongIds(songsList);
            notifyItemRemoved(holder.getAdapterPosition());
            if(baseListener !=null){
                // Reports the new queue length, for example 0 after the last song is removed.
                baseListener.baseClick(songsList.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return songsList == null ? 0 : songsList.size();
    }

    public static class SongItemHolder extends BaseItemHolder<ItemSingleQueueBinding, SongBean>{
        public SongItemHolder(ItemSingleQueueBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }

        public void bind(SongBean songBean, Context context){

            itemView.itemSongsName.setText(songBean.title);

            itemView.itemSongsArtistName.setText(songBean.artistName);

            // The placeholder is set first so a recycled row does not keep the previous song's
            // cover when this song has none.
            itemView.itemSongsImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.item_default_bg));

            Bitmap cover = songBean.cover;
            if (cover != null) {
                MyGlide.loadFade(context, cover, itemView.itemSongsImage);
            }
        }
    }
}

/*
 * Shows a play queue of stream items and highlights the current row at `lastPosition`. The list is
 * the caller's own object, not a copy. notifyItemSelect moves the highlight to a position only
 * when the item there has the given url, and clears it otherwise. A row tap reports the item to
 * the more-click listener. The more button hands the row index to `baseListener` and then animates
 * that row's removal.
 */
package com.ixtalix.musicplayer.tube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemTubeQueueBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.utils.MyGlide;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class TubeQueueAdapter extends BaseAdapter<TubeQueueAdapter.QueueItemHolder> {

    /**
     * Kept by reference, so changes the caller makes to this list are what the adapter shows, once
     * it is notified.
     */
    public final List<StreamInfoItem> songsList;

    public TubeMusicAdapter.OnSongMoreClickListener moreClickListener;

    public TubeQueueAdapter(Context context, List<StreamInfoItem> songsList, int lastPosition) {
        super(context);
        this.songsList = songsList;
        this.lastPosition = lastPosition;
    }

    public void setMoreClickListener(TubeMusicAdapter.OnSongMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    @NonNull
    @Override
    public QueueItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tube_queue,parent,false);
        return new QueueItemHolder(ItemTubeQueueBinding.bind(view));
    }

    public void notifyItemSelect(StreamInfoItem videoItem, int position){
        // Positions outside the list are ignored, so the highlight stays where it was.
        if(position < 0 || position >= songsList.size()){
            return;
        }
        // A matching url moves the highlight to this position. A mismatch sets `lastPosition` to
        // -1 so no row is highlighted, and both the old row and this position are rebound.
        if(songsList.get(position).getUrl().equals(videoItem.getUrl())){
            notifyItemChanged(lastPosition,1);
            lastPosition = position;
            notifyItemChanged(position,1);
        }else{
            int tempPosition = lastPosition;
            lastPosition = -1;
            notifyItemChanged(tempPosition,1);
            notifyItemChanged(position,1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull QueueItemHolder holder, int position) {
        // Compares against the holder's current adapter position rather than the bind argument.
        if(lastPosition == holder.getAdapterPosition()){
            holder.itemView.itemSongsName.setTextColor(context.getResources().getColor(R.color.main_orange));
            holder.itemView.itemSongsArtistName.setTextColor(context.getResources().getColor(R.color.main_orange));
        }else{
            holder.itemView.itemSongsName.setTextColor(context.getResources().getColor(R.color.white));
            holder.itemView.itemSongsArtistName.setTextColor(context.getResources().getColor(R.color.system_gray));
        }
        StreamInfoItem singleSong = songsList.get(position);
        holder.bind(singleSong,context);
        holder.itemView.getRoot().setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if(moreClickListener != null){
                // Reads the adapter position at tap time, so rows shifted by earlier removals
                // report their present index.
                moreClickListener.clickSongMore(singleSong,holder.getAdapterPosition());
            }
        });
        holder.itemView.itemSongsMore.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The index is read before baseClick. The removal notified below expects `songsList`
            // to have lost that item by then; otherwise the item count and the RecyclerView
            // disagree.
            int clickPos = holder.getAdapterPosition();
            if(baseListener!=null){
                baseListener.baseClick(holder.getAdapterPosition());
            }
            notifyItemRemoved(clickPos);
            // Rebinds the item that has moved into the removed slot, so its colours match the
            // highlight state.
            notifyItemRangeChanged(clickPos, 1);
        });
    }

    @Override
    public int getItemCount() {
        return songsList == null ? 0 : songsList.size();
    }

    public static class QueueItemHolder extends BaseAdapter.BaseItemHolder<ItemTubeQueueBinding, StreamInfoItem>{

        public QueueItemHolder(ItemTubeQueueBinding view) {
            super(view.getRoot());
            itemView = view;
        }

        public void bind(StreamInfoItem object, Context context) {
            MyGlide.loadFade(context,object.getThumbnailUrl(),itemView.itemSongsImage);
            String name = object.getName();
            // Drops everything up to the first " - " in the same way as TubeMusicAdapter: "Artist
            // - Title" becomes "Title".
            if(name.contains(" - ")){
                name = name.substring(name.indexOf(" - ") + 3);
            }
            itemView.itemSongsName.setText(name);
            itemView.itemSongsArtistName.setText(object.getUploaderName());
        }
    }

}

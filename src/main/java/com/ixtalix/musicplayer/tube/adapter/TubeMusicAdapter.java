/*
 * Lists stream items as song rows and highlights the row at `lastPosition` in orange.
 * notifyItemSelect moves that highlight to the row whose url matches a given item, searching
 * outward from a hint position. Tapping a row or its more button reports the item and its
 * bind-time position to OnSongMoreClickListener. Each title is shown with any "Artist - " prefix
 * removed.
 */
package com.ixtalix.musicplayer.tube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemTubeMusicBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.utils.MyGlide;

import java.util.ArrayList;
import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class TubeMusicAdapter extends BaseAdapter<TubeMusicAdapter.SongItemHolder> {

    /**
     * Filled from a copy of the constructor's list, so later changes to the caller's list are not
     * seen here.
     */
    public final List<StreamInfoItem> songsList = new ArrayList<>();

    public OnSongMoreClickListener moreClickListener;

    public TubeMusicAdapter(Context context, List<StreamInfoItem> songsList, OnSongMoreClickListener moreClickListener, int lastPosition) {
        super(context);
        this.songsList.clear();
        this.songsList.addAll(songsList);
        // `lastPosition` is the highlighted row index, inherited from BaseAdapter. Rows are
        // compared against it on every bind.
        this.lastPosition = lastPosition;
        setMoreClickListener(moreClickListener);
    }

    public void setMoreClickListener(OnSongMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    // Searches outward from position, one step down and one step up per round, for the item's url
    public void notifyItemSelect(StreamInfoItem videoItem, int position){
        int top = position - 1;
        int bottom = position;
        int destination = -1;
        // With position 5 in a list of 10, the indexes are tried in the order 5, 4, 6, 3, 7, 2 and
        // so on. Once one side leaves the list, only the other side keeps moving. If neither start
        // index is inside the list, nothing is searched.
        while((top >= 0 && top < songsList.size()) || (bottom >= 0 && bottom < songsList.size())){
            if(bottom >= 0 && bottom < songsList.size()){
                if(songsList.get(bottom).getUrl().equals(videoItem.getUrl())){
                    destination = bottom;
                    break;
                }
                ++bottom;
            }
            if(top < 0 || top >= songsList.size()){
                continue;
            }
            if(!(songsList.get(top).getUrl().equals(videoItem.getUrl()))){
                --top;
                continue;
            }
            destination = top;
            break;
        }
        // When no row has the item's url, the highlight and the rows stay unchanged.
        if(destination != -1){
            // Rebinds the old and the new highlighted row with payload 1, so onBindViewHolder
            // recolours both.
            notifyItemChanged(lastPosition,1);
            lastPosition = destination;
            notifyItemChanged(destination,1);
        }
    }

    @NonNull
    @Override
    public SongItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tube_music,parent,false);
        return new SongItemHolder(ItemTubeMusicBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull SongItemHolder holder, int position) {
        // Bind requests past the end of the list are ignored and the view is left untouched.
        if (position >= songsList.size()) {
            return;
        }
        if(lastPosition == position){
            holder.itemView.itemSongsName.setTextColor(context.getResources().getColor(R.color.main_orange));
            holder.itemView.itemSongsArtistName.setTextColor(context.getResources().getColor(R.color.main_orange));
        }else{
            holder.itemView.itemSongsName.setTextColor(context.getResources().getColor(R.color.white));
            holder.itemView.itemSongsArtistName.setTextColor(context.getResources().getColor(R.color.system_gray));
        }
        StreamInfoItem song = songsList.get(position);
        holder.bind(songsList.get(position),context);
        // `position` is captured when the row is bound. The row and its more button report the
        // same item and position, and taps on a holder no longer in the adapter are dropped.
        holder.itemView.getRoot().setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            moreClickListener.clickSongMore(song,position);
        });
        holder.itemView.itemSongsMore.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            moreClickListener.clickSongMore(song,position);
        });
    }

    @Override
    public int getItemCount() {
        return songsList == null ? 0 : songsList.size();
    }

    public static class SongItemHolder extends BaseAdapter.BaseItemHolder<ItemTubeMusicBinding, StreamInfoItem>{

        public SongItemHolder(ItemTubeMusicBinding view) {
            super(view.getRoot());
            itemView = view;
        }

        public void bind(StreamInfoItem object, Context context) {
            String name = object.getName();
            // Drops everything up to the first " - ". "Artist - Title" becomes "Title", and a
            // hyphen inside a word ("Jay-Z") is kept.
            if(name.contains(" - ")){
                name = name.substring(name.indexOf(" - ") + 3);
            }
            itemView.itemSongsName.setText(name);
            itemView.itemSongsArtistName.setText(object.getUploaderName());
            MyGlide.loadFade(context,object.getThumbnailUrl(),itemView.itemSongsImage);
        }

    }

    /**
     * Called with the tapped item and the position it was bound at.
     */
    public interface OnSongMoreClickListener{
        void clickSongMore(StreamInfoItem songItem, int position);
    }

}

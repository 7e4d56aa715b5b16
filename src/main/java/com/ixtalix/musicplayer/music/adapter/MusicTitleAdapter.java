/*
 * Shows a list of titles where one row at a time is selected. lastItem holds the binding of the
 * selected row, and the first bind of position 0 selects it by default. Tapping an unselected row
 * clears lastItem's selection, selects the tapped row, and reports its position through
 * baseListener.baseClick(int).
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtalix.musicplayer.databinding.ItemMusicTitleBinding;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class MusicTitleAdapter extends BaseAdapter<MusicTitleAdapter.MusicTitleItemHolder> {

    public List<String> titleList;
    /**
     * Binding of the row currently marked selected; it is null until position 0 is bound for the
     * first time.
     */
    public ItemMusicTitleBinding lastItem = null;

    public MusicTitleAdapter(Context context, List<String> titleList, BaseListener baseListener) {
        super(context);
        this.titleList = titleList;
        this.baseListener = baseListener;
    }


    @NonNull
    @Override
    public MusicTitleItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_title, parent, false);
        return new MusicTitleItemHolder(ItemMusicTitleBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull MusicTitleItemHolder holder, int position) {

        // Only the first bind of position 0, while nothing is selected, marks a row. Every other
        // bind clears the selected state, even on the holder that lastItem refers to.
        if(position == 0 && lastItem == null){
            lastItem = holder.itemView ;
            lastItem.getRoot().setSelected(true);
        }else{
            holder.itemView.getRoot().setSelected(false);
        }

        holder.itemView.musicTitle.setText(titleList.get(position));

        holder.itemView.getRoot().setOnClickListener(view -> {

            // A tap on a row that is already selected does nothing, so the listener fires only
            // when the selection changes.
            if(!holder.itemView.getRoot().isSelected()){

                if(lastItem != null){
                    lastItem.getRoot().setSelected(false);
                }

                lastItem = holder.itemView;

                lastItem.getRoot().setSelected(true);

                if(baseListener != null){
                    baseListener.baseClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return titleList == null ? 0 : titleList.size();
    }

    public static class MusicTitleItemHolder extends BaseItemHolder<ItemMusicTitleBinding, String>{
        public MusicTitleItemHolder(ItemMusicTitleBinding itemView) {
            super(itemView.getRoot());
            this.itemView= itemView;
        }
    }

}

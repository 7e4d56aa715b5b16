/*
 * Shows preset names as a list with one selected entry. currentPosition holds the selected index;
 * it starts from the constructor argument and changes on each tap. itemPresetTitleBinding holds
 * the binding of the row last drawn as selected, so a tap can clear that row directly without
 * rebinding. The new selection is reported through baseClick(int), and getCurrent returns it.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemPresetTitleBinding;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class PresetAdapter extends BaseAdapter<PresetAdapter.PresetItemHolder> {

    public List<String> presetList;
    /**
     * Index of the selected preset. It may point past the list, in which case no row is drawn as
     * selected.
     */
    public int currentPosition;
    public ItemPresetTitleBinding itemPresetTitleBinding;

    public PresetAdapter(Context context, List<String> presetList,int currentPosition, BaseListener baseListener) {
        super(context);
        this.presetList = presetList;
        this.currentPosition = currentPosition;
        this.baseListener = baseListener;
    }

    @NonNull
    @Override
    public PresetItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset_title, parent, false);
        return new PresetItemHolder(ItemPresetTitleBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull PresetItemHolder holder, int position) {

        // Clears the background and the selection first because holders are recycled. Only the row
        // at currentPosition gets them back.
        holder.itemView.presetTitleBg.setImageDrawable(null);
        holder.itemView.presetTitle.setText(presetList.get(position));
        holder.itemView.getRoot().setSelected(false);
        if(position == currentPosition){
            holder.itemView.getRoot().setSelected(true);
            holder.itemView.presetTitleBg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.music_title_selected));
            // Remembers the binding that shows the selection so a later tap can clear it.
            itemPresetTitleBinding = holder.itemView;
        }
        holder.itemView.presetTitleBg.setOnClickListener(view -> {
            // NO_POSITION means the holder has no adapter position right now, so the tap is ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // itemPresetTitleBinding is set only after the row at currentPosition has been bound;
            // before that no row shows as selected.
            if (itemPresetTitleBinding != null) {
                itemPresetTitleBinding.presetTitleBg.setImageDrawable(null);
                itemPresetTitleBinding.getRoot().setSelected(false);
            }
            itemPresetTitleBinding = holder.itemView ;
            // currentPosition is updated before baseClick runs, so getCurrent already returns the
            // new index inside the listener.
            currentPosition = holder.getAdapterPosition();
            holder.itemView.presetTitleBg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.music_title_selected));
            holder.itemView.getRoot().setSelected(true);
            if(baseListener!= null){
                baseListener.baseClick(holder.getAdapterPosition());
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return presetList == null ? 0: presetList.size();
    }

    public int getCurrent(){
        return currentPosition;
    }

    public static class PresetItemHolder extends BaseItemHolder<ItemPresetTitleBinding,String> {
        public PresetItemHolder(ItemPresetTitleBinding itemView) {
            super(itemView.getRoot());
            this.itemView=itemView;
        }
    }
}

/*
 * Shows a list of text options with one marked as selected, in orange text with a check icon,
 * starting from the index passed to the constructor. lastPosition holds the selected index, and
 * lastBinding holds the binding of the row currently drawn as selected. With these, a tap can
 * clear the old row and highlight the new one directly instead of rebinding the list. The new
 * index is then reported through baseListener.
 */
package com.ixtalix.musicplayer.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixtalix.musicplayer.databinding.ItemBottomSmallBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class BottomSpeedAdapter extends BaseAdapter<BottomSpeedAdapter.BottomItemHolder> {
    public List<String> modeList;
    /**
     * Binding of the row drawn as selected. It is set when the row at lastPosition is bound and
     * replaced on each accepted tap.
     */
    public ItemBottomSmallBinding lastBinding;

    public BottomSpeedAdapter(Context context, List<String> modeList, int lastPosition) {
        super(context);
        this.modeList = modeList;
        this.lastPosition = lastPosition;
    }

    @NonNull
    @Override
    public BottomItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_small, parent, false);
        return new BottomItemHolder(ItemBottomSmallBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull final BottomItemHolder holder, final int position) {
        holder.bind(modeList.get(position), this.context);
        // Each bind first resets the row to white text with no icon. Recycled holders may still
        // carry the highlight of another row.
        holder.itemViewBinding.centerText.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        holder.itemViewBinding.stateImage.setImageDrawable(null);
        if (position == lastPosition) {
            holder.itemViewBinding.centerText.setTextColor(ContextCompat.getColor(this.context, R.color.main_orange));
            holder.itemViewBinding.stateImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.icon_selected));
            lastBinding = holder.itemViewBinding;
        }
        holder.itemViewBinding.getRoot().setOnClickListener(v -> {
            // Tapping the row that is already selected changes nothing and does not call the
            // listener.
            if (lastPosition == position) return;
            lastPosition = position;
            // The previously selected row is cleared through its saved binding, even if that row
            // is not the one being rebound.
            lastBinding.centerText.setTextColor(ContextCompat.getColor(context, R.color.white));
            lastBinding.stateImage.setImageDrawable(null);
            lastBinding = holder.itemViewBinding;
            lastBinding.centerText.setTextColor(ContextCompat.getColor(context, R.color.main_orange));
            holder.itemViewBinding.stateImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_selected));
            // The listener is optional and receives the position captured when this row was bound.
            if (baseListener != null) {
                baseListener.baseClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modeList.size();
    }


    /**
     * bind only sets the text; the adapter applies the selected or unselected styling.
     */
    public static class BottomItemHolder extends BaseItemHolder<ItemBottomSmallBinding, String> {
        public ItemBottomSmallBinding itemViewBinding;

        public BottomItemHolder(@NonNull ItemBottomSmallBinding binding) {
            super(binding.getRoot());
            this.itemViewBinding = binding;
        }

        @Override
        public void bind(String text, Context context) {
            this.itemViewBinding.centerText.setText(text);
        }
    }
}

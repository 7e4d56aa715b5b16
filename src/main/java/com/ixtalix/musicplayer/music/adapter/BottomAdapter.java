/*
 * Shows a list of text options with one selected row, marked by orange text and a check icon.
 * lastPosition is the selected index and lastBinding the row binding currently drawn as selected;
 * bind draws the highlight, and a click moves it and then reports the new index to baseListener.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixtalix.musicplayer.databinding.ItemBottomCommonBinding;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class BottomAdapter extends BaseAdapter<BottomAdapter.BottomItemHolder> {

    public List<String> modeList;

    /**
     * Set when the selected row is bound or clicked; a click unhighlights this binding before
     * highlighting the new one.
     */
    public ItemBottomCommonBinding lastBinding;

    public BottomAdapter(Context context, List<String> modeList, int nowPosition) {
        super(context);
        this.modeList = modeList;
        // Starts the selection at the caller's index; for example, 2 highlights the third mode.
        lastPosition = nowPosition;
    }

    @NonNull
    @Override
    public BottomItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_bottom_common, parent, false);

        return new BottomItemHolder(ItemBottomCommonBinding.bind(v));
    }

    @Override
    public void onBindViewHolder(@NonNull BottomItemHolder holder, int position) {
        holder.bind(modeList.get(position), context);
        // Every bind first resets to the unselected look, because a recycled holder may still show
        // another row's highlight.
        holder.itemViewBinding.centerText.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.itemViewBinding.stateImage.setImageDrawable(null);
        if (position == lastPosition) {
            holder.itemViewBinding.centerText.setTextColor(ContextCompat.getColor(context, R.color.main_orange));
            holder.itemViewBinding.stateImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_selected));
            lastBinding =
                    holder.itemViewBinding;
        }

        //设置点击事件
        holder.itemViewBinding.getRoot().setOnClickListener(v -> {
            //判断当前位置是不是和上一次一样，一样就不用点击了
            if (lastPosition == position) {
                // Clicking the row that is already selected does nothing and sends no callback.
                return;
            }

            // The index comes from bind time, so the stored selection is the row's position as it
            // was when bound.
            lastPosition = position;
            //更改颜色
            lastBinding.centerText.setTextColor(ContextCompat.getColor(context,
                    R.color.white));
            lastBinding.stateImage.setImageDrawable(null);
            lastBinding = holder.itemViewBinding;
            holder.itemViewBinding.centerText.setTextColor(ContextCompat.getColor(context,
                    R.color.main_orange));
            holder.itemViewBinding.stateImage.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.icon_selected));

            //判断外接的接口是否为空
            if (baseListener != null) {
                //修改点击事件
                baseListener.baseClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // modeList must not be null here, unlike the album and artist adapters, which treat null
        // as empty.
        return modeList.size();
    }

    public static class BottomItemHolder
            extends BaseItemHolder<ItemBottomCommonBinding, String> {

        public ItemBottomCommonBinding itemViewBinding;

        public BottomItemHolder(@NonNull ItemBottomCommonBinding itemView) {
            super(itemView.getRoot());
            itemViewBinding = itemView;
            // Rows never show the left image; it is hidden once when the holder is created.
            itemViewBinding.leftImage.setVisibility(View.GONE);
        }

        public void bind(String bean, Context context) {
            //更新ui
            itemViewBinding.centerText.setText(bean);
        }
    }
}

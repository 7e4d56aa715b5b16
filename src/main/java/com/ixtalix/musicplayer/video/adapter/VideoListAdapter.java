/*
 * Shows VideoBean rows in a RecyclerView, where each row's viewType picks either an empty
 * placeholder view (type 1) or an inflated video item with thumbnail, duration, title, size and
 * date. The playing row's index is kept in lastPosition and drawn in orange; updatePosition and
 * updatePlayVideo move it and refresh the old and new rows. Taps on a row or its more button reach
 * the registered OnVideoClickListener by current adapter position. onItemClick plays songIDs,
 * which getVideoIds builds from videoBeans, so removeFromQueue updates videoBeans, songIDs and
 * lastPosition together.
 */
package com.ixtalix.musicplayer.video.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemVideoListBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.utils.MyGlide;
import com.ixtalix.musicplayer.video.bean.VideoBean;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * 视频列表adapter
 */
public class VideoListAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
    /**
     * Read only when a click happens, so it may be set after rows are bound; while it is null,
     * taps do nothing.
     */
    public OnVideoClickListener onVideoClickListener;
    /**
     * Holds the caller's list itself; removeFromQueue removes from it, and getItemCount and
     * getItemViewType read it on every layout.
     */
    public final List<VideoBean> videoBeans;

    /**
     * 构造函数
     *
     * @param context    上下文
     * @param videoBeans 视频列表
     * @param position   当前播放位置
     */
    public VideoListAdapter(Context context, List<VideoBean> videoBeans, int position) {
        super(context);
        this.videoBeans = videoBeans;
        this.lastPosition = position;
        // songIDs is derived from videoBeans once here, so any later change to videoBeans needs it
        // rebuilt, as removeFromQueue does.
        songIDs =  getVideoIds(videoBeans);
    }

    public void updatePosition(int position) {
        // The old index is saved before being overwritten so that row can lose its highlight;
        // moving from 2 to 5 refreshes row 2, then row 5.
        final int temp = lastPosition;
        this.lastPosition = position;
        notifyItemChanged(temp, 1);
        notifyItemChanged(lastPosition, 1);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   parentView
     * @param viewType 视图类型
     * @return ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 标题类型使用空白占位视图
        if (viewType == 1) {
            // Header rows (viewType 1, from the title-only VideoBean constructor) get a bare view;
            // onBindViewHolder skips them because they are not VideoListViewHolder.
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only for layout params.
        return new VideoListViewHolder(ItemVideoListBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false)));
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoListViewHolder) {
            // Both branches set the colour because holders are recycled; setting only the orange
            // case would leave a reused row orange.
            if (position == lastPosition) {
                ((VideoListViewHolder) holder).itemView.videoTitleList.setTextColor(ContextCompat.getColor(context, R.color.main_orange));
                ((VideoListViewHolder) holder).itemView.videoInfoList.setTextColor(ContextCompat.getColor(context, R.color.main_orange));
            } else {
                ((VideoListViewHolder) holder).itemView.videoTitleList.setTextColor(ContextCompat.getColor(context, R.color.white));
                ((VideoListViewHolder) holder).itemView.videoInfoList.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

            ((VideoListViewHolder) holder).bind(videoBeans.get(position), context);
            ((VideoListViewHolder) holder).itemView.getRoot().setOnClickListener(view -> {
                // The position is read when the click happens, not taken from the bound position,
                // so it stays correct after removals. NO_POSITION means the holder is no
                // longer in the adapter.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (onVideoClickListener != null) {
                    onVideoClickListener.baseClick(holder.getAdapterPosition());
                }
            });

            ((VideoListViewHolder) holder).itemView.videoMoreList.setOnClickListener(view -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (onVideoClickListener != null) {
                    onVideoClickListener.onMoreClick(holder.getAdapterPosition());
                }
            });
        }
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    /**
     * Adds the more-button callback to BaseListener, whose baseClick handles plain row taps.
     */
    public interface OnVideoClickListener extends BaseListener {
        void onMoreClick(int position);
    }

    /**
     * 更新播放的视频
     */
    public void updatePlayVideo() {
        int temp = lastPosition;
        // Unlike updatePosition, the new index comes from the player's queue position, not from
        // the caller.
        lastPosition = MusicPlayManager.getQueuePosition();
        notifyItemRangeChanged(lastPosition, 1);
        notifyItemRangeChanged(temp, 1);
    }

    /**
     * The id is read before the item is removed from the list. songIDs is then rebuilt so indexes
     * passed to onItemClick keep matching playAll, and the playing row's index follows the removal.
     */
    public void removeFromQueue(int position) {
        MusicPlayManager.removeTrackAtPosition(videoBeans.get(position).id, position);
        videoBeans.remove(position);
        // Rows after the removed one shift up by one: removing index 2 while index 5 plays moves
        // lastPosition to 4; removing at or after lastPosition leaves it unchanged.
        if (position < lastPosition) {
            lastPosition--;
        }
        songIDs = getVideoIds(videoBeans);
        // Only the removed row is animated out; later rows are renumbered by RecyclerView without
        // a full rebind.
        notifyItemRemoved(position);
    }

    /**
     * item click
     *
     * @param position 位置
     */
    public void onItemClick(int position) {
        // position is an index into songIDs, so it only matches the clicked row while songIDs is
        // kept in step with videoBeans.
        MusicPlayManager.playAll(context, songIDs, position, -1L, IdType.Video, false);
    }

    /**
     * 获取view类型
     *
     * @param position 位置
     * @return view类型
     */
    @Override
    public int getItemViewType(int position) {
        // 0 marks a video row and 1 a header row, as set by the two VideoBean constructors.
        return videoBeans.get(position).viewType;
    }

    /**
     * 获取数量
     *
     * @return 数量
     */
    @Override
    public int getItemCount() {
        return videoBeans.size();
    }

    public static class VideoListViewHolder extends BaseItemHolder<ItemVideoListBinding, VideoBean> {
        /**
         * 构造函数
         *
         * @param itemView ViewBinding
         */
        public VideoListViewHolder(final ItemVideoListBinding itemView) {
            super(itemView.getRoot());
            // Keeps the binding so bind and the adapter can reach the row's child views directly.
            this.itemView = itemView;
        }

        /**
         * 绑定数据
         *
         * @param item    VideoBean
         * @param context 上下文
         */
        @Override
        public void bind(final VideoBean item, Context context) {
            MyGlide.loadVideoFade(context, item.id, itemView.videoImageList);

            itemView.videoDuration.setText(getDurationByTime(item.duration));
            itemView.videoTitleList.setText(item.title);
            // Gives an info line of the form "<formatted size> | <parentDate>".
            itemView.videoInfoList.setText(formatSize(context, item.size) + " | " + item.parentDate);

        }

        public final String formatSize(Context context, long size) {
            // Formatter.formatFileSize turns a byte count into a short localized string with a
            // unit such as KB or MB.
            return Formatter.formatFileSize(context, size);
        }

        public final String getDurationByTime(long duration) {
            // duration is split into hours, minutes and seconds by integer division in
            // milliseconds: 3,725,000 gives 1, 2 and 5.
            long hour = duration / (1000 * 60 * 60);
            long minute = (duration - hour * 60 * 60 * 1000) / (1000 * 60);
            long second = (duration - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
            StringBuilder builder = new StringBuilder();

            // The hour part appears only when nonzero: 3,725,000 prints "01:02:05", while 65,000
            // prints "01:05"; minutes and seconds are always two digits.
            if (hour != 0) {
                if (hour < 10) {
                    builder.append("0");
                }
                builder.append(hour);
                builder.append(":");
            }

            if (minute < 10) {
                builder.append("0");
            }
            builder.append(minute);
            builder.append(":");

            if (second < 10) {
                builder.append("0");
            }
            builder.append(second);
            return builder.toString();
        }
    }
}

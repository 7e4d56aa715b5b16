/*
 * Shows the same mixed list of date headers (viewType 1) and videos in a two-column grid. Headers
 * become date title rows spanning both columns, and each video fills one cell. The adapter builds
 * its own GridLayoutManager whose span lookup reads this list, so the RecyclerView needs this
 * manager from getLayoutManager. Video taps and more-button taps go to OnVideoClickListener, which
 * VideoBigAdapter also uses. delete keeps date sections from being left empty.
 */
package com.ixtalix.musicplayer.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemDividTitleBinding;
import com.ixtalix.musicplayer.databinding.ItemVideoSmallBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.utils.MyGlide;
import com.ixtalix.musicplayer.video.bean.VideoBean;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class VideoDateSmallAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
    public final List<VideoBean> videoBeans;
    public final GridLayoutManager layoutManager;

    public OnVideoClickListener onVideoClickListener;

    public VideoDateSmallAdapter(Context context, List<VideoBean> videoBeans) {
        super(context);
        this.videoBeans = videoBeans;
        this.layoutManager = new GridLayoutManager(context, 2);
        // Any viewType other than 0 spans both columns, and a video spans one. For example, [H, V,
        // V, V] lays out as a full-width header, two videos side by side, then one video alone.
        // Out-of-range positions fall back to a span of 1.
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position >= 0 && position < VideoDateSmallAdapter.this.videoBeans.size()) {
                    if (VideoDateSmallAdapter.this.videoBeans.get(position).viewType != 0) {
                        return 2;
                    }
                }
                return 1;
            }
        });
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only viewType 1 gets the title layout. Every other type is inflated as a small video
        // cell.
        if (viewType == 1) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_divid_title, parent, false);
            return new VideoDateViewHolder(ItemDividTitleBinding.bind(view));
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_video_small, parent, false);
            return new VideoSmallViewHolder(ItemVideoSmallBinding.bind(view));
        }
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    /**
     * If the video is the only one of its day (a header before it, a header or the end after it),
     * its own header at position - 1 is removed too, so no empty date section is left. The row at
     * position is removed first, so position - 1 still points at the header. For example,
     * [H, V, H, V] with delete(1) leaves [H, V]. Out-of-range positions are ignored.
     */
    public void delete(int position) {
        if (position > 0 && position < this.videoBeans.size() && this.videoBeans.get(position - 1).viewType == 1
                && (this.videoBeans.size() == position + 1 || this.videoBeans.get(position + 1).viewType == 1)) {
            this.videoBeans.remove(position);
            notifyItemRemoved(position);
            this.videoBeans.remove(position - 1);
            notifyItemRemoved(position - 1);
        } else if (position >= 0 && position < this.videoBeans.size()) {
            this.videoBeans.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Header rows are bound with text only and get no click listeners.
        if (holder instanceof VideoDateViewHolder) {
            final VideoDateViewHolder videoDateViewHolder = (VideoDateViewHolder) holder;
            videoDateViewHolder.bind(videoBeans.get(position), context);
        } else {
            final VideoSmallViewHolder videoSmallViewHolder = (VideoSmallViewHolder) holder;
            videoSmallViewHolder.bind(videoBeans.get(position), context);
            videoSmallViewHolder.itemView.getRoot().setOnClickListener(v -> {
                // The adapter position is read at tap time, so a row shifted by delete reports its
                // new index. NO_POSITION during a pending removal ignores the tap.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (onVideoClickListener != null) {
                    onVideoClickListener.baseClick(holder.getAdapterPosition());
                }
            });
            videoSmallViewHolder.itemView.videoMoreSmall.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (onVideoClickListener != null) {
                    // The bean at the current position is passed along with that position, so the
                    // listener can act on the entry without looking it up again.
                    onVideoClickListener.onMoreClick(videoBeans.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return videoBeans.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return videoBeans == null ? 0 : videoBeans.size();
    }


    public static class VideoSmallViewHolder extends BaseItemHolder<ItemVideoSmallBinding, VideoBean> {

        public VideoSmallViewHolder(@NonNull ItemVideoSmallBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }

        @Override
        public void bind(VideoBean video, Context context) {
            // A grid cell shows only the thumbnail, the title and the duration; size and date
            // appear in the list layout and headers.
            MyGlide.loadVideoFade(context, video.id, this.itemView.videoImageSmall);
            this.itemView.videoTitleSmall.setText(video.title);
            this.itemView.videoDuration.setText(getDurationByTime(video.duration));
        }

        /**
         * Integer division truncates, so 59,999 ms gives m=0 and s=59 and prints as "00:59". Hours
         * are added only when at least one full hour is present.
         */
        public final String getDurationByTime(long time) {
            long l = time / 60 / 60 / 1000;
            long m = (time - l * 60 * 60 * 1000) / 60 / 1000;
            long s = (time - l * 60 * 60 * 1000 - m * 60 * 1000) / 1000;
            StringBuilder builder = new StringBuilder();
            if (l != 0) {
                if (l < 10) {
                    builder.append("0");
                }
                builder.append(l);
                builder.append(":");
            }
            if (m < 10) {
                builder.append("0");
            }
            builder.append(m);
            builder.append(":");
            if (s < 10) {
                builder.append("0");
            }
            builder.append(s);
            return builder.toString();
        }
    }

    public static class VideoDateViewHolder extends BaseItemHolder<ItemDividTitleBinding, VideoBean> {

        public VideoDateViewHolder(@NonNull ItemDividTitleBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }

        @Override
        public void bind(VideoBean video, Context context) {
            // The header shows the parentDate of its own entry, which is the day the following
            // videos belong to.
            this.itemView.videoDate.setText(video.parentDate);
        }
    }

    /**
     * baseClick is called with the tapped row's adapter position. onMoreClick also receives that
     * row's VideoBean.
     */
    public interface OnVideoClickListener extends BaseListener {
        void onMoreClick(VideoBean videoBean, int position);
    }
}

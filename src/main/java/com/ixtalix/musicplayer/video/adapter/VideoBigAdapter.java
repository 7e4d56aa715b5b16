/*
 * Shows videos as full-width rows from a list that mixes date header entries (viewType 1) with
 * video entries. Headers are turned into empty placeholder views, so only videos are visible. A
 * tap on a row or its more button is reported to an OnVideoClickListener with the holder's current
 * adapter position. delete removes a video and also removes its header when that leaves the header
 * with no video after it.
 */
package com.ixtalix.musicplayer.video.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemVideoBigBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.utils.MyGlide;
import com.ixtalix.musicplayer.video.bean.VideoBean;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class VideoBigAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
    /**
     * Each entry's viewType drives getItemViewType, so headers and videos must stay in list order.
     */
    public final List<VideoBean> videoBeans;

    public VideoDateSmallAdapter.OnVideoClickListener onVideoClickListener;

    public VideoBigAdapter(Context context, List<VideoBean> videoBeans) {
        super(context);
        this.videoBeans = videoBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A header gets a bare View with nothing to bind. The instanceof check in onBindViewHolder
        // skips it.
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_video_big, parent, false);
            return new VideoBigViewHolder(ItemVideoBigBinding.bind(view));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoBigViewHolder) {
            final VideoBigViewHolder videoBigViewHolder = (VideoBigViewHolder) holder;
            videoBigViewHolder.bind(videoBeans.get(position), context);
            videoBigViewHolder.itemView.getRoot().setOnClickListener(v -> {
                // The current adapter position is read at tap time rather than the bound position,
                // so taps after removals still hit the right entry. NO_POSITION, seen while a row
                // is being removed, makes the tap a no-op.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (onVideoClickListener != null) {
                    onVideoClickListener.baseClick(holder.getAdapterPosition());
                }
            });
            videoBigViewHolder.itemView.videoMoreBig.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (onVideoClickListener != null) {
                    onVideoClickListener.onMoreClick(videoBeans.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            });
        }
    }

    public void setOnVideoClickListener(VideoDateSmallAdapter.OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return videoBeans.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return videoBeans == null ? 0 : videoBeans.size();
    }

    /**
     * Removes this row, and the header before it when no video of that day is left (the grid
     * shares this list); the position must be within the list.
     */
    public void delete(int position) {
        videoBeans.remove(position);
        notifyItemRemoved(position);
        // After the removal, index position holds whatever followed the removed row. The header at
        // position - 1 is dropped if the list now ends there or another header comes next. For
        // example, [H, V, H, V] with delete(3) first gives [H, V, H]; size 3 equals position, so
        // the header at 2 goes too, leaving [H, V].
        if (position > 0 && videoBeans.get(position - 1).viewType == 1 && (videoBeans.size() == position || videoBeans.get(position).viewType == 1)) {
            videoBeans.remove(position - 1);
            notifyItemRemoved(position - 1);
        }
    }

    public static class VideoBigViewHolder extends BaseItemHolder<ItemVideoBigBinding, VideoBean> {

        public VideoBigViewHolder(@NonNull ItemVideoBigBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }

        @Override
        public void bind(VideoBean video, Context context) {
            // The thumbnail is loaded by video id through MyGlide.
            MyGlide.loadVideoFade(context, video.id, this.itemView.videoImageBig);
            this.itemView.videoDuration.setText(getDurationByTime(video.duration));
            this.itemView.videoTitleBig.setText(video.title);
            // The info line reads as the formatted size, then " | ", then the parentDate text.
            final String info = formatSize(context, video.size) + " | " + video.parentDate;
            this.itemView.videoInfoBig.setText(info);
        }

        public final String formatSize(Context context, long size) {
            return Formatter.formatFileSize(context, size);
        }

        public final String getDurationByTime(long time) {
            // time is in milliseconds and is split into whole hours, minutes and seconds by
            // integer division. For example, 3,725,000 ms gives l=1, m=125,000/60,000=2 and
            // s=5,000/1,000=5, which prints as "01:02:05".
            long l = time / 60 / 60 / 1000;
            long m = (time - l * 60 * 60 * 1000) / 60 / 1000;
            long s = (time - l * 60 * 60 * 1000 - m * 60 * 1000) / 1000;
            StringBuilder builder = new StringBuilder();
            // Hours appear only when nonzero, so 65,000 ms prints as "01:05". Hours of 100 or more
            // print all their digits.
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
}

/*
 * Lists video folders, with each row showing the folder title and a count of its videos. A tap on
 * the row and a tap on its more button both report the folder's title through VideoFolderListener.
 * That listener takes a name rather than a position.
 */
package com.ixtalix.musicplayer.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtalix.musicplayer.databinding.ItemSingleFolderBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.video.bean.VideoFolderBean;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class VideoFolderAdapter extends BaseAdapter<VideoFolderAdapter.FolderItemHolder> {
    /**
     * Each entry supplies a title and a videos list, and the displayed count is derived from that
     * list's size.
     */
    public List<VideoFolderBean> folderList;

    public VideoFolderListener videoFolderListener;

    public void setVideoFolderListener(VideoFolderListener videoFolderListener) {
        this.videoFolderListener = videoFolderListener;
    }

    public VideoFolderAdapter(Context context, List<VideoFolderBean> folderList) {
        super(context);
        this.folderList = folderList;
    }

    @NonNull
    @Override
    public FolderItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_folder, parent, false);
        return new FolderItemHolder(ItemSingleFolderBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull final FolderItemHolder holder, final int position) {
        holder.bind(folderList.get(position), this.context);
        // Unlike the video adapters, this handler uses the position captured at bind time. The
        // title is looked up from folderList only when the tap happens.
        holder.itemView.getRoot().setOnClickListener(v -> {
            if (videoFolderListener != null) {
                videoFolderListener.baseClick(folderList.get(position).title);
            }
        });
        // The more button fires the same callback with the same title as a tap on the row.
        holder.itemView.itemArtistMore.setOnClickListener(v -> {
            if (videoFolderListener != null) {
                videoFolderListener.baseClick(folderList.get(position).title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folderList == null ? 0 : folderList.size();
    }


    public static class FolderItemHolder extends BaseItemHolder<ItemSingleFolderBinding, VideoFolderBean> {
        public FolderItemHolder(@NonNull ItemSingleFolderBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }

        @Override
        public void bind(VideoFolderBean videoFolderBean, Context context) {
            this.itemView.itemFolderName.setText(videoFolderBean.title);
            // Only a size of exactly 1 uses the singular form, so an empty folder reads "0
            // videos".
            if (videoFolderBean.videos.size() == 1){
                this.itemView.folderSongNum.setText("1 video");
            }else {
                this.itemView.folderSongNum.setText(videoFolderBean.videos.size() + " videos");
            }

        }
    }

    /**
     * A standalone callback keyed by folder title, separate from the position-based BaseListener.
     */
    public interface VideoFolderListener {
        void baseClick(String name);
    }
}

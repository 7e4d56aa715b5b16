/*
 * Lists music folders, one row per MusicFolderBean, with the folder title and its song count. A
 * tap on the row and a tap on its more button both call onIdClickListener with the same (position,
 * path) pair, so the caller cannot tell the two apart by the arguments.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtalix.musicplayer.databinding.ItemSingleFolderBinding;
import com.ixtalix.musicplayer.music.bean.MusicFolderBean;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class FolderAdapter extends BaseAdapter<FolderAdapter.FolderItemHolder> {

    public List<MusicFolderBean> folderList;

    public FolderAdapter(Context context, List<MusicFolderBean> folderList) {
        super(context);
        this.folderList = folderList;
    }

    @NonNull
    @Override
    public FolderItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_folder,parent,false);
        return new FolderItemHolder(ItemSingleFolderBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderItemHolder holder, int position) {

        // bind reads songs.size(), so each folder's songs list must be non-null.
        holder.bind(folderList.get(position), context);

        // position is the value captured at bind time, and the folder path is read from folderList
        // at the moment of the tap.
        holder.itemView.getRoot().setOnClickListener(v -> {
            if (onIdClickListener != null) {
                onIdClickListener.onClickId(position, folderList.get(position).path);
            }
        });

        // Same callback and arguments as the row tap above.
        holder.itemView.itemArtistMore.setOnClickListener(v -> {
            if(onIdClickListener != null){
                onIdClickListener.onClickId(position, folderList.get(position).path);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return folderList == null ? 0 : folderList.size();
    }

    public static class FolderItemHolder extends BaseItemHolder<ItemSingleFolderBinding, MusicFolderBean>{
        public FolderItemHolder(ItemSingleFolderBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;

        }

        public void bind(MusicFolderBean musicFolderBean, Context context){

            itemView.itemFolderName.setText(musicFolderBean.title);

            // For example, a folder holding one song shows "1 song", and one holding 2 shows "2
            // songs".
            if(musicFolderBean.songs.size() == 1){
                itemView.folderSongNum.setText("1 song");
            }else{
                itemView.folderSongNum.setText(musicFolderBean.songs.size() + " songs");
            }
        }
    }
}

/*
 * Shows a "create playlist" row at adapter position 0, followed by one row per PlaylistBean, so
 * adapter position p maps to list index p - 1. Clicks go to baseListener. The create row reports
 * through baseClick(int), and every other row reports through baseClick(id, name, index). Holders
 * are recycled, so bind has to restore the visibility that the position-0 branch changes.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixtalix.musicplayer.databinding.ItemDialogPlaylistBinding;
import com.ixtalix.musicplayer.music.bean.PlaylistBean;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class DialogListAdapter extends BaseAdapter<DialogListAdapter.PlaylistItemHolder> {

    public final List<PlaylistBean> playlistBeans;

    public DialogListAdapter(Context context, List<PlaylistBean> playlistBeans) {
        super(context);
        this.playlistBeans = playlistBeans;
    }

    @NonNull
    @Override
    public PlaylistItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_playlist,parent,false);
        return new PlaylistItemHolder(ItemDialogPlaylistBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistItemHolder holder, int position) {

        // Position 0 is the create row: it hides the name and the count and shows the create
        // element with its own icon.
        if (position == 0) {
            holder.itemView.itemPlaylistName.setVisibility(View.GONE);
            holder.itemView.itemSongNum.setVisibility(View.GONE);
            holder.itemView.itemCreate.setVisibility(View.VISIBLE);
            holder.itemView.itemPlaylistImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.create_playlist));
        } else {
            // The count text uses the list entry one before the adapter position. For example,
            // songCount 1 gives "1 song", while 0 gives "0 songs" and 3 gives "3 songs".
            if(playlistBeans.get(position - 1).songCount == 1){
                holder.itemView.itemSongNum.setText("1 song");
            }else{
                holder.itemView.itemSongNum.setText(playlistBeans.get(position - 1).songCount + " songs");
            }
            // bind makes the name and count visible again and hides the create element, which
            // undoes what the position-0 branch set on a holder reused from that row.
            holder.bind(playlistBeans.get(position - 1), context);
        }

        // position here is the value captured when the row was bound.
        holder.itemView.getRoot().setOnClickListener(view -> {

            if(baseListener != null){
                if(position == 0){
                    baseListener.baseClick(position);
                }else{
                    // Reports the list index rather than the adapter position, so adapter row 3
                    // passes the id and name of playlistBeans[2] and index 2.
                    baseListener.baseClick(playlistBeans.get(position - 1).id, playlistBeans.get(position - 1).name, position - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is the create entry. With a null list that single row is still shown, and
        // position 0 never reads the list.
        return playlistBeans != null ? playlistBeans.size() + 1 : 1;
    }

    public static class PlaylistItemHolder extends BaseItemHolder<ItemDialogPlaylistBinding, PlaylistBean>{
        public PlaylistItemHolder(ItemDialogPlaylistBinding itemView) {
            super(itemView.getRoot());
            this.itemView = itemView;
        }

        public void bind(PlaylistBean playlistBean, Context context) {
            itemView.itemPlaylistName.setVisibility(View.VISIBLE);
            itemView.itemSongNum.setVisibility(View.VISIBLE);
            itemView.itemCreate.setVisibility(View.INVISIBLE);
            itemView.itemPlaylistName.setText(playlistBean.name);

            itemView.itemPlaylistImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.item_default_bg));
        }
    }
}

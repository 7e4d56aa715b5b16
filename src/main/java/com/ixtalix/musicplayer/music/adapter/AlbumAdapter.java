/*
 * Adapts a list of AlbumBean items to album rows showing the name and song count. Each bind
 * refreshes the row text and sets two click listeners that read the album at the holder's current
 * position.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemSingleAlbumBinding;
import com.ixtalix.musicplayer.music.bean.AlbumBean;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * Lists albums. Tapping the row or its more button both report the album id and title to
 * onIdClickListener.
 */
public class AlbumAdapter
        extends BaseAdapter<AlbumAdapter.AlbumItemHolder> {

    /**
     * May be null, in which case getItemCount reports zero; onBindViewHolder reads it by index.
     */
    public List<AlbumBean> albumList;

    public AlbumAdapter(Context context, List<AlbumBean> albumList) {
        super(context);
        this.albumList = albumList;
    }

    @NonNull
    @Override
    public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View v = inflater.inflate(R.layout.item_single_album, parent, false);

        // The holder keeps the binding, so later code reaches row views through holder.itemView
        // instead of findViewById.
        return new AlbumAdapter.AlbumItemHolder(ItemSingleAlbumBinding.bind(v));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumItemHolder holder, int position) {
        holder.bind(albumList.get(position), context);
        // Listeners are replaced on every bind, so a recycled holder never keeps the callback of
        // its previous album.
        holder.itemView.getRoot().setOnClickListener(v -> {
            // The position is read when the click happens, and NO_POSITION, for a row being
            // removed or not yet laid out, drops the click.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            //判斷外接的接口是否為空
            if (onIdClickListener != null) {
                onIdClickListener.onClickId(albumList.get(holder.getAdapterPosition()).id,
                        albumList.get(holder.getAdapterPosition()).title);
            }
        });
        holder.itemView.itemAlbumMore.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            //判斷外接的接口是否為空
            if (onIdClickListener != null) {
                onIdClickListener.onClickId(albumList.get(holder.getAdapterPosition()).id,
                        albumList.get(holder.getAdapterPosition()).title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList == null ? 0 : albumList.size();
    }

    public static class AlbumItemHolder
            extends BaseItemHolder<ItemSingleAlbumBinding, AlbumBean> {

        public AlbumItemHolder(@NonNull ItemSingleAlbumBinding itemView) {
            super(itemView.getRoot());
            // This itemView is the binding field declared in BaseItemHolder and hides ViewHolder's
            // own itemView, which is why holder.itemView.getRoot() works.
            this.itemView = itemView;
        }

        public void bind(AlbumBean albumBean, Context context) {
            //更新ui
            itemView.itemAlbumName.setText(albumBean.title);
            // Picks the singular only for exactly one: 1 gives "1 song", while 0 or 12 give "0
            // songs" or "12 songs".
            if (albumBean.songCount == 1) {
                itemView.albumSongNum.setText("1 song");
            }
            else {
                itemView.albumSongNum.setText(albumBean.songCount + " songs");
            }
        }
    }
}

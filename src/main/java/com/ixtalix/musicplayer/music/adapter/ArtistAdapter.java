/*
 * Adapts a list of ArtistBean items to artist rows showing the name and song count. Each bind sets
 * the row text and two click listeners that read the artist at the holder's position when clicked.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemSingleArtistBinding;
import com.ixtalix.musicplayer.music.bean.ArtistBean;

import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * Lists artists. Tapping the row or its more button both report the artist id and name to
 * onIdClickListener.
 */
public class ArtistAdapter
        extends BaseAdapter<ArtistAdapter.ArtistItemHolder> {

    /**
     * May be null, which getItemCount treats as an empty list.
     */
    public List<ArtistBean> artistList;

    public ArtistAdapter(Context context, List<ArtistBean> artistList) {
        super(context);
        this.artistList = artistList;
    }

    @NonNull
    @Override
    public ArtistItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View v = inflater.inflate(R.layout.item_single_artist, parent, false);

        // Wraps the inflated row in its binding; the holder stores that binding as itemView.
        return new ArtistAdapter.ArtistItemHolder(ItemSingleArtistBinding.bind(v));
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistItemHolder holder, int position) {
        holder.bind(artistList.get(position), context);
        // The item is looked up by the holder's position at click time, as rows may have moved
        // since this bind call.
        holder.itemView.getRoot().setOnClickListener(v -> {
            //判斷外接的接口是否為空
            if (onIdClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Both conditions are checked before any lookup, so a click with no listener, or
                // on a row that has no position, does nothing.
                onIdClickListener.onClickId(artistList.get(holder.getAdapterPosition()).id,
                        artistList.get(holder.getAdapterPosition()).name);
            }
        });
        // The more button reports the same id and name as a tap on the row, so the listener cannot
        // tell the two apart.
        holder.itemView.itemArtistMore.setOnClickListener(v -> {
            //判斷外接的接口是否為空
            if (onIdClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onIdClickListener.onClickId(artistList.get(holder.getAdapterPosition()).id,
                        artistList.get(holder.getAdapterPosition()).name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artistList == null ? 0 : artistList.size();
    }

    public static class ArtistItemHolder
            extends BaseItemHolder<ItemSingleArtistBinding, ArtistBean> {

        public ArtistItemHolder(@NonNull ItemSingleArtistBinding itemView) {
            super(itemView.getRoot());
            // Stores the binding in BaseItemHolder's itemView field, which hides
            // ViewHolder.itemView for code holding this holder type.
            this.itemView = itemView;
        }

        public void bind(ArtistBean artistBean, Context context) {
            //更新ui
            itemView.itemArtistName.setText(artistBean.name);
            // Singular text only for a count of exactly one; any other count, including 0, uses
            // the plural form, as in "3 songs".
            if (artistBean.songCount == 1) {
                itemView.artistSongNum.setText("1 song");
            }
            else {
                itemView.artistSongNum.setText(artistBean.songCount + " songs");
            }
        }
    }
}

/*
 * Base for the music list adapters, holding the context, two click listener slots and a play
 * queue. Subclasses receive onIdClickListener or baseListener through the setters and call them
 * from row clicks; playAll hands songIDs and lastPosition to MusicPlayManager.
 */
package com.ixtalix.musicplayer.music.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.music.bean.SongBean;
import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.video.bean.VideoBean;

import java.util.List;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public Context context;
    public BaseListener baseListener;

    public OnIdClickListener onIdClickListener;

    /**
     * Sizes the array by getItemCount, not by songList, so songList needs at least that many
     * entries; with three items the result holds the first three song ids.
     */
    public long[] getSongIds(List<SongBean> songList) {
        long[] ret = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            ret[i] = songList.get(i).id;
        }
        return ret;
    }

    /**
     * Same rule as getSongIds, applied to video ids.
     */
    public long[] getVideoIds(List<VideoBean> videoList) {
        long[] ret = new long[getItemCount()];
        for (int i = 0; i < getItemCount(); i++) {
            ret[i] = videoList.get(i).id;
        }
        return ret;
    }


    /**
     * VB is the binding type kept in itemView. BN is the item type bind draws.
     */
    public static abstract class BaseItemHolder<VB, BN> extends RecyclerView.ViewHolder {

        //对应binding
        public VB itemView;

        public BaseItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(BN item, Context context) {
        }
    }

    public interface OnIdClickListener {
        void onClickId(long id, String name);
    }

    public interface BaseListener {
        void baseClick(int position);

        /**
         * Optional overload that does nothing unless an implementation overrides it.
         */
        default void baseClick(long id, String name, int position) {}
    }

    public void setBaseListener(BaseListener baseListener) {
        this.baseListener = baseListener;
    }

    //play
    public long[] songIDs;

    /**
     * Start index passed to playAll; BottomAdapter also uses it as the selected row.
     */
    public int lastPosition = 0;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passes songIDs as is; it stays null until a subclass or caller assigns it.
     */
    public void playAll() {
        MusicPlayManager.playAll(context, songIDs, lastPosition, -1,
                IdType.NA, false);
    }

    public void setOnIdClickListener(OnIdClickListener onIdClickListener) {
        this.onIdClickListener = onIdClickListener;
    }
}

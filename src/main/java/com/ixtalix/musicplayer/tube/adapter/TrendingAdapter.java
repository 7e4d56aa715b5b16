/*
 * Shows a trending screen as a three-column grid of small cards, full-width big cards and
 * full-width title rows, each chosen by the `type` of a `TrendingBean`. The same type drives the
 * layout in onCreateViewHolder, the span size in the grid's lookup and getItemViewType, so the
 * three must stay in step. Big cards list up to three top stream names taken from `topData` under
 * the bean's `keyWord`. Until setTopData supplies that map, big cards play three loading
 * animations instead. Taps on big or small cards go to the optional TrendingClickListener.
 */
package com.ixtalix.musicplayer.tube.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.databinding.ItemDividTitleBigBinding;
import com.ixtalix.musicplayer.databinding.ItemTrendingBigBinding;
import com.ixtalix.musicplayer.databinding.ItemTrendingSmallBinding;
import com.ixtalix.musicplayer.tube.bean.TrendingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    /**
     * Copied from the constructor argument. Its indexes are the adapter positions used by binding,
     * view types and span sizes alike.
     */
    public final List<TrendingBean> trendingBeanList = new ArrayList<>();

    public final GridLayoutManager layoutManager;

    /**
     * Maps a bean's keyWord to its stream items. It stays null until setTopData is called, and
     * while null, or while a key is missing, big cards show their loading animations.
     */
    public HashMap<String, List<StreamInfoItem>> topData;

    /**
     * Loaded from the assets once in the constructor and applied on every bind, so binding never
     * reads the font file again.
     */
    public final Typeface typeface;

    /**
     * May stay null; both click handlers check it when the tap happens, so a listener set after
     * binding still receives clicks.
     */
    public TrendingClickListener trendingClickListener;

    public TrendingAdapter(Context context, List<TrendingBean> trendingBeanList){
        this.context=context;
        this.trendingBeanList.addAll(trendingBeanList);
        // The grid has three columns; the span lookup below decides how many each row takes.
        layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Small items take 1 of the 3 spans, so three sit side by side; big cards and
                // titles take all 3 and fill a row. For types big, small, small, small the grid
                // shows one full row, then a row of three.
                return TrendingAdapter.this.trendingBeanList.get(position).type == TrendingBean.TYPE_SMALL?1:3;
            }
        });
        typeface = Typeface.createFromAsset(context.getAssets(), "DIN-BlackItalic.otf");
    }


    public void setTopData(HashMap<String, List<StreamInfoItem>> datas){
        this.topData = datas;
        // Rebinds from position 1 onward, one more item than the map has keys. With 2 keys,
        // positions 1 to 3 are refreshed so their big cards switch from animations to song names.
        notifyItemRangeChanged(1,topData.size()+1);
    }

    public void setTrendingClickListener(TrendingClickListener trendingClickListener) {
        this.trendingClickListener = trendingClickListener;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than big or small falls through to the title layout.
        if(viewType == TrendingBean.TYPE_BIG){
            return new TrendingBigHolder(ItemTrendingBigBinding.bind(View.inflate(context, R.layout.item_trending_big,null)));
        }else if(viewType == TrendingBean.TYPE_SMALL){
            return new TrendingSmallHolder(ItemTrendingSmallBinding.bind(View.inflate(context, R.layout.item_trending_small,null)));
        }else{
            return new TrendingTitleHolder(ItemDividTitleBigBinding.bind(View.inflate(context, R.layout.item_divid_title_big,null)));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrendingBean trendingBean = trendingBeanList.get(position);
        if(holder instanceof TrendingBigHolder){
            ((TrendingBigHolder)holder).itemTrendingBigBinding.bgSmall.setImageDrawable(ContextCompat.getDrawable(context, trendingBean.bgSmall));
            // Only positions 1 and 2 set a cup image and name colour. Views bound at other
            // positions keep whatever the layout or an earlier bind set.
            if(position == 1){
                ((TrendingBigHolder)holder).itemTrendingBigBinding.cupImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_yellow_cup));
                ((TrendingBigHolder)holder).itemTrendingBigBinding.nameSmall.setTextColor(ContextCompat.getColor(context, R.color.main_orange));
            }else if(position==2){
                ((TrendingBigHolder)holder).itemTrendingBigBinding.cupImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_purple_cup));
                ((TrendingBigHolder)holder).itemTrendingBigBinding.nameSmall.setTextColor(ContextCompat.getColor(context, R.color.text_purple));
            }
            ((TrendingBigHolder)holder).itemTrendingBigBinding.name.setTypeface(typeface);
            ((TrendingBigHolder)holder).itemTrendingBigBinding.nameSmall.setTypeface(typeface);
            ((TrendingBigHolder)holder).itemTrendingBigBinding.text1.setTypeface(typeface);
            ((TrendingBigHolder)holder).itemTrendingBigBinding.text2.setTypeface(typeface);
            ((TrendingBigHolder)holder).itemTrendingBigBinding.text3.setTypeface(typeface);

            ((TrendingBigHolder)holder).itemTrendingBigBinding.name.setText(trendingBean.name);
            ((TrendingBigHolder)holder).itemTrendingBigBinding.nameSmall.setText(trendingBean.nameSmall);
            ((TrendingBigHolder)holder).itemTrendingBigBinding.getRoot().setOnClickListener((v)->{
                if(trendingClickListener != null){
                    trendingClickListener.onItemClick(trendingBean);
                }
            });
            // With data for this keyWord, each of the three slots either hides when the list is
            // too short or stops its animation and shows a name. Without data, all three
            // animations play and every name is hidden.
            if(topData!=null && topData.get(trendingBean.keyWord)!=null){
                for(int i=0;i<3;i++){
                    if(i==0){
                        // Slot i is shown only when the list has more than i items. With 2 items,
                        // slots 1 and 2 show names and slot 3 is hidden.
                        if(i>=topData.get(trendingBean.keyWord).size()){
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie1.cancelAnimation();
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie1.setVisibility(View.GONE);
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong1.setVisibility(View.GONE);
                        }else{
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie1.cancelAnimation();
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie1.setVisibility(View.GONE);
                            String content = topData.get(trendingBean.keyWord).get(i).getName();
                            // Cuts the name at its first "(". "Song (Official Video)" becomes
                            // "Song " with the trailing space kept. A name with no "(" is shown
                            // whole.
                            if(content.contains("(")){
                                content = content.substring(0,content.indexOf("("));
                            }
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong1.setText(content);
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong1.setVisibility(View.VISIBLE);
                        }
                    }else if(i==1){
                        if(i>=topData.get(trendingBean.keyWord).size()){
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie2.cancelAnimation();
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie2.setVisibility(View.GONE);
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong2.setVisibility(View.GONE);
                        }else{
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie2.cancelAnimation();
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie2.setVisibility(View.GONE);
                            String content = topData.get(trendingBean.keyWord).get(i).getName();
                            if(content.contains("(")){
                                content = content.substring(0,content.indexOf("("));
                            }
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong2.setText(content);
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong2.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(i>=topData.get(trendingBean.keyWord).size()){
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie3.cancelAnimation();
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie3.setVisibility(View.GONE);
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong3.setVisibility(View.GONE);
                        }else{
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie3.cancelAnimation();
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie3.setVisibility(View.GONE);
                            String content = topData.get(trendingBean.keyWord).get(i).getName();
                            if(content.contains("(")){
                                content = content.substring(0,content.indexOf("("));
                            }
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong3.setText(content);
                            ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else{
                ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie1.playAnimation();
                ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie2.playAnimation();
                ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie3.playAnimation();
                ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie1.setVisibility(View.VISIBLE);
                ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie2.setVisibility(View.VISIBLE);
                ((TrendingBigHolder)holder).itemTrendingBigBinding.lottie3.setVisibility(View.VISIBLE);
                ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong1.setVisibility(View.GONE);
                ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong2.setVisibility(View.GONE);
                ((TrendingBigHolder)holder).itemTrendingBigBinding.topSong3.setVisibility(View.GONE);
            }
        }else if(holder instanceof TrendingSmallHolder){
            ((TrendingSmallHolder)holder).itemTrendingSmallBinding.bgSmall.setImageDrawable(ContextCompat.getDrawable(context, trendingBean.bgSmall));
            ((TrendingSmallHolder)holder).itemTrendingSmallBinding.name.setTypeface(typeface);
            // Counts lines by splitting on newlines. "A\nB\nC" gives 3 parts and text size 17,
            // while "A\nB" gives 2 parts and size 19.
            if(trendingBean.name.split("\n").length > 2){
                ((TrendingSmallHolder)holder).itemTrendingSmallBinding.name.setTextSize(17);
            }else{
                ((TrendingSmallHolder)holder).itemTrendingSmallBinding.name.setTextSize(19);
            }
            ((TrendingSmallHolder)holder).itemTrendingSmallBinding.name.setText(trendingBean.name);
            ((TrendingSmallHolder)holder).itemTrendingSmallBinding.nameSmall.setText(trendingBean.nameSmall);
            ((TrendingSmallHolder)holder).itemTrendingSmallBinding.getRoot().setOnClickListener((v)->{
                if(trendingClickListener != null){
                    trendingClickListener.onItemClick(trendingBean);
                }
            });
        }else{
            ((TrendingTitleHolder)holder).itemDividTitleBinding.videoDate.setText(trendingBean.name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's own type constant, which onCreateViewHolder then matches against
        // TYPE_BIG and TYPE_SMALL.
        return trendingBeanList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return trendingBeanList.size();
    }

    public static class TrendingTitleHolder extends RecyclerView.ViewHolder{
        public final ItemDividTitleBigBinding itemDividTitleBinding;

        public TrendingTitleHolder(ItemDividTitleBigBinding itemDividTitleBinding) {
            super(itemDividTitleBinding.getRoot());
            this.itemDividTitleBinding = itemDividTitleBinding;
        }
    }

    public static class TrendingBigHolder extends RecyclerView.ViewHolder{
        public final ItemTrendingBigBinding itemTrendingBigBinding;
        public TrendingBigHolder(ItemTrendingBigBinding itemTrendingBigBinding) {
            super(itemTrendingBigBinding.getRoot());
            this.itemTrendingBigBinding = itemTrendingBigBinding;
        }
    }

    public static class TrendingSmallHolder extends RecyclerView.ViewHolder{
        public final ItemTrendingSmallBinding itemTrendingSmallBinding;
        public TrendingSmallHolder(ItemTrendingSmallBinding itemTrendingSmallBinding) {
            super(itemTrendingSmallBinding.getRoot());
            this.itemTrendingSmallBinding = itemTrendingSmallBinding;
        }
    }

    /**
     * Receives the bean of the tapped big or small card; title rows set no click handler.
     */
    public interface TrendingClickListener{
        void onItemClick(TrendingBean model);
    }

}

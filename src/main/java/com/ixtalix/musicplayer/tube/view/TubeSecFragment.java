/*
 * Shows one trending entry as a collapsing-header screen that lists tracks, using the TrendingBean
 * passed in its arguments. onCreate unpacks the bean. initView starts the loading animation, sets
 * up the scroll container, toolbar and header, and asks the shared TubeViewModel to search when
 * the entry is TYPE_SMALL. dataBinding registers LiveData observers: search results arrive through
 * liveMusics, while TYPE_BIG entries take their list from liveTrendingBeans by keyword. Tapping a
 * track starts playback through the view model and opens UTubePlayActivity, and liveStreamInfo
 * keeps the selected row in step.
 */
package com.ixtalix.musicplayer.tube.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.databinding.FragmentTubeSecBinding;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.tube.TubeViewModel;
import com.ixtalix.musicplayer.tube.adapter.TubeMusicAdapter;
import com.ixtalix.musicplayer.tube.bean.TrendingBean;
import com.ixtalix.musicplayer.utils.AbcdUtil;
import com.ixtalix.musicplayer.utils.MyLogUtil;
import com.ixtalix.musicplayer.utils.floatwindow.FloatWindow;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class TubeSecFragment extends BaseFragment<FragmentTubeSecBinding, TubeViewModel> {
    /**
     * Stays null until onCreate finds arguments. initView returns early while it is null, and
     * dataBinding registers the trending observer only for a non-null TYPE_BIG bean.
     */
    public TrendingBean trendingBean = null;

    /**
     * Stores the bean in the arguments under "trending_bean", so onCreate can read it back even
     * after the system recreates the fragment.
     */
    public static TubeSecFragment newInstance(TrendingBean trendingBean) {
        TubeSecFragment fragment = new TubeSecFragment();
        Bundle args = new Bundle();
        args.putParcelable("trending_bean", trendingBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trendingBean = getArguments().getParcelable("trending_bean");
        }
    }

    @Override
    public void initView() {
        // Without a bean nothing below runs, so the toolbar, header and list stay unconfigured.
        if(trendingBean == null) return;
        // Only small entries trigger a search here; big entries get their list from
        // liveTrendingBeans in dataBinding.
        if(trendingBean != null && trendingBean.type == TrendingBean.TYPE_SMALL) {
            vModel.searchMusic(trendingBean);
        }

        // The loading animation stays visible until an observer in dataBinding hides it.
        vBinding.loadLottieView.playAnimation();
        vBinding.loadLottieView.setVisibility(View.VISIBLE);
        vBinding.refreshLayout.setEnableRefresh(false);

        vBinding.refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        vBinding.refreshLayout.setHeaderMaxDragRate(1f);//下拉最大高度和Header高度的比率，将会影响ReboundEffect
        vBinding.refreshLayout.setFooterMaxDragRate(10f);//上拉最大高度和Footer高度的比率，将会影响ReboundEffect
        // Content moves 0.4 of the finger's drag distance.
        vBinding.refreshLayout.setDragRate(0.4f);
        // Pure scroll mode, with refresh and load-more disabled, leaves the layout as an elastic
        // over-scroll container around the list.
        vBinding.refreshLayout.setEnablePureScrollMode(true);
        vBinding.refreshLayout.setEnableLoadMore(false);
        vBinding.refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        vBinding.refreshLayout.setEnableNestedScroll(true);//是否启用嵌套滚动



        ((AppCompatActivity) getActivity()).setSupportActionBar(vBinding.toolBar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Lets content draw under the status bar; the next line pushes the toolbar down by the
        // status bar height so the bar does not cover it.
        ImmersionBar.with(this).fitsSystemWindows(false).init();
        BarUtils.addMarginTopEqualStatusBarHeight(vBinding.toolBar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        vBinding.playlistRecycler.setLayoutManager(layoutManager);

        vBinding.toolBar.setTitle(trendingBean.nameSmall);

        // Loaded from the app assets each time the view is set up, then applied to both the
        // expanded and the collapsed title.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"DIN-BlackItalic.otf");

        vBinding.collapsingLayout.setExpandedTitleTextAppearance(R.style.AbcdTitleTubeCollapsing);
        vBinding.collapsingLayout.setExpandedTitleGravity( Gravity.START);
        vBinding.collapsingLayout.setExpandedTitleMarginStart(ConvertUtils.dp2px(40));
        vBinding.collapsingLayout.setExpandedTitleMarginTop(ConvertUtils.dp2px(80));
        vBinding.collapsingLayout.setExpandedTitleTypeface(typeface);

        vBinding.collapsingLayout.setCollapsedTitleTextAppearance(R.style.AbcdTitleThemeCollapsing);
        vBinding.collapsingLayout.setCollapsedTitleTypeface(typeface);
        vBinding.collapsingText.setVisibility(View.GONE);

        // bgBig is used as a drawable resource ID for the header image.
        vBinding.headBg.setImageDrawable(ContextCompat.getDrawable(getContext(),trendingBean.bgBig));
    }

    @Override
    public void initClickListener() {

    }

    @Override
    public void dataBinding() {
        // Emissions while vModel.searchState is 0 are ignored, which leaves the loader visible.
        vModel.liveMusics.observe(this, playList -> {
            if (vModel.searchState == 0) return;
            // Any outcome ends the loading animation.
            vBinding.loadLottieView.setVisibility(View.GONE);

            // The update time is the moment the result arrived, formatted by
            // AbcdUtil.getDayStringByTime.
            vBinding.updateTime.setText("Update Time: " + AbcdUtil.getDayStringByTime(System.currentTimeMillis()));

            if (playList == null) {
                MyLogUtil.debugLoge("success null");
                vBinding.textAllNum.setText("");
            } else {
                if (playList.size() == 0) {
                    MyLogUtil.debugLoge("success 0");
                    vBinding.textAllNum.setText("");
                } else {
                    // Singular for one item, e.g. 1 -> "1 music", 7 -> "7 musics". For null or
                    // empty lists the count is cleared and the list stays hidden.
                    if (playList.size() == 1) {
                        vBinding.textAllNum.setText(1 + " music");
                    } else {
                        vBinding.textAllNum.setText(playList.size() + " musics");
                    }

                    // Each non-empty emission builds a new adapter over playList and replaces any
                    // earlier one.
                    TubeMusicAdapter adapter = new TubeMusicAdapter(getContext(),playList,(item,position)->{
                        // Starts playback of the tapped item, marks it selected in whichever
                        // TubeMusicAdapter is attached at that moment, then opens the player
                        // screen.
                        vModel.initPlayVideo(getContext(),item,position);
                        if (vBinding.playlistRecycler.getAdapter() != null && vBinding.playlistRecycler.getAdapter() instanceof TubeMusicAdapter)  {
                            TubeMusicAdapter adapter1 = (TubeMusicAdapter) vBinding.playlistRecycler.getAdapter();
                            adapter1.notifyItemSelect(item,position);
                        }
                        startActivity(new Intent(getContext(), UTubePlayActivity.class));
                    },-1);
                    vBinding.refreshLayout.setVisibility(View.VISIBLE);
                    vBinding.loadLottieView.setVisibility(View.GONE);
                    // A fresh layout manager is set together with the adapter, replacing the one
                    // set in initView.
                    vBinding.playlistRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    vBinding.playlistRecycler.setAdapter(adapter);
                }
            }
        });

        // When the view model reports a stream, the attached adapter highlights it at
        // vModel.getCurrentPosition(). Nothing happens before an adapter is attached.
        vModel.liveStreamInfo.observe(this, streamInfoItem -> {
            if (vBinding.playlistRecycler.getAdapter() != null && vBinding.playlistRecycler.getAdapter() instanceof TubeMusicAdapter)  {
                TubeMusicAdapter adapter = (TubeMusicAdapter) vBinding.playlistRecycler.getAdapter();
                adapter.notifyItemSelect(streamInfoItem,vModel.getCurrentPosition());
            }
        });

        if(trendingBean != null && trendingBean.type == TrendingBean.TYPE_BIG) {
            vModel.liveTrendingBeans.observe(this, trendStreamMap -> {
                // A null map is ignored and keeps the loader showing.
                if (trendStreamMap == null) return;
                vBinding.loadLottieView.setVisibility(View.GONE);
                vBinding.updateTime.setText("Update Time: " + AbcdUtil.getDayStringByTime(System.currentTimeMillis()));

                // The list for this keyword becomes the playing list before the checks below, so
                // it is set even when it is null or empty.
                vModel.setPlayingList(trendStreamMap.get(trendingBean.keyWord));

                if (trendStreamMap.get(trendingBean.keyWord) == null) {
                    MyLogUtil.debugLoge("success null");
                    vBinding.textAllNum.setText("");
                } else {
                    // An empty list for this keyword clears the count and leaves the list hidden.
                    // A keyword mapped to three items shows "3 musics".
                    if (trendStreamMap.size() == 0 || trendStreamMap.get(trendingBean.keyWord).size() == 0) {
                        MyLogUtil.debugLoge("success 0");
                        vBinding.textAllNum.setText("");
                    } else {
                        if (trendStreamMap.get(trendingBean.keyWord).size() == 1) {
                            vBinding.textAllNum.setText(1 + " music");
                        } else {
                            vBinding.textAllNum.setText(trendStreamMap.get(trendingBean.keyWord).size() + " musics");
                        }

                        // Unlike the search list's handler, a tap here closes a showing float
                        // window and pauses music playing through MusicPlayManager before opening
                        // the player. It does not call notifyItemSelect directly.
                        TubeMusicAdapter adapter = new TubeMusicAdapter(getContext(),trendStreamMap.get(trendingBean.keyWord),(item,position)->{
                            vModel.initPlayVideo(getContext(),item,position);
                            if(FloatWindow.get() != null && FloatWindow.get().isShowing()) {
                                FloatWindow.destroy();
                            }
                            if (MusicPlayManager.isPlaying()) MusicPlayManager.playOrPause();
                            startActivity(new Intent(getContext(), UTubePlayActivity.class));
                       },-1);
                        vBinding.refreshLayout.setVisibility(View.VISIBLE);
                        vBinding.loadLottieView.setVisibility(View.GONE);
                        vBinding.playlistRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        vBinding.playlistRecycler.setAdapter(adapter);
                    }
                }
            });
        }
    }

    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        // Uses the TubeViewModel singleton rather than the provider, so this fragment shares one
        // instance, and its searchState and LiveData, with every other caller of getInstance.
        vModel = TubeViewModel.getInstance();
    }

    @Override
    public View initVBinding(LayoutInflater inflater, ViewGroup container) {
        // Passes false for attachToRoot because the fragment framework adds the returned root to
        // the container itself.
        vBinding = FragmentTubeSecBinding.inflate(inflater, container, false);
        return vBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the shared view model that this screen is gone.
        vModel.destroySec();
    }
}

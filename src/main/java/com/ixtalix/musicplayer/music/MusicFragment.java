/*
 * Shows the music tab: a horizontal row of five titles above a pager holding one
 * MusicInnerFragment per title. onCreate fills the title list, initView builds both the pager and
 * the title row from it in the same order, and tapping a title switches the pager to the page at
 * that index. The view model is the shared MusicViewModel instance, which onDestroy tears down.
 */
package com.ixtalix.musicplayer.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.base.BasePagerAdapter;
import com.ixtalix.musicplayer.databinding.FragmentMusicBinding;
import com.ixtalix.musicplayer.music.adapter.MusicTitleAdapter;
import com.ixtalix.musicplayer.music.view.MusicInnerFragment;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseFragment<FragmentMusicBinding, MusicViewModel> {

    public final List<String> musicPagerTitle = new ArrayList<>();

    /**
     * Attaches an empty argument Bundle; no values are passed to the fragment.
     */
    public static MusicFragment newInstance() {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Clearing first guarantees exactly these five titles even if the list already held
        // entries.
        musicPagerTitle.clear();
        //绘制title
        musicPagerTitle.add("Songs");
        musicPagerTitle.add("Playlists");
        musicPagerTitle.add("Albums");
        musicPagerTitle.add("Artists");
        musicPagerTitle.add("Folders");
    }

    @Override
    public void initView() {
        // Refresh and load-more are turned off and pure scroll mode is on, so the layout only
        // gives an over-scroll bounce around the pager.
        vBinding.refreshLayout.setEnableRefresh(false);
        vBinding.refreshLayout.setEnableOverScrollDrag(true);
        vBinding.refreshLayout.setHeaderMaxDragRate(5.0f);
        vBinding.refreshLayout.setFooterMaxDragRate(5.0f);
        vBinding.refreshLayout.setDragRate(0.1f);
        vBinding.refreshLayout.setEnablePureScrollMode(true);
        vBinding.refreshLayout.setEnableLoadMore(false);
        vBinding.refreshLayout.setEnableOverScrollBounce(true);
        vBinding.refreshLayout.setEnableNestedScroll(true);

        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getChildFragmentManager());
        // Pages are added in title order, so page index and title index match; the title click
        // handler relies on this.
        for (String title : musicPagerTitle) {
            basePagerAdapter.addFragment(MusicInnerFragment.newInstance(title), title);
        }
        vBinding.musicInnerPager.setAdapter(basePagerAdapter);

        //设置title
        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(getContext());
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vBinding.musicTitleRecyclerView.setLayoutManager(titleLayoutManager);
        //设置点击title切换的回调
        MusicTitleAdapter musicTitleAdapter = new MusicTitleAdapter(getContext(), musicPagerTitle, position -> {
            //切换界面
            vBinding.musicInnerPager.setCurrentItem(position, false);
        });
        // The adapter reports the tapped index, and setCurrentItem jumps straight to that page
        // without a scroll animation.
        vBinding.musicTitleRecyclerView.setAdapter(musicTitleAdapter);
    }

    @Override
    public void dataBinding() {

    }

    @Override
    public void initClickListener() {

    }

    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        // Uses the shared MusicViewModel instance instead of the provider passed in.
        vModel = MusicViewModel.getInstance();
    }

    @Override
    public View initVBinding(LayoutInflater inflater, ViewGroup container) {
        vBinding = FragmentMusicBinding.inflate(inflater, container, false);
        return vBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The shared view model is destroyed before the fragment itself, each time this fragment
        // is destroyed.
        vModel.destroy();
        super.onDestroy();
    }
}

/*
 * Shows a two-page video screen: one page lists all videos and the other lists video folders, with
 * two selectable tabs and a pager to switch between them. A sort-style button appears only on the
 * all-videos page. initView fills the pager with two VideoInnerFragment pages keyed "video_all"
 * and "video_folder". The tab handlers keep tab selection, pager page and button visibility in
 * step. The button's icon follows the view model's sortStyle value, and the view model taken in
 * initVModel is destroyed in onDestroy.
 */
package com.ixtalix.musicplayer.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.base.BasePagerAdapter;
import com.ixtalix.musicplayer.databinding.FragmentVideoBinding;
import com.ixtalix.musicplayer.video.view.VideoInnerFragment;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class VideoFragment extends BaseFragment<FragmentVideoBinding, VideoViewModel> {
    public static VideoFragment newInstance() {
        final VideoFragment fragment = new VideoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void initView() {
        // The starting selection matches pager page 0, the first fragment added below.
        vBinding.allVideo.setSelected(true);
        vBinding.videoFolder.setSelected(false);
        final BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager());
        // The order of addFragment calls fixes the page indices: 0 is all videos and 1 is folders.
        // The tab handlers rely on these indices through setCurrentItem.
        adapter.addFragment(VideoInnerFragment.newInstance("video_all"), "video_all");
        adapter.addFragment(VideoInnerFragment.newInstance("video_folder"), "video_folder");
        vBinding.videoInnerPager.setAdapter(adapter);
    }

    @Override
    public void initClickListener() {
        vBinding.allVideo.setOnClickListener((v) -> {
            // Tapping the tab that is already active returns early, so the pager and button stay
            // as they are.
            if (vBinding.allVideo.isSelected()) return;
            vBinding.allVideo.setSelected(true);
            vBinding.videoFolder.setSelected(false);
            vBinding.videoInnerPager.setCurrentItem(0);
            vBinding.videoSortStyle.setVisibility(View.VISIBLE);
        });
        vBinding.videoFolder.setOnClickListener((v) -> {
            if (vBinding.videoFolder.isSelected()) return;
            vBinding.videoFolder.setSelected(true);
            vBinding.allVideo.setSelected(false);
            vBinding.videoInnerPager.setCurrentItem(1);
            // The sort button is hidden on the folder page and shown again only by the all-videos
            // tab handler.
            vBinding.videoSortStyle.setVisibility(View.GONE);
        });
        vBinding.videoSortStyle.setOnClickListener((v) -> {
            vModel.changeSortStyle();
        });
    }

    @Override
    public void initVModel(@Nullable ViewModelProvider viewModelProvider) {
        // The provider argument is ignored. vModel always comes from VideoViewModel.getInstance(),
        // and that is the object onDestroy calls destroy() on.
        this.vModel = VideoViewModel.getInstance();
    }

    @Override
    public View initVBinding(LayoutInflater inflater, ViewGroup container) {
        this.vBinding = FragmentVideoBinding.inflate(inflater, container, false);
        return this.vBinding.getRoot();
    }

    @Override
    public void dataBinding() {
        vModel.sortStyle.observe(this, (value) -> {
            // Only a value of 1 shows the list icon; every other value shows the grid icon.
            if (value == 1) { //list
                vBinding.videoSortStyle.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_list_style));
            } else {
                vBinding.videoSortStyle.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_grid_style));
            }
        });
    }

    @Override
    public void onDestroy() {
        this.vModel.destroy();
        super.onDestroy();
    }
}

/*
 * Lists the videos of one folder, named by the title stored in the fragment's arguments, under a
 * collapsed app bar whose toolbar shows that title. Each onResume asks the shared VideoViewModel
 * to load the folder, and the observer set up in dataBinding builds a new adapter when the loaded
 * list differs from the one shown. Tapping a video pauses the other player, records the folder and
 * index in the model, and opens VideoPlayerActivity. The "more" dialog either plays the whole
 * folder as audio or hands the delete to the model, and onActivityResult with request code 107
 * then confirms or fails that delete.
 */
package com.ixtalix.musicplayer.video.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.databinding.FragmentMusicSecBinding;
import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.tube.TubeViewModel;
import com.ixtalix.musicplayer.utils.BottomDialogUtil;
import com.ixtalix.musicplayer.utils.DialogUtil;
import com.ixtalix.musicplayer.video.VideoViewModel;
import com.ixtalix.musicplayer.video.adapter.VideoDateSmallAdapter;
import com.ixtalix.musicplayer.video.bean.VideoBean;
import com.blankj.utilcode.util.BarUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoSecFragment extends BaseFragment<FragmentMusicSecBinding, VideoViewModel> {
    /**
     * Replaced each time a different list arrives, and handed to the model on delete; it stays
     * null until the first non-null list is observed.
     */
    public VideoDateSmallAdapter adapter;
    /**
     * Read back in onCreate, this title names the folder both when loading and when telling the
     * model which video plays.
     */
    public String folderTitle;

    @Override
    public void initClickListener() {

    }

    /**
     * The title goes into the arguments bundle under "folder_title", which Android keeps across
     * fragment recreation, so onCreate can restore it.
     */
    public static VideoSecFragment newInstance(String folderTitle) {
        VideoSecFragment fragment = new VideoSecFragment();
        Bundle args = new Bundle();
        args.putString("folder_title", folderTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            folderTitle = getArguments().getString("folder_title");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another screen was in front; an
        // unchanged list produces an equal value, and the observer then keeps the current adapter.
        vModel.getCurrentFolderVideo(folderTitle);
    }

    @Override
    public void initView() {
        //禁用下拉刷新
        vBinding.refreshLayout.setEnableRefresh(false);
        //开启拖拽效果
        vBinding.refreshLayout.setEnableOverScrollDrag(true);
        //最大Header下拉高度
        vBinding.refreshLayout.setHeaderMaxDragRate(10F);
        //最大Footer上拉高度
        vBinding.refreshLayout.setFooterMaxDragRate(10F);
        //下拉Rate
        vBinding.refreshLayout.setDragRate(0.4F);
        //纯滚动模式
        vBinding.refreshLayout.setEnablePureScrollMode(true);
        //禁用上拉加载
        vBinding.refreshLayout.setEnableLoadMore(false);
        //开启弹跳效果
        vBinding.refreshLayout.setEnableOverScrollBounce(true);
        vBinding.refreshLayout.setEnableNestedScroll(true);

        // The cast assumes the host is an AppCompatActivity, so the toolbar becomes its action bar
        // with an up arrow.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(vBinding.toolBar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        ImmersionBar.with(this).fitsSystemWindows(false).init();
        BarUtils.addMarginTopEqualStatusBarHeight(vBinding.toolBar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        vBinding.playlistRecycler.setLayoutManager(layoutManager);

        // With the bar collapsed without animation and both header sections hidden, the list sits
        // directly below the toolbar that shows the folder name.
        vBinding.appBar.setExpanded(false, false);
        vBinding.headContainer.setVisibility(View.GONE);
        vBinding.topSecContainer.setVisibility(View.GONE);
        vBinding.collapsingText.setText(folderTitle);
    }

    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        // This uses the model's shared instance rather than the provider, so the folder list and
        // the playing video are shared with other screens that use getInstance.
        vModel = VideoViewModel.getInstance();
    }

    @Override
    public View initVBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        vBinding = FragmentMusicSecBinding.inflate(layoutInflater, viewGroup, false);
        return vBinding.getRoot();
    }

    @Override
    public void dataBinding() {
        vModel.currentFolderVideo.observe(this, videoBeans -> {
            if (videoBeans == null) return;

            // A new adapter is built only when none exists or the videos changed.
            if (vBinding.playlistRecycler.getAdapter() == null ||
                    !adapter.videoBeans.equals(videoBeans)) {
                // A copy: deletes remove the video from the folder's own list in the model too.
                adapter = new VideoDateSmallAdapter(getContext(), new ArrayList<>(videoBeans));
                adapter.setOnVideoClickListener(onVideoClickListener);
                // This replaces the LinearLayoutManager set in initView with the one the adapter
                // supplies.
                vBinding.playlistRecycler.setLayoutManager(adapter.getLayoutManager());
                vBinding.playlistRecycler.setAdapter(adapter);
            }
        });
    }

    public final VideoDateSmallAdapter.OnVideoClickListener onVideoClickListener = new VideoDateSmallAdapter.OnVideoClickListener() {
        @Override
        public void onMoreClick(VideoBean video,int index) {
            new BottomDialogUtil.Builder(getContext()).buildVideoBottomDialog(video, new DialogUtil.OnDialogButtonListener() {
                @Override
                public void onLeftClick() {
                    playAsAudio(video.id);
                }

                @Override
                public void onRightClick() {
                    deleteCurrentVideo(video,index);
                }
            }).show();
        }

        @Override
        public void baseClick(int index) {
            // As on the all-videos page: the other player is paused, so two do not sound at once.
            if (TubeViewModel.getInstance().simpleExoPlayer != null && TubeViewModel.getInstance().simpleExoPlayer.isPlaying()) {
                TubeViewModel.getInstance().pauseTubeIjk();
            }
            // The index is the position in the adapter's list, which the model reads together with
            // the folder title.
            vModel.setNowPlayVideo(folderTitle, index);
            startActivity(new Intent(getContext(), VideoPlayerActivity.class));
        }
    };


    //删除当前视频
    public final void deleteCurrentVideo(VideoBean video, int position) {
        // A detached fragment has no context for the model to work with, so nothing is deleted.
        if (getContext() == null) return;
        vModel.deleteCurrentVideo(this, video, null, adapter, position);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the delete confirmation request
        if (requestCode == 107) {
            if (resultCode == Activity.RESULT_OK) {
                // Any other result code, including a cancelled request, is treated as a failed
                // delete.
                vModel.confirmDelete(getContext());
            } else {
                vModel.failDelete(getContext());
            }
        }
    }

    //将当前文件夹声音全部作为音频
    public final void playAsAudio(long id) {
        if (vModel != null && getContext() != null) {
            ArrayList<VideoBean> videoBeanList = vModel.currentFolderVideo.getValue();
            if (videoBeanList != null && videoBeanList.size() > 0) {
                // Headers are left out, so position is the video's index among the videos.
                long[] allAudio = new long[videoBeanList.size()];
                // For example, given header, A, B, header, C and the id of C, allAudio becomes A,
                // B, C with count 3 and position 2. If the id is not found, position stays 0 and
                // playback starts at the first video.
                int position = 0, count = 0;
                for (int i = 0; i < videoBeanList.size(); i++) {
                    if (videoBeanList.get(i).viewType != 1) {
                        if (videoBeanList.get(i).id == id) {
                            position = count;
                        }
                        allAudio[count++] = videoBeanList.get(i).id;
                    }
                }
                // copyOf trims the unused zero slots left at the end of the array by the skipped
                // header rows.
                MusicPlayManager.playAll(getContext(), Arrays.copyOf(allAudio, count), position, -1, IdType.Video, false);
            }
        }
    }


}

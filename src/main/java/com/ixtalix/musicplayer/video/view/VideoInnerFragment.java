/*
 * Fragment that lists either all videos or video folders, chosen by the "video_type" argument read
 * in onCreate. onStart and pull-to-refresh ask the VideoViewModel to load, and the LiveData
 * observers set up in dataBinding build the RecyclerView adapter when results arrive and end the
 * refresh animation. For videos, the sortStyle LiveData switches between a small date-grouped
 * adapter and a big linear one. One click listener serves both video adapters: a row tap opens
 * VideoPlayerActivity, and the more button offers play-as-audio or delete. A delete finishes in
 * onActivityResult under request code 107.
 */
package com.ixtalix.musicplayer.video.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.databinding.FragmentInnerVideoBinding;
import com.ixtalix.musicplayer.main.MainActivity;
import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.tube.TubeViewModel;
import com.ixtalix.musicplayer.utils.BottomDialogUtil;
import com.ixtalix.musicplayer.utils.DialogUtil;
import com.ixtalix.musicplayer.video.VideoViewModel;
import com.ixtalix.musicplayer.video.adapter.VideoBigAdapter;
import com.ixtalix.musicplayer.video.adapter.VideoDateSmallAdapter;
import com.ixtalix.musicplayer.video.adapter.VideoFolderAdapter;
import com.ixtalix.musicplayer.video.bean.VideoBean;

import java.util.ArrayList;
import java.util.Arrays;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class VideoInnerFragment extends BaseFragment<FragmentInnerVideoBinding, VideoViewModel> {

    public VideoBigAdapter videoBigAdapter;
    public VideoDateSmallAdapter videoDateSmallAdapter;
    /**
     * The default is used when the fragment has no arguments bundle; only "video_all" gets the
     * video observers in dataBinding, and any other value gets the folder observers.
     */
    public String videoType = "video_all";

    /**
     * The type goes into the arguments bundle, which Android restores when it re-creates the
     * fragment, so onCreate can read it back.
     */
    public static VideoInnerFragment newInstance(String type) {
        VideoInnerFragment fragment = new VideoInnerFragment();
        Bundle args = new Bundle();
        args.putString("video_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoType = getArguments().getString("video_type");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Data is reloaded every time the fragment starts, not only on the first start.
        loadData();
    }

    public final void loadData() {
        // "video_folder" loads folders, and every other type loads the full video list.
        if (videoType.equals("video_folder")) {
            vModel.getAllFolders();
        } else {
            vModel.getAllVideo(getContext());
        }
    }

    @Override
    public void initView() {
        vBinding.refreshHead.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.main_orange));
        vBinding.refreshLayout.setEnableLoadMore(false);
        vBinding.refreshLayout.setEnableRefresh(true);
        // A pull-to-refresh only starts a load; the observers in dataBinding end the refresh when
        // data arrives.
        vBinding.refreshLayout.setOnRefreshListener(refreshLayout -> loadData());
    }

    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        // The provider argument goes unused, and the model comes from VideoViewModel.getInstance()
        // instead.
        vModel = VideoViewModel.getInstance();
    }

    @Override
    public View initVBinding(LayoutInflater inflater, ViewGroup container) {
        vBinding = FragmentInnerVideoBinding.inflate(inflater, container, false);
        return vBinding.getRoot();
    }

    @Override
    public void initClickListener() {

    }

    @Override
    public void dataBinding() {
        if (videoType.equals("video_all")) {    //全部视频
            vModel.videoLiveData.observe(this, videoBeans -> {
                // A null or empty list ends the refresh as failed and keeps whatever adapter is
                // already shown.
                if (videoBeans == null || videoBeans.size() == 0) {
                    vBinding.refreshLayout.finishRefresh(false);
                    return;
                }
                vBinding.refreshLayout.finishRefresh(300);
                // An adapter is built only when none is set or the item count changed. For
                // example, if a reload returns 12 items where 12 were shown, the old adapter stays
                // even if the contents differ.
                if (vBinding.videoInnerRecyclerView.getAdapter() == null || vBinding.videoInnerRecyclerView.getAdapter().getItemCount() != videoBeans.size()) {
                    // A sortStyle of null or 1 picks the small date adapter with the layout
                    // manager it supplies; any other value picks the big adapter in a plain
                    // vertical list.
                    if (vModel.sortStyle.getValue() == null || vModel.sortStyle.getValue() == 1) {
                        videoDateSmallAdapter = new VideoDateSmallAdapter(getContext(), videoBeans);
                        videoDateSmallAdapter.setOnVideoClickListener(onVideoClickListener);
                        vBinding.videoInnerRecyclerView.setLayoutManager(videoDateSmallAdapter.getLayoutManager());
                        vBinding.videoInnerRecyclerView.setAdapter(videoDateSmallAdapter);
                    } else {
                        videoBigAdapter = new VideoBigAdapter(getContext(), videoBeans);
                        videoBigAdapter.setOnVideoClickListener(onVideoClickListener);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        vBinding.videoInnerRecyclerView.setLayoutManager(linearLayoutManager);
                        vBinding.videoInnerRecyclerView.setAdapter(videoBigAdapter);
                    }
                }
            });

            vModel.sortStyle.observe(this, integer -> {  //视频显示风格
                // With no video list loaded yet, only a load is requested, and the video observer
                // above then picks the adapter for the current style.
                if (vModel.videoLiveData.getValue() == null) {
                    vModel.getAllVideo(getContext());
                } else if (integer == 2) {  //显示风格大
                    // Re-emitting the style already shown returns here, keeping the current
                    // adapter instead of building a new one.
                    if (vBinding.videoInnerRecyclerView.getAdapter() instanceof VideoBigAdapter) {
                        return;
                    }
                    videoBigAdapter = new VideoBigAdapter(getContext(), vModel.videoLiveData.getValue());
                    videoBigAdapter.setOnVideoClickListener(onVideoClickListener);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    vBinding.videoInnerRecyclerView.setLayoutManager(linearLayoutManager);
                    vBinding.videoInnerRecyclerView.setAdapter(videoBigAdapter);
                } else {  //显示风格小
                    if (vBinding.videoInnerRecyclerView.getAdapter() instanceof VideoDateSmallAdapter) {
                        return;
                    }
                    videoDateSmallAdapter = new VideoDateSmallAdapter(getContext(), vModel.videoLiveData.getValue());
                    videoDateSmallAdapter.setOnVideoClickListener(onVideoClickListener);
                    vBinding.videoInnerRecyclerView.setLayoutManager(videoDateSmallAdapter.getLayoutManager());
                    vBinding.videoInnerRecyclerView.setAdapter(videoDateSmallAdapter);
                }
            });
        } else {    //获取全部文件夹
            vModel.allFolders.observe(this, videoFolderBeans -> {
                if (videoFolderBeans == null || videoFolderBeans.size() == 0) {
                    vBinding.refreshLayout.finishRefresh(false);
                    return;
                }
                vBinding.refreshLayout.finishRefresh(300);
                // The folder list follows the same rule: it is rebuilt only when no adapter is set
                // or the folder count changed.
                if (vBinding.videoInnerRecyclerView.getAdapter() == null || vBinding.videoInnerRecyclerView.getAdapter().getItemCount() != videoFolderBeans.size()) {
                    VideoFolderAdapter videoFolderAdapter = new VideoFolderAdapter(getContext(), videoFolderBeans);
                    videoFolderAdapter.setVideoFolderListener(folderPath -> {
                        // Navigation to a folder's videos happens only when the host is
                        // MainActivity; otherwise the tap is ignored.
                        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                            return;
                        }
                        ((MainActivity) getActivity()).replaceToVideoSecFragment(folderPath);
                    });
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    vBinding.videoInnerRecyclerView.setLayoutManager(linearLayoutManager);
                    vBinding.videoInnerRecyclerView.setAdapter(videoFolderAdapter);
                }
            });
        }
    }

    /**
     * Both VideoDateSmallAdapter and VideoBigAdapter are handed this same listener, so a video row
     * behaves the same in either style.
     */
    public final VideoDateSmallAdapter.OnVideoClickListener onVideoClickListener = new VideoDateSmallAdapter.OnVideoClickListener() {
        @Override
        public void onMoreClick(VideoBean data, int pos) {  //点击更多，弹出底部弹窗
            // The dialog's left button plays the video as audio, and the right button deletes it
            // at the adapter position it was opened from.
            new BottomDialogUtil
                    .Builder(getContext())
                    .buildVideoBottomDialog(data, new DialogUtil.OnDialogButtonListener() {
                        @Override
                        public void onLeftClick() {
                            playAsAudio(data.id);
                        }

                        @Override
                        public void onRightClick() {
                            deleteCurrentVideo(data, pos);
                        }
                    })
                    .show();
        }

        @Override
        public void baseClick(int pos) {
            // Before a video opens, the tube ExoPlayer is paused if it is currently playing.
            if (TubeViewModel.getInstance().simpleExoPlayer != null && TubeViewModel.getInstance().simpleExoPlayer.isPlaying()) {
                TubeViewModel.getInstance().pauseTubeIjk();
            }
            // The tapped position is stored under "video_all" before the player activity starts;
            // pos is the adapter position the adapter reports.
            vModel.setNowPlayVideo("video_all", pos);
            startActivity(new Intent(getContext(), VideoPlayerActivity.class));
        }
    };

    public final void deleteCurrentVideo(VideoBean data, int pos) {
        // A detached fragment has no context, so the deletion is skipped.
        if (getContext() == null) {
            return;
        }
        // Only the adapter on screen is passed: after a style switch both exist over the same
        // list, and each would remove the row from it.
        RecyclerView.Adapter<?> shown = vBinding.videoInnerRecyclerView.getAdapter();
        vModel.deleteCurrentVideo(this, data, shown == videoBigAdapter ? videoBigAdapter : null, shown == videoDateSmallAdapter ? videoDateSmallAdapter : null, pos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 107 completes a pending delete: RESULT_OK confirms it, and
        // any other result code, including cancel, calls failDelete.
        if (requestCode == 107) {   //删除视频的请求结果
            if (resultCode == Activity.RESULT_OK) {
                vModel.confirmDelete(getContext());
            } else {
                vModel.failDelete(getContext());
            }
        }
    }

    //作为音频播放
    public final void playAsAudio(long id) {
        // Nothing plays without a model, an attached context, or a loaded, non-empty video list.
        if (vModel == null || getContext() == null) {
            return;
        }
        ArrayList<VideoBean> temp = vModel.videoLiveData.getValue();
        if (temp == null || temp.size() <= 0) {
            return;
        }
        // Headers are left out, so position is the video's index among the videos. It stays 0
        // when the id is not found.
        long[] list = new long[temp.size()];
        int position = 0, count = 0;
        // For example, with rows [header, id 5, id 9, header, id 3] and id 3, list becomes [5, 9,
        // 3, 0, 0], count is 3 and position is 2.
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).viewType == 1) {
                continue;
            }
            if (temp.get(i).id == id) {
                position = count;
            }
            list[count++] = temp.get(i).id;
        }
        // Arrays.copyOf drops the unused tail slots left by skipped headers, so playAll gets
        // exactly count ids.
        MusicPlayManager.playAll(getContext(), Arrays.copyOf(list, count), position, -1, IdType.Video, false);
    }
}

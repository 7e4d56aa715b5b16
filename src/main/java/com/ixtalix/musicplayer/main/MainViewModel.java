/*
 * Holds the playback queue for the main screen as LiveData, choosing songs or videos by the
 * current play source. getQueueSongs reads the now-playing cursor on an IO thread, maps each row
 * to a bean, and posts the list to playLiveQueue or playLiveVideoQueue, where observers pick it
 * up. The ViewModel also keeps the TubeViewModel instance for its own lifetime and destroys it in
 * onCleared.
 */
package com.ixtalix.musicplayer.main;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixtalix.musicplayer.music.bean.SongBean;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.util.MusicService;
import com.ixtalix.musicplayer.music.util.NowPlayingCursor;
import com.ixtalix.musicplayer.tube.TubeViewModel;
import com.ixtalix.musicplayer.utils.AbcdUtil;
import com.ixtalix.musicplayer.video.bean.VideoBean;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;

public class MainViewModel extends ViewModel {
    /**
     * Receives song queues; only non-empty lists are posted, so an empty queue leaves the last
     * posted value in place.
     */
    public MutableLiveData<ArrayList<SongBean>> playLiveQueue =
            new MutableLiveData<>();

    public MutableLiveData<ArrayList<VideoBean>>
            playLiveVideoQueue =
            new MutableLiveData<>();

    /**
     * Taken from TubeViewModel.getInstance in the constructor and set to null in onCleared after
     * destroy, so it must not be used once this ViewModel is cleared.
     */
    public TubeViewModel tubeViewModel;

    public MainViewModel() {
        tubeViewModel = TubeViewModel.getInstance();
    }

    public void toggleCurrentLikeState() {
        MusicPlayManager.toggleCurrentLikeState();
    }

    /**
     * Only one branch runs per call: the video source fills playLiveVideoQueue, and any other
     * source reads the song cursor into playLiveQueue.
     */
    public void getQueueSongs(Context context) {
        //判断当前是否是video模式
        if (MusicPlayManager.getPlayMusicOrVideo() == MusicService.SOURCE_VIDEO) {
            ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<VideoBean>>() {
                @Override
                public ArrayList<VideoBean> doInBackground() {
                    ArrayList<VideoBean> videoList = new ArrayList<>();
                    NowPlayingCursor cursor = new NowPlayingCursor(context, MusicService.SOURCE_VIDEO);

                    if (cursor.moveToFirst()) {

                        do {

                            String videoTitle = cursor.getString(0);
                            long videoId = cursor.getLong(1);
                            long videoSize = cursor.getLong(2);
                            long videoDate = cursor.getLong(3);
                            // Column 4 holds seconds; multiplying gives milliseconds, so 215
                            // becomes 215000 before it is formatted into the duration string.
                            long videoDuration = cursor.getLong(4) * 1000;
                            String durationString =
                                    AbcdUtil.getNormalStringByTime(videoDuration);

                            VideoBean videoBean =
                                    new VideoBean(videoTitle, videoSize, "", videoDuration, videoId,
                                            videoDate, durationString);
                            videoList.add(videoBean);

                        } while (cursor.moveToNext());

                    }
                    // The cursor is closed on this IO thread after the last row is read, before
                    // the list is returned to onSuccess.
                    cursor.close();
                    return videoList;
                }

                @Override
                public void onSuccess(ArrayList<VideoBean> result) {
                    // postValue may be called from any thread and delivers the list to observers
                    // on the main thread.
                    if (result != null && result.size() > 0) {
                        playLiveVideoQueue.postValue(result);
                    }
                }

                @Override
                public void onCancel() {

                }

                // Failures and cancellations are dropped without any update, leaving both LiveData
                // values as they were.
                @Override
                public void onFail(Throwable t) {

                }
            });
        }
        else {
            ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<SongBean>>() {
                @Override
                public ArrayList<SongBean> doInBackground() {
                    ArrayList<SongBean> songList = new ArrayList<>();
                    NowPlayingCursor cursor = new NowPlayingCursor(context);

                    if (cursor.moveToFirst()) {

                        do {

                            // Columns are read by fixed index, so the cursor's column order must
                            // stay id, title, artist, album id, album title, duration, source,
                            // size.
                            long songId = cursor.getLong(0);
                            String songTitle = cursor.getString(1);
                            String songArtistName = cursor.getString(2);
                            long albumId = cursor.getLong(3);
                            String songAlbumTitle = cursor.getString(4);

                            int duration = cursor.getInt(5);

                            long dataSize = cursor.getInt(7);

                            int dataFrom = cursor.getInt(6);

                            // Cover bytes are loaded here for each song on the IO thread, so
                            // building the queue costs one cover lookup per row.
                            SongBean songBean = new SongBean(songId, albumId, dataSize, songTitle,
                                    songArtistName, songAlbumTitle, duration, dataFrom,
                                    AbcdUtil.getCoverByte(context, songId));


                            songList.add(songBean);
                        } while (cursor.moveToNext());

                    }
                    cursor.close();
                    return songList;
                }

                @Override
                public void onSuccess(ArrayList<SongBean> result) {
                    if (result != null && result.size() > 0) {
                        playLiveQueue.postValue(result);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable t) {

                }
            });
        }

    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Destroys the tube model when this ViewModel goes away; the field is null afterwards.
        tubeViewModel.destroy();
        tubeViewModel = null;
    }
}

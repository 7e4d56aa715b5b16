/*
 * Holds the state behind the tube screens: chart search results, the current playlist, and one
 * ExoPlayer that plays items from it. Searches and stream resolution go through the UTubeClient
 * server, whose callbacks write results into LiveData for fragments to observe. Playback steps
 * through the playlist with nextTube, preTube or loadRandom. Each of these resets the player,
 * picks a position, and then either plays a neighbour source already resolved in preAndNextUrl or
 * resolves the URL through getUrlIntoIjk. After each start, preloadPreAndNextVideo resolves the
 * wrapped-around previous and next items, so a later step can skip the network wait.
 */
package com.ixtalix.musicplayer.tube;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.base.BaseViewModel;
import com.ixtalix.musicplayer.tube.bean.TrendingBean;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import utb.zxcv.utube.UTubeClient;
import utb.zxcv.utube.UTubeServer;

public class TubeViewModel extends BaseViewModel {
    public MutableLiveData<HashMap<String, List<StreamInfoItem>>> liveTrendingBeans = new MutableLiveData<>();

    /**
     * Shared through getInstance. destroy sets it back to null, so the next getInstance builds a
     * fresh view model with empty state.
     */
    public static TubeViewModel instance;

    public void destroy() {
        if (simpleExoPlayer != null)
            simpleExoPlayer.release();
        simpleExoPlayer = null;
        instance = null;
    }

    public static TubeViewModel getInstance() {
        if (instance == null) {
            instance = new TubeViewModel();
        }
        return instance;
    }

    /**
     * Resets only the search state and results. The playlist, position and player are left as they
     * are.
     */
    public void destroySec() {
        searchState = 0;
        liveMusics.setValue(null);
        UTubeClient.Companion.getServer().cancelLastJob();
    }

    /**
     * Starts one playlist search per bean at once and collects the results in a map keyed by
     * keyWord, so observers get a single value per call. With two beans, the map is posted on the
     * second answer, whether that answer is a success, an empty result or a failure; the latter
     * two store an empty list.
     */
    public void getTopMusic(TrendingBean... trendingBeans) {
        final HashMap<String, List<StreamInfoItem>> liveTrending = new HashMap<>();
        // Counts the answered searches, since the map may hold fewer entries than beans.
        final int[] answered = {0};
        for (TrendingBean t : trendingBeans) {
            UTubeClient.Companion.getServer().search(t.keyWord, t.allNum, new UTubeServer.RequestListener<List<StreamInfoItem>>() {
                @Override
                public void onSuccess(List<StreamInfoItem> data) {
                    liveTrending.put(t.keyWord, data);
                    // Publishes once every bean's search has answered, whichever outcome comes last.
                    // postValue is used so the callback may run off the main thread.
                    if (++answered[0] >= trendingBeans.length) {
                        liveTrendingBeans.postValue(liveTrending);
                    }
                }

                @Override
                public void emptyResult() {
                    liveTrending.put(t.keyWord, new ArrayList<>());
                    if (++answered[0] >= trendingBeans.length) {
                        liveTrendingBeans.postValue(liveTrending);
                    }
                }

                @Override
                public void onFail() {
                    liveTrending.put(t.keyWord, new ArrayList<>());
                    if (++answered[0] >= trendingBeans.length) {
                        liveTrendingBeans.postValue(liveTrending);
                    }
                }
            }, "playlists");
        }

    }

    public MutableLiveData<List<StreamInfoItem>> liveMusics = new MutableLiveData<>();
    public final List<StreamInfoItem> currentPlaylist = new ArrayList<>();

    public List<StreamInfoItem> getPlayingList() {
        return currentPlaylist;
    }

    /**
     * A null list leaves the playlist empty. Slot 1, the current source, is kept, so nextTube and
     * preTube can still replay it while the list is empty.
     */
    public void setPlayingList(List<StreamInfoItem> playingList) {
        currentPlaylist.clear();
        // The cached neighbours belong to the old list.
        preAndNextUrl[0] = preAndNextUrl[2] = null;
        if (playingList != null) {
            currentPlaylist.addAll(playingList);
        }
    }

    /**
     * 0 until a searchMusic call answers, then 1 whatever the outcome. destroySec sets it back to
     * 0.
     */
    public int searchState = 0;

    /**
     * Replaces the playlist with the search results. Success and empty results post
     * currentPlaylist itself, so observers receive the live list object. Failure posts null
     * instead, which lets observers tell a failed search from an empty one.
     */
    public void searchMusic(TrendingBean trendingBean) {
        UTubeClient.Companion.getServer().search(trendingBean.keyWord, trendingBean.allNum, new UTubeServer.RequestListener<List<StreamInfoItem>>() {
            @Override
            public void onSuccess(List<StreamInfoItem> data) {
                searchState = 1;
                currentPlaylist.clear();
                preAndNextUrl[0] = preAndNextUrl[2] = null;
                currentPlaylist.addAll(data);
                liveMusics.postValue(currentPlaylist);
            }

            @Override
            public void emptyResult() {
                searchState = 1;
                currentPlaylist.clear();
                preAndNextUrl[0] = preAndNextUrl[2] = null;
                liveMusics.postValue(currentPlaylist);
            }

            @Override
            public void onFail() {
                searchState = 1;
                currentPlaylist.clear();
                preAndNextUrl[0] = preAndNextUrl[2] = null;
                liveMusics.postValue(null);
            }
        }, "playlists");
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public MutableLiveData<StreamInfoItem> liveStreamInfo = new MutableLiveData<>();
    public MutableLiveData<Boolean> isTubeLoading = new MutableLiveData<>();

    public SimpleExoPlayer simpleExoPlayer;
    /**
     * Index into currentPlaylist of the item playing. It is moved by clamping in initPlayVideo,
     * wraparound in nextTube and preTube, and the shift in removePosition.
     */
    public int currentPosition;
    public StreamInfoItem currentPlayStream;
    public boolean isIntercept = false;
    /**
     * The player is attached to at most one of these two at a time. playPage chooses which: 0
     * targets liveIjkView, 1 targets mainLiveIjkView.
     */
    public MutableLiveData<SimpleExoPlayer> liveIjkView = new MutableLiveData<>();
    public MutableLiveData<SimpleExoPlayer> mainLiveIjkView = new MutableLiveData<>();
    public int playPage = 0;

    /**
     * Set on the first ENDED state and cleared on the next READY, so one end of playback triggers
     * only one repeat or advance.
     */
    public boolean ended = false;

    /**
     * Expects a non-empty currentPlaylist. The player and its listener are built once and reused,
     * and the listener keeps the context of that first call for nextTube. Position is clamped:
     * with 5 items, -2 becomes 0 and 7 becomes 4. If the item at that index has a different URL,
     * streamInfo is inserted there and the rest shift right. No stream is requested here;
     * getUrlIntoIjk does that from currentPlayStream.
     */
    public void initPlayVideo(Context context, StreamInfoItem streamInfo, int position) {
        playPage = 0;
        resetState();
        if (simpleExoPlayer == null) {
            simpleExoPlayer = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(new DefaultTrackSelector(context)).setLoadControl(new DefaultLoadControl()).build();
            simpleExoPlayer.addListener(new Player.Listener() {
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // Shows the spinner only while buffering and not yet playing.
                    isTubeLoading.setValue(isLoading && !simpleExoPlayer.isPlaying());
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // The flag is consumed here, so only the first playing change after
                    // pauseTubeIjk can raise the spinner.
                    isTubeLoading.setValue(pauseFromUser && !isPlaying && simpleExoPlayer.isLoading());
                    pauseFromUser = false;
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == Player.STATE_READY) {
                        ended = false;
                        isTubeLoading.setValue(false);
                        // playPage decides which view receives the player; ijkToMain and ijkToTube
                        // change it.
                        if (playPage == 0) {
                            mainLiveIjkView.setValue(null);
                            liveIjkView.setValue(simpleExoPlayer);
                        } else {
                            liveIjkView.setValue(null);
                            mainLiveIjkView.setValue(simpleExoPlayer);
                        }
                    } else if (playbackState == Player.STATE_ENDED) {
                        if (!ended) {
                            // Mode 2 restarts the same item. Any other mode, including unset, goes
                            // to nextTube, which itself switches to loadRandom in mode 1.
                            if (tubePlayMode.getValue() != null && tubePlayMode.getValue() == 2) {
                                simpleExoPlayer.seekTo(0);
                            } else {
                                nextTube(context);
                            }
                            ended = true;
                        }
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    isTubeLoading.setValue(false);
                }
            });
        }
        if (position < 0) {
            currentPosition = 0;
        } else if (position >= currentPlaylist.size()) {
            currentPosition = currentPlaylist.size() - 1;
        } else {
            currentPosition = position;
        }

        if (!currentPlaylist.get(currentPosition).getUrl().equals(streamInfo.getUrl()))
            currentPlaylist.add(currentPosition, streamInfo);
        currentPlayStream = streamInfo;
        liveStreamInfo.setValue(streamInfo);
    }

    // Sources for the previous, current and next item
    public final MediaSource[] preAndNextUrl = new MediaSource[3];

    /**
     * Every change of item starts here. Both views lose the player and all three slots are
     * emptied. The spinner is shown until READY or a failure clears it. Callers that want to keep
     * cached sources must copy preAndNextUrl before calling.
     */
    public final void resetState() {
        liveIjkView.setValue(null);
        mainLiveIjkView.setValue(null);
        preAndNextUrl[0] = null;
        preAndNextUrl[1] = null;
        preAndNextUrl[2] = null;
        if (simpleExoPlayer != null) {
            if (simpleExoPlayer.isPlaying())
                simpleExoPlayer.stop();
            simpleExoPlayer.setPlayWhenReady(false);
        }
        isTubeLoading.setValue(true);
    }

    /**
     * With 5 items at position 4, the position wraps to 0. If the next source is already resolved,
     * it plays at once and the window shifts left: the old current becomes previous, and only the
     * new next is fetched. Otherwise the URL is resolved first.
     */
    public void nextTube(Context context) {
        if (simpleExoPlayer == null) return;
        // resetState clears the cached sources, so they are read from this copy.
        final MediaSource[] cached = preAndNextUrl.clone();
        resetState();
        // With an empty playlist there is nothing to advance to, so the current source, if any, is
        // replayed.
        if (currentPlaylist.size() == 0) {
            if (cached[1] != null) {
                preAndNextUrl[1] = cached[1];
                simpleExoPlayer.setPlayWhenReady(true);
                simpleExoPlayer.prepare(preAndNextUrl[1]);
            }
            return;
        }
        if (tubePlayMode.getValue() != null && tubePlayMode.getValue() == 1) {
            loadRandom(context);
            return;
        }
        if (currentPosition >= currentPlaylist.size() - 1) {
            currentPosition = 0;
        } else {
            currentPosition++;
        }
        currentPlayStream = currentPlaylist.get(currentPosition);
        liveStreamInfo.setValue(currentPlayStream);
        if (cached[2] != null) {
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.prepare(cached[2]);
            preAndNextUrl[0] = cached[1];
            preAndNextUrl[1] = cached[2];
            preAndNextUrl[2] = null;
            preloadPreAndNextVideo(context);
        } else {
            getUrlIntoIjk(context);
        }
    }

    /**
     * Mirrors nextTube. Position 0 wraps to the last index, and a cached previous source shifts
     * the window right, so the old current becomes next.
     */
    public void preTube(Context context) {
        if (simpleExoPlayer == null) return;
        // resetState clears the cached sources, so they are read from this copy.
        final MediaSource[] cached = preAndNextUrl.clone();
        resetState();
        if (currentPlaylist.size() == 0) {
            if (cached[1] != null) {
                preAndNextUrl[1] = cached[1];
                simpleExoPlayer.setPlayWhenReady(true);
                simpleExoPlayer.prepare(preAndNextUrl[1]);
            }
            return;
        }
        if (tubePlayMode.getValue() != null && tubePlayMode.getValue() == 1) {
            loadRandom(context);
            return;
        }

        if (currentPosition <= 0) {
            currentPosition = currentPlaylist.size() - 1;
        } else {
            currentPosition--;
        }
        currentPlayStream = currentPlaylist.get(currentPosition);
        liveStreamInfo.setValue(currentPlayStream);
        if (cached[0] != null) {
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.prepare(cached[0]);
            preAndNextUrl[2] = cached[1];
            preAndNextUrl[1] = cached[0];
            preAndNextUrl[0] = null;
            preloadPreAndNextVideo(context);
        } else {
            getUrlIntoIjk(context);
        }

    }

    /**
     * resetState has emptied every slot, so the chosen item is always resolved from its URL. With
     * one item the loop never runs and that item is replayed.
     */
    public final void loadRandom(Context context) {
        if (simpleExoPlayer == null) return;
        resetState();
        final int oriPos = currentPosition;
        int randomPos = oriPos;
        // Pick a different item unless there is only one
        while (randomPos == oriPos && currentPlaylist.size() > 1)
            randomPos = new Random().nextInt(currentPlaylist.size());

        currentPosition = randomPos;
        currentPlayStream = currentPlaylist.get(currentPosition);
        liveStreamInfo.setValue(currentPlayStream);
        getUrlIntoIjk(context);
    }

    /**
     * Resolves currentPlayStream's URL into a source. On success it plays the source and stores it
     * as the current slot, then prefetches the neighbours. A needShowRate of -1 is left as is; any
     * other value counts one more started item. On failure only the spinner is hidden.
     */
    public void getUrlIntoIjk(Context context) {
        UTubeClient.Companion.getServer().getVideoInfo(currentPlayStream.getUrl(), context, new UTubeServer.ParseVideoListener() {
            @Override
            public void onSuccess(MediaSource data) {
                // destroy may have released the player while the request was pending.
                if (simpleExoPlayer == null) return;
                simpleExoPlayer.setPlayWhenReady(true);
                simpleExoPlayer.prepare(data);
                if (AbcdPlayerApp.needShowRate != -1) AbcdPlayerApp.needShowRate++;
                preAndNextUrl[1] = data;
                preloadPreAndNextVideo(context);
            }

            @Override
            public void onFail() {
                isTubeLoading.setValue(false);
            }
        }, true);
    }

    // 0 = in order, 1 = shuffle, 2 = repeat current item
    public final MutableLiveData<Integer> tubePlayMode = new MutableLiveData<>();

    /**
     * Cycles through the modes: unset or 0 becomes 1, 1 becomes 2, and 2 becomes 0. Returns the
     * new mode.
     */
    public int togglePlayMode() {
        if (tubePlayMode.getValue() == null || tubePlayMode.getValue() == 0) {
            tubePlayMode.setValue(1);
            return 1;
        } else if (tubePlayMode.getValue() == 1) {
            tubePlayMode.setValue(2);
            return 2;
        } else {
            tubePlayMode.setValue(0);
            return 0;
        }
    }

    /**
     * Neighbours wrap around. With 3 items at position 0, previous is index 2 and next is index 1;
     * with one item, both are the current item itself. Only empty slots are fetched, and each
     * result is written into its slot whenever it arrives.
     */
    public final void preloadPreAndNextVideo(Context context) {
        if (currentPlaylist.size() == 0) {
            preAndNextUrl[0] = null;
            preAndNextUrl[2] = null;
            return;
        }
        // Shuffle mode keeps no neighbours, since loadRandom never reads them.
        if (tubePlayMode.getValue() != null && tubePlayMode.getValue() != 0 && tubePlayMode.getValue() != 2) {
            preAndNextUrl[0] = null;
            preAndNextUrl[2] = null;
            return;
        }
        String preUrl;
        String nextUrl;
        if (currentPosition == 0) {
            preUrl = currentPlaylist.get(currentPlaylist.size() - 1).getUrl();
        } else {
            preUrl = currentPlaylist.get(currentPosition - 1).getUrl();
        }
        if (currentPosition == currentPlaylist.size() - 1) {
            nextUrl = currentPlaylist.get(0).getUrl();
        } else {
            nextUrl = currentPlaylist.get(currentPosition + 1).getUrl();
        }

        // Becomes false once a next-item request is issued here. It is then passed as the last
        // argument of the previous-item request, while every other request in this class passes
        // true.
        boolean cached = true;

        if (preAndNextUrl[2] == null) {
            cached = false;
            UTubeClient.Companion.getServer().getVideoInfo(nextUrl, context, new UTubeServer.ParseVideoListener() {
                @Override
                public void onSuccess(MediaSource data) {
                    preAndNextUrl[2] = data;
                }

                @Override
                public void onFail() {
                    preAndNextUrl[2] = null;
                }
            }, true);
        }
        if (preAndNextUrl[0] == null) {
            UTubeClient.Companion.getServer().getVideoInfo(preUrl, context, new UTubeServer.ParseVideoListener() {
                @Override
                public void onSuccess(MediaSource data) {
                    preAndNextUrl[0] = data;
                }

                @Override
                public void onFail() {
                    preAndNextUrl[0] = null;
                }
            }, cached);
        }
    }

    public boolean isTubePlaying() {
        return simpleExoPlayer != null && simpleExoPlayer.isPlaying();
    }

    public boolean pauseFromUser = false;

    /**
     * pauseFromUser tells onIsPlayingChanged that the coming change came from this call.
     */
    public void pauseTubeIjk() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            pauseFromUser = true;
        }
    }

    public void playTubeIjk() {
        if (simpleExoPlayer != null)
            simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Moves the player to the main view. If the player is not attached yet, only playPage changes,
     * and the next READY attaches it to the right view.
     */
    public void ijkToMain() {
        playPage = 1;
        if (liveIjkView.getValue() != null) {
            liveIjkView.setValue(null);
            mainLiveIjkView.setValue(simpleExoPlayer);
        }
    }

    public void ijkToTube() {
        playPage = 0;
        if (mainLiveIjkView.getValue() != null) {
            mainLiveIjkView.setValue(null);
            liveIjkView.setValue(simpleExoPlayer);
        }
    }

    /**
     * Positions out of range are ignored. Removing the playing item first advances with nextTube,
     * and the later index shift keeps that new item: with current 2 and position 2, nextTube moves
     * to 3, and removal brings it back to 2. Removing the last item wraps to 0, which needs no
     * shift. Removing a neighbour clears its slot and refetches.
     */
    public void removePosition(Context context, int position) {
        if (position < 0 || position >= currentPlaylist.size()) return;
        boolean needReload = false;
        if (position == currentPosition) {
            nextTube(context);
            // The previous slot now holds the removed item's source.
            preAndNextUrl[0] = null;
            // A resolve still pending prefetches by itself; a refetch here would cancel it.
            needReload = preAndNextUrl[1] != null;
        } else {
            if (position == currentPosition - 1 || currentPosition == 0 && position == currentPlaylist.size() - 1) {
                preAndNextUrl[0] = null;
                needReload = true;
            }
            if (position == currentPosition + 1 || currentPosition == currentPlaylist.size() - 1 && position == 0) {
                preAndNextUrl[2] = null;
                needReload = true;
            }
        }
        currentPlaylist.remove(position);
        // Items after the removed one move down by one, so the index follows its item: with
        // current 3 and position 1, current becomes 2.
        if (currentPosition > position) {
            currentPosition--;
        }
        if (needReload) preloadPreAndNextVideo(context);
    }
}

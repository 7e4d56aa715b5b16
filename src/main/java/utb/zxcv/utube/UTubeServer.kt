/*
 * Runs search, playlist and stream lookups through the NewPipe extractor and reports each outcome
 * to a listener. A search is launched on a main-thread scope and fetched on the IO dispatcher.
 * handleResult then passes the first playlist found to parsePlaylist, which fetches that playlist
 * on a second scope and delivers up to needNum stream items. getVideoInfo fetches one stream and
 * turns it into an ExoPlayer MediaSource through VideoPlaybackResolver. Each launch attaches a
 * handler that maps a thrown exception to onFail.
 */
package utb.zxcv.utube

import android.content.Context
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.playlist.PlaylistInfo
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.search.SearchExtractor
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.VideoStream

class UTubeServer {

    /**
     * Each new search or parse overwrites these without cancelling the job already held;
     * cancelLastJob reads them.
     */
    var searchJob: Job? = null
    var parsePlaylistJob: Job? = null

    /**
     * Bound to the main dispatcher, so listener callbacks run on the main thread, while the fetch
     * functions switch to IO with withContext.
     */
    val searchCoroutineScope by lazy {
        CoroutineScope(MainScope().coroutineContext)
    }

    val playlistCoroutineScope by lazy {
        CoroutineScope(MainScope().coroutineContext)
    }

    /**
     * This is a var because a cancelled scope cannot launch again, so getVideoInfo replaces it
     * after cancelling.
     */
    var videoInfoCoroutineScope = CoroutineScope(MainScope().coroutineContext)

    fun search(keyWord: String, needNum: Int, listener: RequestListener<List<StreamInfoItem>>, vararg filter: String) {
        val filterList = ArrayList<String>()
        filter.forEach {
            filterList.add(it)
        }

        // Cancellation exceptions never reach this handler, so a cancelled search calls no
        // listener method at all.
        searchJob = searchCoroutineScope.launch(CoroutineExceptionHandler { _, throwable ->
            listener.onFail()
        }) {
            val result = getSearchInfo(keyWord, filterList)
            handleResult(result, needNum, listener)
        }

    }

    fun handleResult(
        searchInfo: SearchInfo,
        needNum: Int,
        listener: RequestListener<List<StreamInfoItem>>
    ) {
        if (searchInfo.errors.isNotEmpty()) {
            // A lone NothingFoundException is not treated as a failure, so the empty check below
            // reports emptyResult instead; errors such as [NothingFoundException, IOException]
            // still lead to onFail.
            if (!(searchInfo.errors.size == 1 && searchInfo.errors[0] is SearchExtractor.NothingFoundException)) {
                listener.onFail()
                return
            }
        }
        val result: MutableList<InfoItem>? = searchInfo.relatedItems

        if (result.isNullOrEmpty()) {
            listener.emptyResult()
            return
        }

        // Only the first playlist found in the search results is parsed; with none the result is empty
        for (next in result) {
            if (next is PlaylistInfoItem) {
                val url = next.url
                // parsePlaylist launches on its own scope and returns at once, so this search job
                // ends before the playlist arrives.
                parsePlaylist(url, needNum, listener)
                return
            }
        }
        listener.emptyResult()
    }


    suspend fun getPlaylistInfo(url: String): PlaylistInfo = withContext(Dispatchers.IO) {
        return@withContext PlaylistInfo.getInfo(NewPipe.getService(UTubeClient.SERVICE_ID), url)
    }

    suspend fun getSearchInfo(keyWord: String, filter: List<String>): SearchInfo = withContext(Dispatchers.IO) {
        return@withContext SearchInfo.getInfo(
            NewPipe.getService(UTubeClient.SERVICE_ID),
            NewPipe.getService(UTubeClient.SERVICE_ID).searchQHFactory.fromQuery(keyWord, filter, "")
        )
    }

    fun handlePlaylistResult(
        playlistInfo: PlaylistInfo,
        needNum: Int,
        listener: RequestListener<List<StreamInfoItem>>
    ) {
        // This applies the same tolerance for a single NothingFoundException as handleResult.
        if (!playlistInfo.errors.isNullOrEmpty()) {
            if (!(playlistInfo.errors.size == 1 && playlistInfo.errors[0] is SearchExtractor.NothingFoundException)) {
                listener.onFail()
                return
            }
        }
        val tempList = playlistInfo.relatedItems

        if (tempList.isNullOrEmpty()) {
            listener.emptyResult()
            return
        }

        val realList = ArrayList<StreamInfoItem>()

        // A needNum of -1 means no limit
        for (item in tempList) {
            // Non-stream items are skipped and do not count toward the limit; with needNum 2 and
            // items [stream, playlist, stream, stream], the first two streams are returned.
            if (item is StreamInfoItem) {
                realList.add(item)
                if (needNum != -1 && realList.size >= needNum) {
                    break
                }
            }
        }

        // This can be an empty list when no item was a StreamInfoItem, and it is still reported
        // through onSuccess rather than emptyResult.
        listener.onSuccess(realList)
    }

    fun parsePlaylist(url: String, needNum: Int, listener: RequestListener<List<StreamInfoItem>>) {
        parsePlaylistJob = playlistCoroutineScope.launch(CoroutineExceptionHandler { _, exception ->
            listener.onFail()
        }) {
            val playlistInfo = getPlaylistInfo(url)
            handlePlaylistResult(playlistInfo, needNum, listener)
        }
    }

    fun cancelLastJob() {
        // If the search is still active, only it is cancelled; otherwise an active playlist parse
        // is cancelled. Nothing happens while searchJob is null.
        searchJob?.let {
            if (it.isActive) {
                it.cancel()
            } else {
                parsePlaylistJob?.let { job ->
                    if (job.isActive) {
                        job.cancel()
                    }
                }
            }
        }
    }

    fun getVideoInfo(url: String, context: Context, listener: ParseVideoListener, cancelPrevious: Boolean) {
        //取消上一次job
        if (cancelPrevious) {
            // Cancelling the whole scope stops every earlier video lookup still running, not just
            // the most recent one.
            videoInfoCoroutineScope.cancel()
            videoInfoCoroutineScope = CoroutineScope(MainScope().coroutineContext)
        }


        //开启本次job
        videoInfoCoroutineScope.launch(CoroutineExceptionHandler { _, throwable ->
            listener.onFail()
        }) {
            val info = getStreamInfo(url)
            // getStreamInfo fetched on IO, but this resolution runs back on the main thread.
            val result = resolverUrl(context, info)
            if (result == null) {
                listener.onFail()
            } else {
                listener.onSuccess(result)
            }
        }
    }

    fun resolverUrl(context: Context, streamInfo: StreamInfo): MediaSource? {
        // A new bandwidth meter, data source and resolver are built on each call.
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        val dataSource = PlayerDataSource(context, UTubeClient.USER_AGENT, bandwidthMeter)
        val resolver = VideoPlaybackResolver(context, dataSource, getQualityResolver(context))
        return resolver.resolve(streamInfo)
    }

    suspend fun getStreamInfo(url: String): StreamInfo = withContext(Dispatchers.IO) {
        return@withContext StreamInfo.getInfo(NewPipe.getService(UTubeClient.SERVICE_ID), url)
    }

    /**
     * Adapts ListHelper to the resolver's interface, capturing context so it can be used when a
     * resolution index is chosen.
     */
    fun getQualityResolver(context: Context): VideoPlaybackResolver.QualityResolver {
        return object : VideoPlaybackResolver.QualityResolver {
            override fun getDefaultResolutionIndex(sortedVideos: List<VideoStream>): Int {
                return ListHelper.getDefaultResolutionIndex(context, sortedVideos)
            }

            override fun getOverrideResolutionIndex(sortedVideos: List<VideoStream>, playbackQuality: String): Int {
                return ListHelper.getResolutionIndex(context, sortedVideos, playbackQuality)
            }
        }
    }

    interface BaseRequestListener {
        fun onFail()
    }

    /**
     * Exactly one of onSuccess, emptyResult or onFail is called per request that is not cancelled.
     */
    interface RequestListener<T> : BaseRequestListener {
        fun onSuccess(t: T)

        fun emptyResult()
    }

    interface ParseVideoListener : BaseRequestListener {
        fun onSuccess(result: MediaSource)
    }

}

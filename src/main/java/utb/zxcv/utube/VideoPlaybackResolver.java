package utb.zxcv.utube;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one video stream of a StreamInfo and builds the player's source for it. Does no network
 * work, so it may run on the main thread.
 */
public class VideoPlaybackResolver {

    public interface QualityResolver {
        int getDefaultResolutionIndex(List<VideoStream> sortedVideos);

        int getOverrideResolutionIndex(List<VideoStream> sortedVideos, String playbackQuality);
    }

    private final PlayerDataSource dataSource;
    private final QualityResolver qualityResolver;

    public VideoPlaybackResolver(Context context, PlayerDataSource dataSource, QualityResolver qualityResolver) {
        this.dataSource = dataSource;
        this.qualityResolver = qualityResolver;
    }

    /**
     * Null when the stream has nothing playable.
     */
    @Nullable
    public MediaSource resolve(StreamInfo info) {
        List<VideoStream> sortedVideos = new ArrayList<>(info.getVideoStreams());
        // Highest resolution first
        sortedVideos.sort((a, b) -> ListHelper.resolutionOf(b) - ListHelper.resolutionOf(a));
        int index = qualityResolver.getDefaultResolutionIndex(sortedVideos);
        if (index < 0 || index >= sortedVideos.size()) return null;
        return new ProgressiveMediaSource.Factory(dataSource.getMediaDataSourceFactory())
                .createMediaSource(MediaItem.fromUri(sortedVideos.get(index).getUrl()));
    }
}

package utb.zxcv.utube;

import android.content.Context;

import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.List;

/**
 * Chooses a resolution in a list of video streams sorted highest first.
 */
public final class ListHelper {

    public static final String DEFAULT_RESOLUTION = "720p";

    private ListHelper() {
    }

    public static int getDefaultResolutionIndex(Context context, List<VideoStream> videos) {
        return getResolutionIndex(context, videos, DEFAULT_RESOLUTION);
    }

    /**
     * The stream of that label; else the highest one below it; else the lowest; -1 for no stream.
     */
    public static int getResolutionIndex(Context context, List<VideoStream> videos, String quality) {
        int wanted = number(quality);
        for (int i = 0; i < videos.size(); i++) {
            if (resolutionOf(videos.get(i)) <= wanted) return i;
        }
        return videos.size() - 1;
    }

    static int resolutionOf(VideoStream video) {
        return number(video.getResolution());
    }

    /** "720p60" gives 720; no leading digits give 0. */
    private static int number(String label) {
        int n = 0;
        for (int i = 0; label != null && i < label.length() && Character.isDigit(label.charAt(i)); i++) {
            n = n * 10 + label.charAt(i) - '0';
        }
        return n;
    }
}

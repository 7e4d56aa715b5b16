package tv.danmaku.ijk.media.player;

/**
 * Stands in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), which is not served by any
 * reachable registry. Only the three listener interfaces the video player passes to IjkVideoView
 * are here; IjkVideoView plays on android.media.MediaPlayer and calls them.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}

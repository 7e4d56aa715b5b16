/*
 * Builds one media DataSource.Factory at construction and hands out that same factory on every
 * call. HTTP reads carry the given user agent and report their transfers to the bandwidth meter.
 */
package utb.zxcv.utube;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

/**
 * Where the player reads media from: HTTP with the app's user agent, measured by the bandwidth meter.
 */
public class PlayerDataSource {

    private final DataSource.Factory mediaDataSourceFactory;

    public PlayerDataSource(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(bandwidthMeter);
        // DefaultDataSource reads local URIs, such as file and content, itself, and uses the HTTP
        // factory only for network URIs.
        mediaDataSourceFactory = new DefaultDataSource.Factory(context, http);
    }

    public DataSource.Factory getMediaDataSourceFactory() {
        return mediaDataSourceFactory;
    }
}

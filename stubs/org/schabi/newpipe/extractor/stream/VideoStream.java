/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.stream;

/** One playable encoding of a stream. */
public class VideoStream {

    private final String url;
    private final String resolution;

    public VideoStream(String url, String resolution) {
        this.url = url;
        this.resolution = resolution;
    }

    public String getUrl() {
        return url;
    }

    /** A label such as "720p". */
    public String getResolution() {
        return resolution;
    }
}

/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

/** One entry of a result list: a stream or a playlist. */
public class InfoItem {

    private final String name;
    private final String url;
    private final String thumbnailUrl;

    public InfoItem(String name, String url, String thumbnailUrl) {
        this.name = name;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}

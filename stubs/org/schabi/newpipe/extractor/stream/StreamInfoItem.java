/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {

    private final String uploaderName;
    private final long duration;

    public StreamInfoItem(String name, String url, String thumbnailUrl, String uploaderName, long duration) {
        super(name, url, thumbnailUrl);
        this.uploaderName = uploaderName;
        this.duration = duration;
    }

    /** Reads an item as the server lists it; the server has no thumbnails. */
    public static StreamInfoItem from(JsonObject o) {
        return new StreamInfoItem(o.get("name").getAsString(), o.get("url").getAsString(), null,
                o.get("uploader").getAsString(), o.get("duration").getAsLong());
    }

    public String getUploaderName() {
        return uploaderName;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }
}

/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.StreamingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StreamInfo extends Info {

    private final List<VideoStream> videoStreams = new ArrayList<>();

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException {
        StreamInfo info = new StreamInfo();
        for (JsonElement e : fetch(url).getAsJsonArray("videoStreams")) {
            JsonObject o = e.getAsJsonObject();
            info.videoStreams.add(new VideoStream(o.get("url").getAsString(), o.get("resolution").getAsString()));
        }
        return info;
    }
}

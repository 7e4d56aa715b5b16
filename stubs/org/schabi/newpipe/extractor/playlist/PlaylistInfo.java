/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.playlist;

import com.google.gson.JsonElement;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaylistInfo extends Info {

    private final List<StreamInfoItem> relatedItems = new ArrayList<>();

    public List<StreamInfoItem> getRelatedItems() {
        return relatedItems;
    }

    public static PlaylistInfo getInfo(StreamingService service, String url) throws IOException {
        PlaylistInfo info = new PlaylistInfo();
        for (JsonElement e : fetch(url).getAsJsonArray("items")) {
            info.relatedItems.add(StreamInfoItem.from(e.getAsJsonObject()));
        }
        return info;
    }
}

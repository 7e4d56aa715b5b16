/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.search;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchInfo extends Info {

    private final List<InfoItem> relatedItems = new ArrayList<>();

    public List<InfoItem> getRelatedItems() {
        return relatedItems;
    }

    public static SearchInfo getInfo(StreamingService service, SearchQueryHandler query) throws IOException {
        SearchInfo info = new SearchInfo();
        for (JsonElement e : fetch(query.getUrl()).getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            info.relatedItems.add(new PlaylistInfoItem(o.get("name").getAsString(), o.get("url").getAsString()));
        }
        if (info.relatedItems.isEmpty()) {
            info.getErrors().add(new SearchExtractor.NothingFoundException("nothing found for " + query.getSearchString()));
        }
        return info;
    }
}

/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.StreamingService;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SearchQueryHandlerFactory {

    private final StreamingService service;

    public SearchQueryHandlerFactory(StreamingService service) {
        this.service = service;
    }

    /** Builds the search; contentFilter names the kinds of result (e.g. "playlists"). */
    public SearchQueryHandler fromQuery(String query, List<String> contentFilter, String sortFilter) {
        String url = service.getBaseUrl() + "/search?q=" + URLEncoder.encode(query, StandardCharsets.UTF_8)
                + "&filter=" + URLEncoder.encode(String.join(",", contentFilter), StandardCharsets.UTF_8)
                + "&sort=" + URLEncoder.encode(sortFilter, StandardCharsets.UTF_8);
        return new SearchQueryHandler(query, url);
    }
}

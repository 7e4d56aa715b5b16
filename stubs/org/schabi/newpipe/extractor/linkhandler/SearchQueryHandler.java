/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.linkhandler;

/** A search of the service: its query and the URL that asks it. */
public class SearchQueryHandler {

    private final String searchString;
    private final String url;

    public SearchQueryHandler(String searchString, String url) {
        this.searchString = searchString;
        this.url = url;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getUrl() {
        return url;
    }
}

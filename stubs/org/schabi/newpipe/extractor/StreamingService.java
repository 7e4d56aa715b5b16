/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;

public class StreamingService {

    private final int serviceId;
    private final SearchQueryHandlerFactory searchQHFactory = new SearchQueryHandlerFactory(this);

    public StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public SearchQueryHandlerFactory getSearchQHFactory() {
        return searchQHFactory;
    }

    /** Where the service's server is. */
    public String getBaseUrl() {
        return System.getProperty("tube.server", "http://localhost:8765");
    }
}

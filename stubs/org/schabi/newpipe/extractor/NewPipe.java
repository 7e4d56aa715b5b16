/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

public final class NewPipe {

    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static StreamingService getService(int serviceId) {
        if (serviceId != ServiceList.YouTube.getServiceId()) {
            throw new IllegalArgumentException("no service " + serviceId);
        }
        return ServiceList.YouTube;
    }
}

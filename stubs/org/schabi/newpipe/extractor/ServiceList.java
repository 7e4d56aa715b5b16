/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

public final class ServiceList {

    public static final StreamingService YouTube = new StreamingService(0);

    private ServiceList() {
    }
}

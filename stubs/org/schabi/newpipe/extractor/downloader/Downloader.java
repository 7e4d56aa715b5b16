/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

/** Performs the HTTP requests of the extractor; the app supplies the implementation. */
public abstract class Downloader {

    public abstract Response execute(Request request) throws IOException;
}

/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor.downloader;

public class Request {

    private final String httpMethod;
    private final String url;
    private final byte[] dataToSend;

    public Request(String httpMethod, String url, byte[] dataToSend) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.dataToSend = dataToSend;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }

    /** The body to send, or null. */
    public byte[] dataToSend() {
        return dataToSend;
    }
}

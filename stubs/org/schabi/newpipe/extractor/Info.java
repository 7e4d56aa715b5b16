/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which is not served
 * here: it does the extractor's work against the tube stand-in server (stubs/standin/tube), found
 * at system property tube.server (default http://localhost:8765), fetching through the Downloader
 * given to NewPipe.init.
 */
package org.schabi.newpipe.extractor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What a page of the service says, with the errors met while reading it. */
public abstract class Info {

    private final List<Throwable> errors = new ArrayList<>();

    public List<Throwable> getErrors() {
        return errors;
    }

    /** Fetches a page of the service through the app's downloader and reads it as JSON. */
    protected static JsonObject fetch(String url) throws IOException {
        Response response = NewPipe.getDownloader().execute(new Request("GET", url, null));
        if (response.responseCode() != 200) {
            throw new IOException("HTTP " + response.responseCode() + " for " + url);
        }
        return new JsonParser().parse(response.responseBody()).getAsJsonObject();
    }
}

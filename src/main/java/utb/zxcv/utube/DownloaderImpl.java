/*
 * Performs the extractor's HTTP requests over HttpURLConnection through a process-wide instance
 * that init builds. Cookies live in an insertion-ordered map guarded by the instance lock.
 * setCookie and updateYoutubeRestrictedModeCookies change that map, and execute reads it through
 * getCookies on each request. execute writes the request body if there is one, then reads the
 * whole response as UTF-8 text, including error bodies. The connection is disconnected in a
 * finally block, so this happens on success and on failure.
 */
package utb.zxcv.utube;

import android.content.Context;

import androidx.preference.PreferenceManager;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extractor's HTTP client: every request carries the user agent and the stored cookies.
 */
public class DownloaderImpl extends Downloader {

    public static final String RESTRICTED_MODE_KEY = "restricted_mode_enabled";

    /**
     * Each call to init replaces it, so the most recent init wins.
     */
    private static DownloaderImpl instance;

    private final Proxy proxy;
    private final String userAgent;
    /**
     * LinkedHashMap keeps first-insertion order, so the Cookie header lists values in the order
     * their keys were first set. Replacing a value keeps its position.
     */
    private final Map<String, String> cookies = new LinkedHashMap<>();

    private DownloaderImpl(Proxy proxy, String userAgent) {
        // With Proxy.NO_PROXY, openConnection(proxy) connects directly, so execute needs no null
        // check.
        this.proxy = proxy == null ? Proxy.NO_PROXY : proxy;
        this.userAgent = userAgent;
    }

    /**
     * Builds the process-wide downloader. A null proxy connects directly.
     */
    public static DownloaderImpl init(Proxy proxy, String userAgent) {
        instance = new DownloaderImpl(proxy, userAgent);
        return instance;
    }

    /**
     * An empty or null value removes the cookie.
     */
    public synchronized void setCookie(String key, String value) {
        if (value == null || value.isEmpty()) {
            cookies.remove(key);
        } else {
            cookies.put(key, value);
        }
    }

    public synchronized String getCookies() {
        // Only the values are joined, so each value must carry its own name=value form, such as
        // "restricted_mode=1". An empty map gives the empty string.
        return String.join("; ", cookies.values());
    }

    /**
     * Sends the restricted-mode cookie only while the setting is on (off unless set).
     */
    public void updateYoutubeRestrictedModeCookies(Context context) {
        boolean on = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(RESTRICTED_MODE_KEY, false);
        setCookie(RESTRICTED_MODE_KEY, on ? "restricted_mode=1" : null);
    }

    @Override
    public Response execute(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection(proxy);
        try {
            connection.setRequestMethod(request.httpMethod());
            // Allows 30 s to connect and 30 s for each read. A timeout surfaces from execute as an
            // IOException.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("User-Agent", userAgent);
            String cookie = getCookies();
            // An empty string means there are no cookies, so no Cookie header is sent at all.
            if (!cookie.isEmpty()) connection.setRequestProperty("Cookie", cookie);
            if (request.dataToSend() != null) {
                connection.setDoOutput(true);
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(request.dataToSend());
                }
            }
            int code = connection.getResponseCode();
            // For codes of 400 and above the body comes from the error stream, which can be null.
            // In that case the response body is empty rather than an exception being thrown.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = is.read(buf)) > 0; ) body.write(buf, 0, n);
                }
            }
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return new Response(code, body.toString(StandardCharsets.UTF_8.name()));
        } finally {
            connection.disconnect();
        }
    }
}

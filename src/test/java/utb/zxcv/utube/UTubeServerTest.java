/*
 * Runs playlist searches through the server held by UTubeClient against a local test server, which
 * is started once for the class and stopped after it. Each search reports through a
 * RequestListener, and the test collects what the listener hears into a string: stream names each
 * followed by ';', "empty" or "fail". The search helper waits until something is heard, because
 * the search answers asynchronously. handleResult is also called directly with a prepared
 * SearchInfo.
 */
package utb.zxcv.utube;

import static com.ixtalix.musicplayer.tube.TubeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import com.ixtalix.musicplayer.tube.TubeTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.search.SearchInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.List;

import standin.tube.TubeServer;

/** The playlist searches against the stand-in server ("Top Billboard 2021 Hits" holds four streams). */
@RunWith(RobolectricTestRunner.class)
public class UTubeServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TubeTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TubeTestSupport.stopServer();
    }

    /** Runs one search and returns what the listener heard: the names, "empty" or "fail". */
    private static String search(String keyWord, int needNum) throws InterruptedException {
        StringBuilder heard = new StringBuilder();
        // The search answers on another thread, so the helper polls until a callback has written
        // something.
        UTubeClient.Companion.getServer().search(keyWord, needNum, listener(heard), "playlists");
        waitUntil(() -> heard.length() > 0);
        return heard.toString();
    }

    private static UTubeServer.RequestListener<List<StreamInfoItem>> listener(StringBuilder heard) {
        return new UTubeServer.RequestListener<List<StreamInfoItem>>() {
            @Override
            public void onSuccess(List<StreamInfoItem> items) {
                // The trailing ';' after each name lets split(";") count the streams, since the
                // empty last piece is dropped.
                for (StreamInfoItem i : items) heard.append(i.getName()).append(';');
            }

            @Override
            public void emptyResult() {
                heard.append("empty");
            }

            @Override
            public void onFail() {
                heard.append("fail");
            }
        };
    }

    @Test
    public void aPlaylistIsCutToNeedNumStreamsAndMinusOneKeepsAll() throws Exception {
        // needNum 2 keeps the first two of the playlist's four streams, in their order.
        assertEquals("Aria Stone - Midnight Arcade;Milo Ferris - Gravity Falls Up (Lyrics);", search("Top Billboard 2021", 2));
        assertEquals(4, search("Top Billboard 2021", -1).split(";").length);
        // A lower-case partial keyword finds the same playlist, and a needNum above four still
        // gives all four.
        assertEquals(4, search("top billboard", 20).split(";").length);
    }

    @Test
    public void noPlaylistFoundIsEmptyAndAnUnreachableServerIsAFailure() throws Exception {
        assertEquals("empty", search("Best Polka", -1));
        // A result holding only a stream and no playlist is passed straight to handleResult. That
        // call reports synchronously, so heard is read without waiting.
        SearchInfo streamsOnly = new SearchInfo();
        streamsOnly.getRelatedItems().add(new StreamInfoItem("A - One", "no-server/A", null, "A", 2));
        StringBuilder heard = new StringBuilder();
        UTubeClient.Companion.getServer().handleResult(streamsOnly, -1, listener(heard));
        assertEquals("empty", heard.toString());
        // While the server is down the search must fail. The finally block restarts it so that any
        // later test in this class can still reach it.
        TubeServer.stop();
        try {
            assertEquals("fail", search("Best Pop", -1));
        } finally {
            TubeServer.start();
        }
    }
}

package standin;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import standin.media.MediaProvider;

/**
 * The phone's media parts under Robolectric: the media database stand-in over a folder, and the
 * decoder shadows told each file's duration. Robolectric resets both for every test, so call it in
 * each test (or @Before).
 */
public final class DeviceSetup {

    /** Over the folder named by the system property media.dir (Maven sets it to stubs/media). */
    public static MediaProvider setUpMedia() {
        return setUpMedia(new File(System.getProperty("media.dir", "stubs/media")));
    }

    /**
     * Registers a MediaProvider for authority "media" over the folder, and tells ShadowMediaPlayer
     * and ShadowMediaMetadataRetriever each file's duration (and a song's title and artist) under its
     * content URI (content://media/external/audio/media/ID, .../video/media/ID) and its file URI (file:///…).
     */
    public static MediaProvider setUpMedia(File folder) {
        Context context = RuntimeEnvironment.getApplication();
        MediaProvider provider = new MediaProvider(folder);
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaProvider.AUTHORITY;
        provider.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(MediaProvider.AUTHORITY, provider);
        tellDecoders(provider, "content://media/external/audio/media", true);
        tellDecoders(provider, "content://media/external/video/media", false);
        return provider;
    }

    private static void tellDecoders(MediaProvider provider, String collection, boolean audio) {
        try (Cursor c = provider.query(Uri.parse(collection),
                new String[]{"_id", "_data", "duration", "title", audio ? "artist" : "NULL"}, null, null, null)) {
            while (c.moveToNext()) {
                String uri = collection + "/" + c.getLong(0), file = Uri.fromFile(new File(c.getString(1))).toString();
                for (DataSource ds : new DataSource[]{DataSource.toDataSource(uri), DataSource.toDataSource(file)}) {
                    ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(c.getInt(2), 0));
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, c.getString(2));
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_TITLE, c.getString(3));
                    if (audio) ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_ARTIST, c.getString(4));
                }
            }
        }
    }
}

/*
 * Stands in for the phone's media database (Android's MediaStore provider, authority "media") on a
 * host with no device. It serves the external volume's Audio.Media, Audio.Albums, Audio.Artists and
 * Video.Media from a folder: each `Artist - Title.wav` is a song of the album named after its folder,
 * each `*.mp4` a video; durations come from the files' headers (WAV byte rate and data size, MP4 mvhd).
 * The folder is scanned once, on first use, into an in-memory SQLite database, and queries run there
 * with the caller's projection, selection, arguments and sort order. Delete drops the rows; the files
 * stay on disk, since the folder holds the project's sample media.
 */
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import standin.tube.Mp4;

public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLES = {"audio", "audio", "albums", "artists", "video", "video"};

    static {
        // Only these six external-volume paths are served; the real MediaStore also serves the
        // internal volume, images, genres, playlists and files, which here fail in match with
        // IllegalArgumentException.
        MATCHER.addURI(AUTHORITY, "external/audio/media", 0);
        MATCHER.addURI(AUTHORITY, "external/audio/media/#", 1);
        MATCHER.addURI(AUTHORITY, "external/audio/albums", 2);
        MATCHER.addURI(AUTHORITY, "external/audio/artists", 3);
        MATCHER.addURI(AUTHORITY, "external/video/media", 4);
        MATCHER.addURI(AUTHORITY, "external/video/media/#", 5);
    }

    private final File folder;
    private SQLiteDatabase db;
    private long nextId = 1;
    private final Map<String, Long> albumIds = new HashMap<>();
    private final Map<String, Long> artistIds = new HashMap<>();

    /** The folder named by the system property media.dir. */
    public MediaProvider() {
        this(new File(System.getProperty("media.dir", "stubs/media")));
    }

    public MediaProvider(File folder) {
        this.folder = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            String file = "_id INTEGER PRIMARY KEY, _data TEXT, relative_path TEXT, _display_name TEXT, "
                    + "title TEXT, title_key TEXT, duration INTEGER, _size INTEGER, date_added INTEGER, "
                    + "date_modified INTEGER, mime_type TEXT, bucket_display_name TEXT";
            db.execSQL("CREATE TABLE audio (" + file + ", artist TEXT, artist_id INTEGER, artist_key TEXT, "
                    + "album TEXT, album_id INTEGER, album_key TEXT, track INTEGER, year INTEGER, is_music INTEGER)");
            db.execSQL("CREATE TABLE video (" + file + ")");
            // An album's name and artist are those of its first song.
            db.execSQL("CREATE VIEW albums AS SELECT g.album_id AS _id, a.album, a.album_key, a.artist, "
                    + "a.artist_id, g.numsongs, g.minyear, g.maxyear FROM (SELECT album_id, MIN(_id) AS first, "
                    + "COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear FROM audio "
                    + "WHERE is_music=1 GROUP BY album_id) g JOIN audio a ON a._id = g.first");
            db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key, "
                    + "COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks "
                    + "FROM audio WHERE is_music=1 GROUP BY artist_id");
            scan(folder, "");
        }
        return db;
    }

    private void scan(File dir, String relativePath) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName();
            String lower = name.toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                scan(f, relativePath + name + "/");
            } else if (lower.endsWith(".wav") || lower.endsWith(".mp4")) {
                boolean audio = lower.endsWith(".wav");
                String base = name.substring(0, name.lastIndexOf('.'));
                ContentValues v = new ContentValues();
                v.put("_id", nextId++);
                v.put("_data", f.getAbsolutePath());
                v.put("relative_path", relativePath);
                v.put("_display_name", name);
                v.put("_size", f.length());
                v.put("date_added", f.lastModified() / 1000);
                v.put("date_modified", f.lastModified() / 1000);
                v.put("bucket_display_name", dir.getName());
                v.put("mime_type", audio ? "audio/x-wav" : "video/mp4");
                v.put("duration", audio ? wavDurationMs(f) : mp4DurationMs(f));
                if (audio) {
                    int dash = base.indexOf(" - ");
                    String artist = dash > 0 ? base.substring(0, dash) : "<unknown>";
                    base = dash > 0 ? base.substring(dash + 3) : base;
                    v.put("artist", artist);
                    v.put("artist_key", artist.toLowerCase(Locale.ROOT));
                    v.put("artist_id", idFor(artistIds, artist));
                    v.put("album", dir.getName());
                    v.put("album_key", dir.getName().toLowerCase(Locale.ROOT));
                    v.put("album_id", idFor(albumIds, relativePath));
                    // Track is always 0 and year stays null here, where the real provider reads
                    // them from the file's tags; title and artist come only from the file name.
                    v.put("track", 0);
                    v.put("is_music", 1);
                }
                v.put("title", base);
                v.put("title_key", base.toLowerCase(Locale.ROOT));
                db.insert(audio ? "audio" : "video", null, v);
            }
        }
    }

    private static long idFor(Map<String, Long> ids, String key) {
        Long id = ids.get(key);
        if (id == null) ids.put(key, id = (long) ids.size() + 1);
        return id;
    }

    /** Milliseconds of a RIFF/WAVE file: data chunk size over the fmt chunk's byte rate; 0 if unreadable. */
    static long wavDurationMs(File f) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            long pos = 12, byteRate = 0;
            while (pos + 8 <= in.length()) {
                in.seek(pos);
                int id = in.readInt();
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                if (id == 0x666d7420) { // "fmt ": format, channels, sample rate, then byte rate
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                } else if (id == 0x64617461 && byteRate > 0) { // "data"
                    return size * 1000 / byteRate;
                }
                pos += 8 + size + (size & 1);
            }
        } catch (IOException ignored) {
        }
        return 0;
    }

    /** Milliseconds of an MP4 file; 0 if unreadable. */
    static long mp4DurationMs(File f) {
        try {
            return Mp4.durationMs(f);
        } catch (IOException e) {
            return 0;
        }
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) throw new IllegalArgumentException("Unknown URL " + uri);
        return code;
    }

    /** A .../media/ID uri adds "_id=?" before the caller's selection, its id first in the arguments. */
    private static String selection(int code, String selection) {
        if (code != 1 && code != 5) return selection;
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] args(int code, Uri uri, String[] args) {
        if (code != 1 && code != 5) return args;
        String id = String.valueOf(ContentUris.parseId(uri));
        return args == null ? new String[]{id} : DatabaseUtils.appendSelectionArgs(new String[]{id}, args);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        Cursor c = db().query(TABLES[code], projection, selection(code, selection),
                args(code, uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = db().delete(TABLES[code], selection(code, selection), args(code, uri, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        // Collection URIs give null here, where the real provider returns its directory content
        // types.
        if (code != 1 && code != 5) return null;
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert and update always throw in this stub; the real provider accepts both.
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }
}

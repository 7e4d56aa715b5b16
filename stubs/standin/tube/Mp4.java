/*
 * Part of the stand-ins (the tube server, and the media database of standin.media): reads a clip's
 * length and picture height from the header boxes of its .mp4 file (mvhd, tkhd).
 */
package standin.tube;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Mp4 {

    private Mp4() {
    }

    /** Whole seconds, rounded up. */
    static long durationSeconds(File f) throws IOException {
        return (durationMs(f) + 999) / 1000;
    }

    /** Milliseconds, from mvhd's timescale and duration; 0 if there is none. */
    public static long durationMs(File f) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath()));
        int p = find(b, "mvhd", 0);
        if (p < 0) return 0;
        boolean v1 = b.get(p + 4) == 1;
        long scale = b.getInt(p + (v1 ? 24 : 16)) & 0xffffffffL;
        long duration = v1 ? b.getLong(p + 28) : b.getInt(p + 20) & 0xffffffffL;
        return scale == 0 ? 0 : duration * 1000 / scale;
    }

    /** Height of the first track that has a picture, 0 if none. */
    static int height(File f) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath()));
        for (int p = find(b, "tkhd", 0); p >= 0; p = find(b, "tkhd", p + 4)) {
            int h = b.getInt(p - 4 + b.getInt(p - 4) - 4) >>> 16;
            if (h > 0) return h;
        }
        return 0;
    }

    /** Position of the box type tag, or -1. */
    private static int find(ByteBuffer b, String tag, int from) {
        byte[] t = tag.getBytes(StandardCharsets.US_ASCII);
        outer:
        for (int i = Math.max(from, 4); i + 4 <= b.limit(); i++) {
            for (int j = 0; j < 4; j++) if (b.get(i + j) != t[j]) continue outer;
            return i;
        }
        return -1;
    }
}

/*
 * Reads an MP4's movie duration in milliseconds from bytes held in a ByteBuffer and caches the
 * result in durationMs. It finds the first moov box, then the first mvhd box inside it, and scales
 * that box's duration by its timescale.
 */
package app.game;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.google.android.gms.internal.ads.He;
import com.googlecode.mp4parser.MemoryDataSourceImpl;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class Mp4DurationReader {
    public long durationMs;

    public long readDurationMs(ByteBuffer buffer) {
        // A cached positive value is returned at once. A failed read returns 0 and caches nothing,
        // so the next call parses again.
        if (durationMs > 0) {
            return durationMs;
        }

        try {
            // Parse the buffer, take the first moov child of the root and the first mvhd child of that,
            // then cache the duration scaled to milliseconds.
            ByteBuffer bufferDuplicate = buffer.duplicate();
            ((Buffer) bufferDuplicate).flip();
            IsoFile root = new IsoFile(new MemoryDataSourceImpl(bufferDuplicate.slice()), He.c);
            MovieBox container = null;
            for (Box child : root.getBoxes()) {
                if (child instanceof MovieBox) {
                    container = (MovieBox) child;
                    break;
                }
            }
            MovieHeaderBox header = null;
            // When no moov box exists, container is null and this loop throws
            // NullPointerException. The same happens to header at the return when no mvhd box is
            // found. Both are caught below and give 0.
            for (Box child : container.getBoxes()) {
                if (child instanceof MovieHeaderBox) {
                    header = (MovieHeaderBox) child;
                    break;
                }
            }
            // Multiplying before dividing keeps precision. For example, a duration of 270000 at
            // timescale 90000 gives 270000000 / 90000 = 3000 ms. A zero timescale throws
            // ArithmeticException and so also yields 0.
            return durationMs = header.getDuration() * 1000L / header.getTimescale();
        } catch (RuntimeException | IOException e) {
            return 0;
        }
    }
}

/*
 * Writes a minimal MP4 in memory with the isoparser boxes, an ftyp box followed by a moov box
 * holding an mvhd. It then checks that Mp4DurationReader turns the header's duration and timescale
 * into milliseconds, and that bytes with no MP4 structure give 0.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import com.coremedia.iso.boxes.FileTypeBox;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.Collections;
import java.util.Date;
import org.junit.Test;

public class Mp4DurationReaderTest {
    @Test
    public void readsMovieHeaderDurationInMs() throws Exception {
        MovieHeaderBox header = new MovieHeaderBox();
        header.setTimescale(600);
        // 90000 units at 600 units per second is 150 s, which is the 150000 ms expected below.
        header.setDuration(90000);
        header.setCreationTime(new Date(0));
        header.setModificationTime(new Date(0));
        MovieBox movie = new MovieBox();
        movie.addBox(header);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WritableByteChannel channel = Channels.newChannel(bytes);
        // The file-type box is written first, ahead of the movie box, in the order an MP4 file
        // carries them.
        new FileTypeBox("isom", 0, Collections.singletonList("isom")).getBox(channel);
        movie.getBox(channel);
        // The buffer has 32 more bytes than the boxes need, so the written data is followed by
        // zero bytes. Its position is left just past the copied data.
        ByteBuffer buffer = ByteBuffer.allocate(bytes.size() + 32).put(bytes.toByteArray());
        assertEquals(150000, new Mp4DurationReader().readDurationMs(buffer));
    }

    @Test
    public void nonMp4GivesZero() {
        // Plain text with no box structure must make the reader return 0 rather than throw.
        ByteBuffer buffer = ByteBuffer.allocate(64).put("this is not an mp4 file".getBytes());
        assertEquals(0, new Mp4DurationReader().readDurationMs(buffer));
    }
}

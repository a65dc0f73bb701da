package app.game;

import com.google.android.gms.internal.ads.FD;
import com.google.android.gms.internal.ads.Ge;
import com.google.android.gms.internal.ads.HD;
import com.google.android.gms.internal.ads.He;
import com.google.android.gms.internal.ads.Z3;
import com.google.android.gms.internal.ads.b4;
import com.google.android.gms.internal.ads.c4;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class Mp4DurationReader {
    public long durationMs;

    /**
     * Caches the result in durationMs. Any value of 0 or below counts as unknown, so a failed
     * parse is retried on the next call.
     */
    public long readDurationMs(ByteBuffer buffer) {
        if (durationMs > 0) {
            return durationMs;
        }

        try {
            // Parse the buffer, take the first b4 child of the root and the first c4 child of that,
            // then cache the duration scaled to milliseconds.
            ByteBuffer bufferDuplicate = buffer.duplicate();
            ((Buffer) bufferDuplicate).flip();
            // The flip on the duplicate reads bytes 0 up to the caller's position without moving
            // the caller's position or limit.
            FD root = new Z3(new Ge(bufferDuplicate), He.c);
            FD container = null;
            for (Object child : root.r != null && root.s != FD.w ? new HD(root.v, root) : root.v) {
                if (child instanceof b4) {
                    container = (b4) child;
                    break;
                }
            }
            c4 header = null;
            for (Object child : container.r != null && container.s != FD.w ? new HD(container.v, container) : container.v) {
                if (child instanceof c4) {
                    header = (c4) child;
                    break;
                }
            }
            // Multiplying before dividing keeps precision: 90000 and 600 give 150000. A missing
            // child (null) or a zero divisor throws, which the catch turns into 0.
            return durationMs = header.C * 1000L / header.B;
        } catch (RuntimeException | IOException e) {
            return 0;
        }
    }
}

package encoding.proto;

import java.io.OutputStream;

/**
 * Discards what is written and counts the bytes, to learn a nested message's length.
 */
public final class LengthCountingOutputStream extends OutputStream {
    public long length;

    @Override
    public void write(int b) {
        length++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        length += len;
    }
}

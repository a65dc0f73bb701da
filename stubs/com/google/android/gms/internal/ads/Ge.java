// Stand-in for the ads SDK's MP4 data source: isoparser's in-memory source over the buffer's remaining bytes.
package com.google.android.gms.internal.ads;

import com.googlecode.mp4parser.MemoryDataSourceImpl;
import java.nio.ByteBuffer;

public final class Ge extends MemoryDataSourceImpl {
    public Ge(ByteBuffer buffer) {
        super(buffer.slice());
    }
}

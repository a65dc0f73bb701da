// Stand-in for the ads SDK's MP4 box parser holder: isoparser's default box parser, refusing a box
// that claims more bytes than the data holds (isoparser would wait forever for them).
package com.google.android.gms.internal.ads;

import com.coremedia.iso.BoxParser;
import com.coremedia.iso.PropertyBoxParserImpl;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class He {
    public static final BoxParser c = new PropertyBoxParserImpl() {
        @Override
        public Box parseBox(DataSource source, Container parent) throws IOException {
            long start = source.position(), left = source.size() - start;
            if (left >= 8) {
                ByteBuffer head = source.map(start, Math.min(left, 16));
                source.position(start);
                long size = head.getInt() & 0xffffffffL;
                if (size == 1 && left >= 16) {
                    head.getInt();
                    size = head.getLong();
                }
                if (size > left) throw new EOFException("Box of " + size + " bytes runs past the data");
            }
            return super.parseBox(source, parent);
        }
    };
}

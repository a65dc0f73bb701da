// Stand-in for the ads SDK's MP4 file box: the root container, parsed by isoparser's IsoFile.
package com.google.android.gms.internal.ads;

import com.coremedia.iso.BoxParser;
import com.coremedia.iso.IsoFile;
import java.io.IOException;

public final class Z3 extends FD {
    public Z3(Ge source, BoxParser parser) throws IOException {
        super(new IsoFile(source, parser));
    }
}

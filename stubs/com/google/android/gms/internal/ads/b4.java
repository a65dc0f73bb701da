// Stand-in for the ads SDK's MP4 movie box (moov), over isoparser's MovieBox.
package com.google.android.gms.internal.ads;

import com.coremedia.iso.boxes.MovieBox;

public final class b4 extends FD {
    public b4(MovieBox box) {
        super(box);
    }
}

// Stand-in for the ads SDK's MP4 movie header box (mvhd): B is the timescale, C the duration in its units.
package com.google.android.gms.internal.ads;

import com.coremedia.iso.boxes.MovieHeaderBox;

public final class c4 {
    public final long B;
    public final long C;

    public c4(MovieHeaderBox box) {
        B = box.getTimescale();
        C = box.getDuration();
    }
}

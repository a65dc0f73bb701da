// Stand-in for an ads-SDK MP4 box container: wraps an isoparser container and reads its child boxes on first use.
package com.google.android.gms.internal.ads;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import java.util.ArrayList;
import java.util.List;

public class FD {
    public static final Object w = new Object();
    public Object r;
    public Object s;
    public final List v = new ArrayList();

    public FD(Container container) {
        r = container;
    }

    void load() {
        if (s == w) return;
        for (Box box : ((Container) r).getBoxes()) {
            v.add(box instanceof MovieBox ? new b4((MovieBox) box) : box instanceof MovieHeaderBox ? new c4((MovieHeaderBox) box) : box instanceof Container ? new FD((Container) box) : box);
        }
        s = w;
    }
}

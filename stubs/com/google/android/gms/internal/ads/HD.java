// Stand-in for the ads SDK's lazy box list: reads the owner's child boxes before the first access.
package com.google.android.gms.internal.ads;

import java.util.AbstractList;
import java.util.List;

public final class HD extends AbstractList {
    private final List boxes;
    private final FD owner;

    public HD(List boxes, FD owner) {
        this.boxes = boxes;
        this.owner = owner;
    }

    @Override
    public Object get(int index) {
        owner.load();
        return boxes.get(index);
    }

    @Override
    public int size() {
        owner.load();
        return boxes.size();
    }
}

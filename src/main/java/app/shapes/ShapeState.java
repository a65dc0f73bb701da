package app.shapes;

import text.Image;

/**
 * Plain mutable state record for one shape; no invariants enforced.
 */
public final class ShapeState {
    public boolean selected;
    public Image shape;

    public double scale;

    public int index;

    public boolean visible;
}

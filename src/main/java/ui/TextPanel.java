package ui;

import java.util.Vector;

/**
 * Lines of text as glyph quads.
 */
public final class TextPanel {
    /**
     * Set by a touch during the intro, which then skips ahead.
     */
    public static boolean touched;
    public Vector<float[]> lines;

    public TextPanel(int capacity) {
        lines = new Vector<>(capacity);
    }
}

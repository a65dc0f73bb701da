package app.grid;

import java.util.Vector;

/**
 * A listed number and the keys of the cells it was placed on; foundOrder is -1 until found.
 */
public final class WordEntry {
    public String text;
    public Vector<Integer> cellKeys;
    public int foundOrder = -1;
    public boolean hinted = false;

    public WordEntry() {
    }

    public WordEntry(String text, Vector<Integer> cellKeys) {
        this.text = text;
        this.cellKeys = cellKeys;
    }
}

package app.grid;

import app.game.Geometry;
import app.game2.PuzzleGame;

import java.util.Vector;

import text.Image;

/**
 * A traced run of cells with its text, its highlight quads and its label glyphs.
 */
public final class Chain {
    public Vector cells;
    public Vector highlights;
    public Vector labelGlyphs;
    public String text = "";

    public Chain() {
    }

    public Chain(Vector cells) {
        this.cells = cells;
        refresh();
    }

    /**
     * Digits joined by '+' in mode 1 and '×' in mode 2; a highlight per cell and a bar between
     * neighbours; the text laid out above the run.
     */
    public void refresh() {
        text = "";
        highlights = new Vector();
        float top = -1f;
        Cell first = (Cell) cells.firstElement(), last = (Cell) cells.lastElement();
        for (int i = 0; i < cells.size(); i++) {
            Cell c = (Cell) cells.get(i);
            if (i > 0) text += PuzzleGame.mode == 1 ? "+" : PuzzleGame.mode == 2 ? "\u00d7" : "";
            text += c.digit;
            top = Math.max(top, c.centerY + c.halfHeight);
            highlights.add(Geometry.buildQuad(c.centerX, c.centerY, c.halfWidth, c.halfHeight, new float[] {0, 1, 0, 1}));
            if (i > 0) {
                Cell p = (Cell) cells.get(i - 1);
                float dx = c.centerX - p.centerX, dy = c.centerY - p.centerY;
                highlights.add(Geometry.buildRotatedQuad((c.centerX + p.centerX) / 2, (c.centerY + p.centerY) / 2,
                        (float) Math.hypot(dx, dy) / 2, c.halfHeight, Math.toDegrees(Math.atan2(dy, dx)), new float[] {.5f, .5f, 0, 1}));
            }
        }
        labelGlyphs = new Image(text, (first.centerX + last.centerX) / 2, top + first.halfHeight * .4f, first.halfHeight * .4f, 3).glyphs;
    }
}

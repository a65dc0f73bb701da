package app.grid;

import app.game.HitBox;
import app.game.QuadMesh;

/**
 * One grid cell: its digit, its label glyph and the animation state PuzzleGame drives.
 */
public final class Cell extends HitBox {
    public int state;
    public double animTime;
    public int row;
    public int column;
    public char digit;
    public QuadMesh quad;
    public float[] labelMesh;

    public Cell(float x, float y, float halfWidth, float halfHeight) {
        super(x, y, halfWidth, halfHeight);
    }

    public boolean contains(float x, float y) {
        return containsPoint(x, y);
    }
}

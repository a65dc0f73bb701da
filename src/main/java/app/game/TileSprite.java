/*
 * Holds a sprite sheet's grid size and the selected cell, given either as {u0, u1, v0, v1} from
 * GlTextures.gridCellUv or as a FrameSource.
 */
package app.game;

import frames.FrameSource;

public final class TileSprite
{
    public final int rows, columns;
    /**
     * This field holds either a float[] or a FrameSource, and readers that cast it to float[] fail
     * on the latter.
     */
    public Object uv;

    public TileSprite(int nRows, int nColumns) {
        rows = nRows;
        columns = nColumns;
        uv = GlTextures.gridCellUv(rows, columns, 0);
    }

    public TileSprite(int nRows, int nColumns, int index) {
        rows = nRows;
        columns = nColumns;
        uv = GlTextures.gridCellUv(rows, columns, index);
    }

    public TileSprite(int nRows, int nColumns, FrameSource source) {
        rows = nRows;
        columns = nColumns;
        uv = source;
    }

    /**
     * Calling setFrame replaces a FrameSource with grid UVs.
     */
    public void setFrame(int index) {
        uv = GlTextures.gridCellUv(rows, columns, index);
    }
}

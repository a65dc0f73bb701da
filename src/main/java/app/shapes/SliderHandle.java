package app.shapes;

import app.game.QuadMesh;
import app.game.TileSprite;

/**
 * Handle that shows sprite frame startValue when released and endValue when pressed.
 */
public class SliderHandle extends Handle {
    public int startValue;
    public int endValue;
    public TileSprite handle;

    public SliderHandle(float centerX, float centerY, float halfWidth, float halfHeight, TileSprite sprite, int startCol, int endCol) {
        super(centerX, centerY, halfWidth, halfHeight);
        this.handle = sprite;
        this.startValue = startCol;
        this.endValue = endCol;
        // Set before the mesh is built so the mesh is made from the start frame.
        sprite.setFrame(startCol);
        this.mesh = new QuadMesh(centerX, centerY, halfWidth, halfHeight, sprite);
    }

    @Override
    public void showReleased() {
        this.handle.setFrame(this.startValue);
        // Changing the frame alone does not touch the mesh; its UVs must be reapplied.
        this.mesh.applyTileUv(this.handle);
    }

    @Override
    public void showPressed() {
        this.handle.setFrame(this.endValue);
        this.mesh.applyTileUv(this.handle);
    }

    /**
     * Leaves handle and mesh unset; a subclass must assign both before use.
     */
    public SliderHandle(float centerX, float centerY, float halfWidth, float halfHeight) {
        super(centerX, centerY, halfWidth, halfHeight);
    }
}

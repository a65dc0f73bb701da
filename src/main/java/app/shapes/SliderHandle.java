package app.shapes;

import app.game.QuadMesh;
import app.game.TileSprite;

/**
 * Handle that shows sprite frame releasedFrame when released and pressedFrame when pressed.
 */
public class SliderHandle extends Handle {
    public int releasedFrame;
    public int pressedFrame;
    public TileSprite sprite;

    public SliderHandle(float centerX, float centerY, float halfWidth, float halfHeight, TileSprite sprite, int releasedFrame, int pressedFrame) {
        super(centerX, centerY, halfWidth, halfHeight);
        this.sprite = sprite;
        this.releasedFrame = releasedFrame;
        this.pressedFrame = pressedFrame;
        // Set before the mesh is built so the mesh is made from the start frame.
        sprite.setFrame(releasedFrame);
        this.mesh = new QuadMesh(centerX, centerY, halfWidth, halfHeight, sprite);
    }

    @Override
    public void showReleased() {
        this.sprite.setFrame(this.releasedFrame);
        // Changing the frame alone does not touch the mesh; its UVs must be reapplied.
        this.mesh.applyTileUv(this.sprite);
    }

    @Override
    public void showPressed() {
        this.sprite.setFrame(this.pressedFrame);
        this.mesh.applyTileUv(this.sprite);
    }

    /**
     * Leaves sprite and mesh unset; a subclass must assign both before use.
     */
    public SliderHandle(float centerX, float centerY, float halfWidth, float halfHeight) {
        super(centerX, centerY, halfWidth, halfHeight);
    }
}

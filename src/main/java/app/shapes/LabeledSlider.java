package app.shapes;

import app.game.GameRenderer;
import app.game.QuadMesh;
import app.game.TileSprite;
import text.Settings;

/**
 * Slider drawn as a handle quad, a second end quad and a text label.
 */
public final class LabeledSlider extends SliderHandle {
    public final TileSprite endState;
    public final QuadMesh endShape;
    public final int texture;
    public final Settings label;

    public LabeledSlider(float centerY, float halfWidth, float halfHeight, String text, float textSize, int texture) {
        super(0f, centerY, halfWidth, halfHeight);
        // The base constructor leaves sprite unset; this keeps it non-null until replaced below.
        this.sprite = new TileSprite(1, 1, 0);
        this.releasedFrame = 0;
        this.pressedFrame = 0;
        this.mesh = new QuadMesh(0f, centerY, halfWidth, halfHeight);
        this.label = new Settings(text, 0f, centerY, textSize, 3);
        this.texture = texture;
        // releasedFrame and pressedFrame are reset here; only these last values count.
        this.releasedFrame = 0;
        this.pressedFrame = 1;
        // the initial single-frame sprite is replaced by a four-frame one
        this.sprite = new TileSprite(4, 1, 0);

        this.mesh = new QuadMesh(0f, centerY, halfWidth, halfHeight, this.sprite);
        this.endState = new TileSprite(4, 1, 2);
        // Its sprite starts at frame 2, matching releasedFrame 0 plus the offset of 2.
        this.endShape = new QuadMesh(0f, centerY, halfWidth, halfHeight, 180d, this.endState);
    }

    @Override
    public void showReleased() {
        this.sprite.setFrame(this.releasedFrame);
        this.mesh.applyTileUv(this.sprite);

        // The end quad uses frames 2 and 3, two past the handle's frames.
        int value = this.releasedFrame + 2;
        this.endState.setFrame(value);
        this.endShape.applyTileUv(this.endState);
    }

    @Override
    public void showPressed() {
        this.sprite.setFrame(this.pressedFrame);
        this.mesh.applyTileUv(this.sprite);

        // Example: pressedFrame 1 puts the handle on frame 1 and the end quad on frame 3.
        int value = this.pressedFrame + 2;
        this.endState.setFrame(value);
        this.endShape.applyTileUv(this.endState);
    }

    /**
     * Issues the end quad, then the handle, then the label text; texture goes to both quad draws.
     */
    public final void uploadBuffers() {
        GameRenderer.spriteDrawer.drawGradient(GameRenderer.scaledGradientProgram, this.endShape.vertices, this.texture);
        GameRenderer.spriteDrawer.drawTexture(GameRenderer.texturedProgram, this.mesh.vertices, this.texture);
        GameRenderer.spriteDrawer.drawText(GameRenderer.texturedProgram, this.label.glyphs, GameRenderer.boldFont.texture);
    }
}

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
        // The base constructor leaves handle unset; this keeps it non-null until replaced below.
        this.handle = new TileSprite(1, 1, 0);
        this.startValue = 0;
        this.endValue = 0;
        this.mesh = new QuadMesh(0f, centerY, halfWidth, halfHeight);
        this.label = new Settings(text, 0f, centerY, textSize, 3);
        this.texture = texture;
        // startValue and endValue are reset here; only these last values count.
        this.startValue = 0;
        this.endValue = 1;
        // the initial single-frame sprite is replaced by a four-frame one
        this.handle = new TileSprite(4, 1, 0);

        this.mesh = new QuadMesh(0f, centerY, halfWidth, halfHeight, this.handle);
        this.endState = new TileSprite(4, 1, 2);
        // Its sprite starts at frame 2, matching startValue 0 plus the offset of 2.
        this.endShape = new QuadMesh(0f, centerY, halfWidth, halfHeight, 180d, this.endState);
    }

    @Override
    public void showReleased() {
        this.handle.setFrame(this.startValue);
        this.mesh.applyTileUv(this.handle);

        // The end quad uses frames 2 and 3, two past the handle's frames.
        int value = this.startValue + 2;
        this.endState.setFrame(value);
        this.endShape.applyTileUv(this.endState);
    }

    @Override
    public void showPressed() {
        this.handle.setFrame(this.endValue);
        this.mesh.applyTileUv(this.handle);

        // Example: endValue 1 puts the handle on frame 1 and the end quad on frame 3.
        int value = this.endValue + 2;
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

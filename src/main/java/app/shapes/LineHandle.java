/*
 * Handle drawn as a quad whose vertex array is rewritten in place on each state change. Released,
 * the quad is set to halfWidth on both axes; pressed, it is set to 1.5 times halfWidth.
 */
package app.shapes;

import app.game.Geometry;
import app.game.QuadMesh;
import app.game.TileSprite;

/**
 * Handle whose quad grows to 1.5 times its half-width while pressed.
 */
public final class LineHandle extends Handle {
    public LineHandle(float centerX, float centerY, float halfWidth, float halfHeight, TileSprite sprite) {
        super(centerX, centerY, halfWidth, halfHeight);
        this.mesh = new QuadMesh(centerX, centerY, halfWidth, halfHeight, sprite);
    }

    @Override
    public void showReleased() {
        QuadMesh mesh = this.mesh;
        float size = this.halfWidth * 1f;
        float[] vertices = mesh.vertices;
        // halfHeight is not used, so both extents passed to setQuad equal size.
        Geometry.setQuad(this.centerX, this.centerY, size, size, vertices);
        mesh.vertices = vertices;
    }

    @Override
    public void showPressed() {
        QuadMesh mesh = this.mesh;
        // Example: halfWidth 0.1 gives 0.15 for both extents, whatever halfHeight is.
        float size = this.halfWidth * 1.5f;
        float[] vertices = mesh.vertices;
        Geometry.setQuad(this.centerX, this.centerY, size, size, vertices);
        mesh.vertices = vertices;
    }
}

/*
 * Checks the vertex arrays that Geometry and QuadMesh build. Each vertex is four floats (x, y, u,
 * v) and each quad is six vertices, 24 floats in all. The tests cover plain quads cut from a
 * sprite sheet, quads rotated about their centre, and quads resized in place by a pressed handle.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.shapes.LineHandle;

import org.junit.Test;

public class GeometryTest {
    @Test
    public void plainQuadTakesTheUvOrderOfApplyTileUv() {
        // Frame 5 of a 2x4 sheet: u 0.25..0.5, v 0.5..1
        TileSprite frame = new TileSprite(2, 4, 5);
        QuadMesh mesh = new QuadMesh(0.5f, -0.25f, 0.2f, 0.1f, frame);
        // A centre of (0.5, -0.25) with half sizes 0.2 and 0.1 gives x from 0.3 to 0.7 and y from
        // -0.35 to -0.15. The bottom edge takes v = 1 and the top edge takes v = 0.5.
        assertArrayEquals(new float[] {
                0.3f, -0.35f, 0.25f, 1f, 0.3f, -0.15f, 0.25f, 0.5f, 0.7f, -0.35f, 0.5f, 1f,
                0.7f, -0.35f, 0.5f, 1f, 0.3f, -0.15f, 0.25f, 0.5f, 0.7f, -0.15f, 0.5f, 0.5f}, mesh.vertices, 1e-6f);
        float[] built = mesh.vertices.clone();
        // Applying the same tile again must give back exactly the same array, so the tolerance is
        // zero.
        mesh.applyTileUv(frame);
        assertArrayEquals(built, mesh.vertices, 0f);
    }

    @Test
    public void rotatedQuadTurnsAboutItsCentre() {
        float[] uv = {0, 1, 0, 1};
        float[] turned = Geometry.buildRotatedQuad(1f, 2f, 0.3f, 0.1f, 90, uv);
        // The bottom-left corner (-0.3, -0.1) a quarter turn counter-clockwise is (0.1, -0.3).
        assertEquals(1.1f, turned[0], 1e-6f);
        // y is 2 + (-0.3) = 1.7 and x is 1 + 0.1 = 1.1.
        assertEquals(1.7f, turned[1], 1e-6f);
        float[] plain = Geometry.buildQuad(1f, 2f, 0.3f, 0.1f, uv);
        // Offsets 2 and 3 of each 4-float vertex are u and v. Rotation changes only positions, so
        // the UVs must match the plain quad exactly.
        for (int i = 2; i < 24; i += 4) {
            assertEquals(plain[i], turned[i], 0f);
            assertEquals(plain[i + 1], turned[i + 1], 0f);
        }
        // The bars' half-turned quad covers the same rectangle with the texture upside down.
        float[] bar = new QuadMesh(0.5f, 0.4f, 0.1f).vertices;
        assertArrayEquals(new float[] {0.4f, 0.6f, 0f, 1f}, new float[] {bar[0], bar[1], bar[2], bar[3]}, 1e-6f);
    }

    @Test
    public void setQuadMovesAndResizesKeepingUvs() {
        LineHandle handle = new LineHandle(0.2f, 0.3f, 0.1f, 0.05f, new TileSprite(2, 2, 3));
        handle.showPressed();
        // After showPressed, the handle keeps its centre (0.2, 0.3) and its tile UVs, and both
        // half sizes become 0.15.
        assertArrayEquals(Geometry.buildQuad(0.2f, 0.3f, 0.15f, 0.15f, GlTextures.gridCellUv(2, 2, 3)), handle.mesh.vertices, 1e-6f);
    }
}

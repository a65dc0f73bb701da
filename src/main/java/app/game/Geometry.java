package app.game;

/**
 * Quads as two triangles of six vertices x, y, u, v: bottom-left, top-left, bottom-right,
 * bottom-right, top-left, top-right. UVs come as {u0, u1, v0, v1}, v0 being the texture's top.
 */
public final class Geometry {
    private static final float[] CORNERS = {-1, -1, -1, 1, 1, -1, 1, -1, -1, 1, 1, 1};

    public static float[] buildQuad(float x, float y, float halfWidth, float halfHeight, float[] uv) {
        return buildRotatedQuad(x, y, halfWidth, halfHeight, 0, uv);
    }

    /**
     * Turns the quad about its centre, counter-clockwise by angle degrees.
     */
    public static float[] buildRotatedQuad(float x, float y, float halfWidth, float halfHeight, double angle, float[] uv) {
        float[] vertices = new float[24];
        double cos = Math.cos(Math.toRadians(angle)), sin = Math.sin(Math.toRadians(angle));
        for (int i = 0; i < 6; i++) {
            float dx = CORNERS[2 * i] * halfWidth, dy = CORNERS[2 * i + 1] * halfHeight;
            vertices[4 * i] = (float) (x + dx * cos - dy * sin);
            vertices[4 * i + 1] = (float) (y + dx * sin + dy * cos);
            vertices[4 * i + 2] = uv[CORNERS[2 * i] < 0 ? 0 : 1];
            vertices[4 * i + 3] = uv[CORNERS[2 * i + 1] < 0 ? 3 : 2];
        }
        return vertices;
    }

    /**
     * Moves and resizes an upright quad in place; its UVs stay.
     */
    public static void setQuad(float x, float y, float halfWidth, float halfHeight, float[] vertices) {
        for (int i = 0; i < 6; i++) {
            vertices[4 * i] = x + CORNERS[2 * i] * halfWidth;
            vertices[4 * i + 1] = y + CORNERS[2 * i + 1] * halfHeight;
        }
    }
}

package text;

/**
 * One glyph of a font atlas: its UVs {u0, u1, v0, v1} and its size as a fraction of the atlas.
 */
public final class GlyphInfo {
    public final float[] uv;
    public float width;
    public float height;

    public GlyphInfo(float[] uv, float width, float height) {
        this.uv = uv;
        this.width = width;
        this.height = height;
    }
}

package app.game;

public final class QuadMesh {
    public float[] vertices;

    /**
     * Maps the whole texture with UV {0,1,0,1}.
     */
    public QuadMesh(float x1, float y1, float x2, float y2)
    {
        vertices = Geometry.buildQuad(x1, y1, x2, y2, new float[] {0, 1, 0, 1});
    }

    public QuadMesh(float x1, float y1, float x2, float y2, TileSprite uv)
    {
        vertices = Geometry.buildQuad(x1, y1, x2, y2, (float[]) uv.uv);
    }

    public QuadMesh(float x1, float y1, float x2, float y2, double angle, TileSprite uv)
    {
        vertices = Geometry.buildRotatedQuad(x1, y1, x2, y2, angle, (float[]) uv.uv);
    }

    public QuadMesh(float x1, float y1, float x2)
    {
        vertices = Geometry.buildRotatedQuad(0, x1, y1, x2, 180, new float[] {0, 1, 0, 1});
    }

    /**
     * The indexes assume six vertices of four floats with UV at offsets 2 and 3. Only UVs change
     * and positions are kept. uv.uv must hold a float[]; one built from a FrameSource fails the
     * cast.
     */
    public final void applyTileUv(TileSprite uv)
    {
        float[] coords = (float[]) uv.uv;
        float a = coords[0];
        float b = coords[1];
        float c = coords[2];
        float d = coords[3];
        vertices[2] = a; vertices[3] = d;
        vertices[6] = a; vertices[7] = c;
        vertices[10] = b; vertices[11] = d;
        vertices[14] = b; vertices[15] = d;
        vertices[18] = a; vertices[19] = c;
        vertices[22] = b; vertices[23] = c;
    }
}

package app.game;

public final class QuadMesh {
    public float[] vertices;

    /**
     * Maps the whole texture with UV {0,1,0,1}.
     */
    public QuadMesh(float centerX, float centerY, float halfWidth, float halfHeight)
    {
        vertices = Geometry.buildQuad(centerX, centerY, halfWidth, halfHeight, new float[] {0, 1, 0, 1});
    }

    public QuadMesh(float centerX, float centerY, float halfWidth, float halfHeight, TileSprite sprite)
    {
        vertices = Geometry.buildQuad(centerX, centerY, halfWidth, halfHeight, (float[]) sprite.uv);
    }

    public QuadMesh(float centerX, float centerY, float halfWidth, float halfHeight, double angle, TileSprite sprite)
    {
        vertices = Geometry.buildRotatedQuad(centerX, centerY, halfWidth, halfHeight, angle, (float[]) sprite.uv);
    }

    public QuadMesh(float centerY, float halfWidth, float halfHeight)
    {
        vertices = Geometry.buildRotatedQuad(0, centerY, halfWidth, halfHeight, 180, new float[] {0, 1, 0, 1});
    }

    /**
     * The indexes assume six vertices of four floats with UV at offsets 2 and 3. Only UVs change
     * and positions are kept. sprite.uv must hold a float[]; one built from a FrameSource fails the
     * cast.
     */
    public final void applyTileUv(TileSprite sprite)
    {
        float[] coords = (float[]) sprite.uv;
        float u0 = coords[0];
        float u1 = coords[1];
        float v0 = coords[2];
        float v1 = coords[3];
        vertices[2] = u0; vertices[3] = v1;
        vertices[6] = u0; vertices[7] = v0;
        vertices[10] = u1; vertices[11] = v1;
        vertices[14] = u1; vertices[15] = v1;
        vertices[18] = u0; vertices[19] = v0;
        vertices[22] = u1; vertices[23] = v0;
    }
}

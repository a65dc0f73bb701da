/*
 * HitBox is an axis-aligned rectangle stored as a center and half extents, with two point tests.
 * One test uses the exact bounds and the other enlarges both half sizes by 20%. A QuadMesh can be
 * attached.
 */
package app.game;

public abstract class HitBox
{
    final public float centerX;
    final public float centerY;
    final public float halfWidth, halfHeight;
    public QuadMesh mesh;

    public HitBox(float x, float y, float hw, float hh)
    {
        centerX = x;
        centerY = y;
        halfWidth = hw;
        halfHeight = hh;
    }

    public final boolean containsPoint(float x, float y)
    {
        // The comparisons are strict, so a point lying exactly on an edge counts as outside.
        if (x > centerX - halfWidth && x < centerX + halfWidth)
            if (y > centerY - halfHeight && y < centerY + halfHeight)
                return true;
        return false;
    }

    public final boolean containsPointPadded(float x, float y)
    {
        // For example, halfWidth 0.5 becomes 0.6, so x is accepted within 0.6 of centerX.
        float padding = 1.2f;
        float hw = halfWidth * padding;
        float hh = halfHeight * padding;
        if (x > centerX - hw && x < centerX + hw)
            if (y > centerY - hh && y < centerY + hh)
                return true;
        return false;
    }
}

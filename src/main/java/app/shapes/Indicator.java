package app.shapes;

import app.game.HitBox;

/**
 * Hit box drawn with a texture that other code sets.
 */
public final class Indicator extends HitBox {
    public int texture;

    public Indicator(float centerX, float centerY, float halfWidth, float halfHeight) {
        super(centerX, centerY, halfWidth, halfHeight);
    }
}

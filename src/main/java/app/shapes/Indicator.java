package app.shapes;

import app.game.HitBox;

/**
 * Hit box carrying an integer state that other code sets.
 */
public final class Indicator extends HitBox {
    public int state;

    public Indicator(float centerX, float centerY, float halfWidth, float halfHeight) {
        super(centerX, centerY, halfWidth, halfHeight);
    }
}

package app.shapes;

import app.game.HitBox;

/**
 * Hit box with two visual states that subclasses switch between.
 */
public abstract class Handle extends HitBox {
    public Handle(float centerX, float centerY, float halfWidth, float halfHeight) {
        super(centerX, centerY, halfWidth, halfHeight);
    }

    /**
     * Each subclass defines what its released and pressed looks change.
     */
    public abstract void showReleased();

    public abstract void showPressed();
}

package model;

/**
 * A colour theme: primary for the bars, secondary for the buttons.
 */
public final class ColorPair {
    public final float[] primary;
    public final float[] secondary;

    public ColorPair(float[] primary, float[] secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}

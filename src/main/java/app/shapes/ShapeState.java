/*
 * Mutable holder of visibility, image, phase time, a blink count and a blinking flag.
 */
package app.shapes;

import text.Image;

public final class ShapeState {
    public boolean shown;
    public Image text;

    public double phaseTime;

    public int blinks;

    public boolean blinking;
}

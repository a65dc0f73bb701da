/*
 * An immutable press or release, with its position in the normalized coordinates computed by
 * TouchSurfaceView.
 */
package app.game;

public final class TouchEvent
{
    public final float x, y;
    public final boolean pressed;

    public TouchEvent(boolean isPressed, float touchX, float touchY)
    {
        pressed = isPressed;
        x = touchX;
        y = touchY;
    }
}

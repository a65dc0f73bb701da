package app.game;

/**
 * The time of the last frame, in milliseconds.
 */
public final class FrameClock {
    public long lastTime;
}

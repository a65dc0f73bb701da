/*
 * Per-finger touch state: a queue of press and release events plus the latest polled position,
 * which TouchSurfaceView fills.
 */
package app.game;

import java.util.concurrent.LinkedBlockingDeque;

public final class TouchPointer
{
    /**
     * Being a blocking deque, it can be added to and drained from different threads.
     */
    public final LinkedBlockingDeque<TouchEvent> events = new LinkedBlockingDeque<TouchEvent>();
    public int touchState = 4;
    public int queuedCount = 0;
    public float touchX = 0;
    public float touchY = 0;
    public float prevX, prevY;
}

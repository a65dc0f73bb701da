package app.game2;

import app.game.QuadMesh;

import app.events.Listener;

// ────────────────────────────────────────────────────────
// SessionState
// ────────────────────────────────────────────────────────

public final class SessionState {
    public Listener handler;
    public QuadMesh settings;
    /**
     * Static, so one running flag is shared by all instances.
     */
    public static boolean running;
    public double lastTime;
}

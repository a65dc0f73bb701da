package app.game2;

import app.game.QuadMesh;

import app.events.Listener;

// ────────────────────────────────────────────────────────
// SessionState
// ────────────────────────────────────────────────────────

public final class SessionState {
    public Listener loadingBar;
    public QuadMesh icon;
    /**
     * Static, so one introDone flag is shared by all instances.
     */
    public static boolean introDone;
    public double elapsed;
}

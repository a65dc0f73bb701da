package app.events;

import app.game.QuadMesh;
import app.game.TileSprite;

/**
 * The intro's loading bar, centred under the icon: a fill growing from the left over the bar, a
 * start cap, an end cap (the start cap turned round) and the outline over both. Kind 2, the
 * loading bar, is its only kind.
 */
public final class Listener {
    public final QuadMesh fill;
    public final QuadMesh startCap;
    public final QuadMesh endCap;
    public final QuadMesh outline;

    public Listener(int kind) {
        fill = new QuadMesh(-0.075f, -0.25f, 0f, 0.025f);
        startCap = new QuadMesh(-0.0875f, -0.25f, 0.0125f, 0.025f);
        endCap = new QuadMesh(0.0875f, -0.25f, 0.0125f, 0.025f, 180.0, new TileSprite(1, 1, 0));
        outline = new QuadMesh(0f, -0.25f, 0.1f, 0.025f);
    }
}

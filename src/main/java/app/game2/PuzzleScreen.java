package app.game2;

import app.game.Geometry;
import app.game.QuadMesh;
import app.shapes.PointHandle;

/**
 * The corner settings icon, turning at its handle's spin speed, and the bars around the screens.
 */
public final class PuzzleScreen {
    public PointHandle settingsButton;
    public PointHandle pressedButton;
    public QuadMesh headerBackground;
    public QuadMesh headerShadow;
    public QuadMesh boardHeaderBackground;
    public QuadMesh boardHeaderShadow;
    public QuadMesh footerBackground;
    public QuadMesh footerShadow;
    public QuadMesh boardFooterShadow;

    public PuzzleScreen(int kind) {
    }

    /**
     * Turns the icon by spinSpeed degrees a second (faster while pressed), at its current radius.
     */
    public void update(double delta) {
        PointHandle icon = settingsButton;
        icon.angle = (icon.angle + icon.spinSpeed * delta) % 360;
        float[] v = icon.mesh.vertices;
        icon.mesh.vertices = Geometry.buildRotatedQuad(icon.centerX, icon.centerY, icon.radius, icon.radius, icon.angle,
                new float[] {v[2], v[10], v[7], v[3]});
    }
}

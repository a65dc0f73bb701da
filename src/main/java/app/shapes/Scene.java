/*
 * Hit box for a scene area fixed at center 0,0 with half-width 0.44. It holds a quad mesh built
 * from the given sprite plus vectors of handles, indicators, images and meshes that other code
 * fills. The constructor creates every vector empty, so none is null. getPoint reads from the
 * points vector.
 */
package app.shapes;

import app.game.HitBox;
import app.game.QuadMesh;
import app.game.TileSprite;

import text.Image;

import java.util.Vector;

public final class Scene extends HitBox {
    public float scale;
    public final int type;
    public final Vector<LineHandle> lines;
    public final Vector<Image> markers;
    public final Vector<LineHandle> circles;
    public final Vector<Indicator> path;
    public final Vector paths;
    public final Vector groups;
    public final Vector<LabeledSlider> points;
    public final Vector<ToggleHandle> labels;
    public final Vector<QuadMesh> arcs;
    public final Vector<QuadMesh> rects;
    public final Vector<Indicator> fills;
    public boolean dirty;
    public final Vector<Image> strokes;

    public Scene(float halfHeight, TileSprite sprite, int type) {
        super(0, 0, 0.44f, halfHeight);
        this.scale = 0.2f;
        this.dirty = false;
        this.type = type;
        this.mesh = new QuadMesh(0, 0, 0.44f, halfHeight, sprite);
        this.circles = new Vector<>();
        this.lines = new Vector<>();
        this.points = new Vector<>();
        this.labels = new Vector<>();
        this.arcs = new Vector<>();
        this.rects = new Vector<>();
        this.fills = new Vector<>();
        this.strokes = new Vector<>();
        this.groups = new Vector();
        this.markers = new Vector<>();
        this.path = new Vector<>();
        this.paths = new Vector();
    }

    public final Handle getPoint(int index) {
        // Returns the slider at index as a plain Handle; an index outside 0 to size minus 1 throws
        // ArrayIndexOutOfBoundsException.
        return this.points.get(index);
    }
}

package com.google.android.gms.internal.measurement;

import app.actions.AppActions;
import app.auth.ActivityBinding;
import app.game.GameRenderer;
import app.game.GlTextures;
import app.game.QuadMesh;
import app.game.TileSprite;
import app.shapes.Indicator;
import app.shapes.LabeledSlider;
import app.shapes.LineHandle;
import app.shapes.Scene;
import app.shapes.ToggleHandle;
import app.util.StoreLinkLauncher;
import review.ReviewClient;
import tasks.CompleteListener;
import tasks.TaskImpl;
import text.Image;
import text.Settings;

/**
 * Kind 6 is the dialog manager: the settings (w), menu (x) and rating (y) scenes, the open one
 * (v, shown while u), the pressed handle r and the dimming quad s. L1_2(client) holds a review
 * client in r; L1_2(launcher, 1, flow) hears the review request end and, when it failed, opens
 * the rating dialog.
 */
public final class L1_2 implements CompleteListener {
    public static boolean u;
    public static Scene v, w, x, y;
    public Object r;
    public Object s;

    public L1_2(int kind) {
        s = new QuadMesh(0, 0, GameRenderer.aspectRatio, 1);
        int images = (Integer) GlTextures.textureCache.get("dialogimages");
        int lbutton = (Integer) GlTextures.textureCache.get("lbutton");

        w = scene(0.3f, "dialog3", "Settings");
        w.lines.add(new LineHandle(0.38f, 0.25f, 0.04f, 0.04f, new TileSprite(2, 4, 4)));
        w.path.add(image(-0.35f, 0.07f, 0.05f, 0.05f, 1, images));
        w.markers.add(new Image("Vibration", -0.27f, 0.07f, 0.025f, 1));
        w.labels.add(new ToggleHandle(0.27f, 0.07f, new TileSprite(4, 1, 0), AppActions.optionEnabled));
        w.path.add(image(-0.35f, -0.13f, 0.05f, 0.05f, 0, images));
        w.markers.add(new Image("Theme", -0.27f, -0.13f, 0.025f, 1));
        w.arcs.add(new QuadMesh(0.24f, -0.13f, 0.06f, 0.035f));
        w.circles.add(new LineHandle(0.12f, -0.13f, 0.05f, 0.05f, new TileSprite(2, 4, 0)));
        w.circles.add(new LineHandle(0.36f, -0.13f, 0.05f, 0.05f, new TileSprite(2, 4, 1)));

        x = scene(0.4f, "dialog04", "Menu");
        String[] names = {"Quit", "More apps", "Rate", "Share", "Website", "Sign in"};
        for (int i = 0; i < names.length; i++) {
            x.points.add(new LabeledSlider(0.2f - i * 0.1f, 0.3f, 0.04f, names[i], 0.022f, lbutton));
        }

        y = scene(0.3f, "dialog3", "Rate the game");
        y.fills.add(image(0, 0.08f, 0.2f, 0.07f, 2, images));
        y.markers.add(new Image("Enjoying Number Search?", 0, -0.04f, 0.022f, 3));
        y.markers.add(new Image("Please rate it on the store.", 0, -0.1f, 0.022f, 3));
        y.points.add(new LabeledSlider(-0.2f, 0.2f, 0.05f, "Rate", 0.025f, lbutton));
    }

    public L1_2(Object client) {
        r = client;
    }

    public L1_2(StoreLinkLauncher launcher, int kind, L1_2 flow) {
        r = launcher;
        s = flow;
    }

    /** A panel of the given half-height with a title bar in the theme colour and its shadow. */
    private static Scene scene(float halfHeight, String texture, String title) {
        Scene scene = new Scene(halfHeight, new TileSprite(1, 1, 0), (Integer) GlTextures.textureCache.get(texture));
        float bar = halfHeight - 0.05f;
        scene.arcs.add(new QuadMesh(0, bar, 0.44f, 0.05f));
        scene.rects.add(new QuadMesh(0, bar - 0.06f, 0.44f, 0.01f));
        scene.strokes.add(new Settings(title, 0, bar, 0.0275f, 3));
        return scene;
    }

    private static Indicator image(float cx, float cy, float hw, float hh, int frame, int texture) {
        Indicator image = new Indicator(cx, cy, hw, hh);
        image.mesh = new QuadMesh(cx, cy, hw, hh, new TileSprite(2, 2, frame));
        image.state = texture;
        return image;
    }

    /** Opens the settings (1), the menu (2) or the rating dialog (3), growing from a fifth of its size. */
    public static void B(int n) {
        if (n == 2) {
            ((LabeledSlider) x.points.get(5)).label.setText(ActivityBinding.isSignedIn() ? "Sign out" : "Sign in");
        }
        v = n == 1 ? w : n == 2 ? x : y;
        v.scale = 0.2f;
        v.dirty = true;
        u = true;
    }

    /** Grows the open scene to full size in about 0.13 s; it takes input once it is done. */
    public static void D(double delta) {
        if (v.dirty) {
            v.scale += (float) delta * 6f;
            if (v.scale >= 1f) {
                v.scale = 1f;
                v.dirty = false;
            }
        }
    }

    /** The review request ended: launch the review flow, or offer the rating dialog instead. */
    @Override
    public void onComplete(TaskImpl task) {
        if (task.isSuccessful()) {
            ((ReviewClient) ((L1_2) s).r).launchReviewFlow(((StoreLinkLauncher) r).activity, task.getResult());
        } else {
            B(3);
        }
    }
}

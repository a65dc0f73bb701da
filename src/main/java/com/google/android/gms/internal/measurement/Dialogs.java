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
 * Kind 6 is the dialog manager: the settings, menu and rating scenes, the open one (current,
 * shown while showing), the pressed handle first and the dimming quad second. Dialogs(client)
 * holds a review client in first; Dialogs(launcher, 1, flow) hears the review request end and,
 * when it failed, opens the rating dialog.
 */
public final class Dialogs implements CompleteListener {
    public static boolean showing;
    public static Scene current, settings, menu, rating;
    public Object first;
    public Object second;

    public Dialogs(int kind) {
        second = new QuadMesh(0, 0, GameRenderer.aspectRatio, 1);
        int images = GlTextures.textureCache.get("dialogimages");
        int lbutton = GlTextures.textureCache.get("lbutton");

        settings = scene(0.3f, "dialog3", "Settings");
        settings.lines.add(new LineHandle(0.38f, 0.25f, 0.04f, 0.04f, new TileSprite(2, 4, 4)));
        settings.path.add(image(-0.35f, 0.07f, 0.05f, 0.05f, 1, images));
        settings.markers.add(new Image("Vibration", -0.27f, 0.07f, 0.025f, 1));
        settings.labels.add(new ToggleHandle(0.27f, 0.07f, new TileSprite(4, 1, 0), AppActions.vibrationEnabled));
        settings.path.add(image(-0.35f, -0.13f, 0.05f, 0.05f, 0, images));
        settings.markers.add(new Image("Theme", -0.27f, -0.13f, 0.025f, 1));
        settings.arcs.add(new QuadMesh(0.24f, -0.13f, 0.06f, 0.035f));
        settings.circles.add(new LineHandle(0.12f, -0.13f, 0.05f, 0.05f, new TileSprite(2, 4, 0)));
        settings.circles.add(new LineHandle(0.36f, -0.13f, 0.05f, 0.05f, new TileSprite(2, 4, 1)));

        menu = scene(0.4f, "dialog04", "Menu");
        String[] names = {"Quit", "More apps", "Rate", "Share", "Website", "Sign in"};
        for (int i = 0; i < names.length; i++) {
            menu.points.add(new LabeledSlider(0.2f - i * 0.1f, 0.3f, 0.04f, names[i], 0.022f, lbutton));
        }

        rating = scene(0.3f, "dialog3", "Rate the game");
        rating.fills.add(image(0, 0.08f, 0.2f, 0.07f, 2, images));
        rating.markers.add(new Image("Enjoying Number Search?", 0, -0.04f, 0.022f, 3));
        rating.markers.add(new Image("Please rate it on the store.", 0, -0.1f, 0.022f, 3));
        rating.points.add(new LabeledSlider(-0.2f, 0.2f, 0.05f, "Rate", 0.025f, lbutton));
    }

    public Dialogs(Object client) {
        first = client;
    }

    public Dialogs(StoreLinkLauncher launcher, int kind, Dialogs flow) {
        first = launcher;
        second = flow;
    }

    /** A panel of the given half-height with a title bar in the theme colour and its shadow. */
    private static Scene scene(float halfHeight, String texture, String title) {
        Scene scene = new Scene(halfHeight, new TileSprite(1, 1, 0), GlTextures.textureCache.get(texture));
        float bar = halfHeight - 0.05f;
        scene.arcs.add(new QuadMesh(0, bar, 0.44f, 0.05f));
        scene.rects.add(new QuadMesh(0, bar - 0.06f, 0.44f, 0.01f));
        scene.strokes.add(new Settings(title, 0, bar, 0.0275f, 3));
        return scene;
    }

    private static Indicator image(float cx, float cy, float hw, float hh, int frame, int texture) {
        Indicator image = new Indicator(cx, cy, hw, hh);
        image.mesh = new QuadMesh(cx, cy, hw, hh, new TileSprite(2, 2, frame));
        image.texture = texture;
        return image;
    }

    /** Opens the settings (1), the menu (2) or the rating dialog (3), growing from a fifth of its size. */
    public static void open(int n) {
        if (n == 2) {
            ((LabeledSlider) menu.points.get(5)).label.setText(ActivityBinding.isSignedIn() ? "Sign out" : "Sign in");
        }
        current = n == 1 ? settings : n == 2 ? menu : rating;
        current.scale = 0.2f;
        current.dirty = true;
        showing = true;
    }

    /** Grows the open scene to full size in about 0.13 s; it takes input once it is done. */
    public static void grow(double delta) {
        if (current.dirty) {
            current.scale += (float) delta * 6f;
            if (current.scale >= 1f) {
                current.scale = 1f;
                current.dirty = false;
            }
        }
    }

    /** The review request ended: launch the review flow, or offer the rating dialog instead. */
    @Override
    public void onComplete(TaskImpl task) {
        if (task.isSuccessful()) {
            ((ReviewClient) ((Dialogs) second).first).launchReviewFlow(((StoreLinkLauncher) first).activity, task.getResult());
        } else {
            open(3);
        }
    }
}

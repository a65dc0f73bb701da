package text;

import app.game.GameRenderer;

/**
 * A line of text as Image lays it out, in the bold font.
 */
public final class Settings extends Image {
    public Settings(String text, float x, float y, float size, int align) {
        super(text, x, y, size, align);
    }

    @Override
    FontAtlas font() {
        return GameRenderer.boldFont;
    }
}

package text;

import app.game.GameRenderer;

import java.util.Vector;

/**
 * A line of text in the default font as glyph quads, laid left to right from x (align 1), up to x
 * (align 2) or centred on x (align 3), its glyphs centred on y, size half their height.
 */
public class Image {
    public final Vector<float[]> glyphs = new Vector<>();
    private final float x, y, size;
    private final int align;
    private String text;

    public Image(String text, float x, float y, float size, int align) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.align = align;
        setText(text);
    }

    FontAtlas font() {
        return GameRenderer.defaultFont;
    }

    public final void setText(String text) {
        this.text = text;
        FontAtlas font = font();
        float width = 0;
        for (int i = 0; i < text.length(); i++) width += 2 * font.glyphWidth(text.charAt(i), size);
        float left = align == 1 ? x : align == 2 ? x - width : x - width / 2;
        glyphs.clear();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            float halfWidth = font.glyphWidth(c, size);
            glyphs.add(font.buildGlyph(c, left + halfWidth, y, size));
            left += 2 * halfWidth;
        }
    }
}

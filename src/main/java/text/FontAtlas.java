package text;

import app.game.Geometry;
import app.game.GlTextures;
import app.game.TouchSurfaceView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * A font texture and its glyphs. Drawn at size s, the tallest glyph cell is 2s high; every glyph
 * keeps its cell's proportions.
 */
public final class FontAtlas {
    public int texture;
    public HashMap<Integer, GlyphInfo> characters;
    private float lineHeight;

    public FontAtlas() {
    }

    /**
     * Loads path.webp and path.fnt (BMFont text lines: common scaleW/scaleH, one char line per
     * glyph). Each glyph cell keeps padding pixels of blank space at its right and bottom.
     */
    public FontAtlas(float padding, String path) {
        texture = GlTextures.loadTextureAsset(TouchSurfaceView.activity, path + ".webp");
        characters = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(TouchSurfaceView.activity.getAssets().open(path + ".fnt"), "UTF-8"))) {
            float atlasWidth = 1, atlasHeight = 1;
            String line;
            while ((line = reader.readLine()) != null) {
                HashMap<String, Integer> values = new HashMap<>();
                for (String field : line.trim().split(" +"))
                    if (field.matches("\\w+=-?\\d+"))
                        values.put(field.substring(0, field.indexOf('=')), Integer.parseInt(field.substring(field.indexOf('=') + 1)));
                if (line.startsWith("common ")) {
                    atlasWidth = values.get("scaleW");
                    atlasHeight = values.get("scaleH");
                } else if (line.startsWith("char ")) {
                    float width = (values.get("width") - padding) / atlasWidth, height = (values.get("height") - padding) / atlasHeight;
                    float left = values.get("x") / atlasWidth, top = values.get("y") / atlasHeight;
                    characters.put(values.get("id"), new GlyphInfo(new float[] {left, left + width, top, top + height}, width, height));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private float scale(float size) {
        if (lineHeight == 0)
            for (GlyphInfo glyph : characters.values()) lineHeight = Math.max(lineHeight, glyph.height);
        return size / lineHeight;
    }

    /**
     * Half the width of the glyph drawn at size.
     */
    public float glyphWidth(char c, float size) {
        return characters.get((int) c).width * scale(size);
    }

    /**
     * Half the height of the glyph drawn at size.
     */
    public float glyphHeight(char c, float size) {
        return characters.get((int) c).height * scale(size);
    }

    /**
     * The glyph's quad centred on x, y, the same that Geometry.setQuad with glyphWidth and
     * glyphHeight makes, so resizing it keeps it in place.
     */
    public float[] buildGlyph(char c, float x, float y, float size) {
        return Geometry.buildQuad(x, y, glyphWidth(c, size), glyphHeight(c, size), characters.get((int) c).uv);
    }
}

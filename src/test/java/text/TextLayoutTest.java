/*
 * Robolectric tests of text layout. The menu title from a started GameHost and standalone Image
 * texts are each reduced to the bounding box of their glyph quads. That box is then checked for
 * centre, alignment anchor, height and width.
 */
package text;

import static org.junit.Assert.assertEquals;

import app.game2.GameContext;
import app.game2.GameUpdater;

import fennenia.numbersearch.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutTest {
    /** minX, maxX, minY, maxY over the quads, after checking each one starts where the last ended. */
    private static float[] bounds(Vector<float[]> glyphs, int count) {
        // The caller gives one quad per character, the space included, so "Number Search" must
        // yield 13.
        assertEquals(count, glyphs.size());
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < glyphs.size(); i++) {
            float[] q = glyphs.get(i);
            if (i > 0) assertEquals(glyphs.get(i - 1)[20], q[0], 1e-6f);
            // Indices 0 and 20 are read as a quad's left and right x, and 1 and 5 as its bottom
            // and top y.
            b[0] = Math.min(b[0], q[0]);
            b[1] = Math.max(b[1], q[20]);
            b[2] = Math.min(b[2], q[1]);
            b[3] = Math.max(b[3], q[5]);
        }
        return b;
    }

    @Test
    public void menuTitleIsLaidOutCentredInTheBoldFont() {
        GameHost host = GameHost.started();
        GameContext menu = ((GameUpdater) host.renderer.gameState).mainMenu;
        float[] title = bounds(menu.title.glyphs, "Number Search".length());
        assertEquals(0f, (title[0] + title[1]) / 2, 1e-5f);
        assertEquals(0.45f, (title[2] + title[3]) / 2, 1e-5f);
        assertEquals(0.05f, (title[3] - title[2]) / 2, 1e-5f);
        float[] plain = bounds(new Image("Number Search", 0, 0.45f, 0.05f, 3).glyphs, 13);
        // The same string at the same place in the default font must come out narrower, which
        // shows the title uses a wider font.
        assertEquals(true, title[1] - title[0] > plain[1] - plain[0]);
    }

    @Test
    public void eachAlignmentAnchorsAtX() {
        new GameHost();
        float[] left = bounds(new Image("Mistakes: 3", -0.5f, 0.2f, 0.022f, 1).glyphs, 11);
        float[] right = bounds(new Image("Mistakes: 3", -0.5f, 0.2f, 0.022f, 2).glyphs, 11);
        float[] centred = bounds(new Image("Mistakes: 3", -0.5f, 0.2f, 0.022f, 3).glyphs, 11);
        // Alignment codes 1, 2 and 3 anchor x at the left edge, the right edge and the middle
        // respectively.
        assertEquals(-0.5f, left[0], 1e-6f);
        assertEquals(-0.5f, right[1], 1e-6f);
        assertEquals(-0.5f, (centred[0] + centred[1]) / 2, 1e-6f);
        // Equal widths show that alignment only shifts the line and leaves glyph spacing
        // unchanged.
        assertEquals(left[1] - left[0], right[1] - right[0], 1e-6f);
        assertEquals(0.2f, (left[2] + left[3]) / 2, 1e-6f);
    }
}

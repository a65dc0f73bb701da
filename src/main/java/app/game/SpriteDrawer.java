package app.game;

import shader.Matrix2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import static android.opengl.GLES20.*;

/**
 * Draws quads of six x, y, u, v vertices with a program, which each call makes current.
 */
public class SpriteDrawer {
    private FloatBuffer buffer;

    public void drawTexture(Matrix2 program, float[] vertices, int texture) {
        program.use();
        glBindTexture(GL_TEXTURE_2D, texture);
        draw(program, reserve(vertices.length).put(vertices));
    }

    public void drawColored(Matrix2 program, float[] vertices, float[] color) {
        program.setColor(color);
        draw(program, reserve(vertices.length).put(vertices));
    }

    /**
     * The gradient runs over the quad's v range: uMinMax is its lowest and highest v.
     */
    public void drawGradient(Matrix2 program, float[] vertices, int texture) {
        float min = vertices[3], max = vertices[3];
        for (int i = 7; i < vertices.length; i += 4) {
            min = Math.min(min, vertices[i]);
            max = Math.max(max, vertices[i]);
        }
        program.use();
        glUniform2f(glGetUniformLocation(program.program, "uMinMax"), min, max);
        drawTexture(program, vertices, texture);
    }

    /**
     * Draws every quad (float[]) of the vector in one call.
     */
    public void drawText(Matrix2 program, Vector<?> glyphs, int texture) {
        program.use();
        glBindTexture(GL_TEXTURE_2D, texture);
        FloatBuffer data = reserve(glyphs.size() * 24);
        for (Object glyph : glyphs) data.put((float[]) glyph);
        draw(program, data);
    }

    private FloatBuffer reserve(int floats) {
        if (buffer == null || buffer.capacity() < floats)
            buffer = ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.clear();
        return buffer;
    }

    private void draw(Matrix2 program, FloatBuffer data) {
        int count = data.position() / 4;
        int position = glGetAttribLocation(program.program, "vPosition");
        int uv = glGetAttribLocation(program.program, "vTexCoords");
        data.position(0);
        glVertexAttribPointer(position, 2, GL_FLOAT, false, 16, data);
        glEnableVertexAttribArray(position);
        // Programs that never read their texture coordinates may drop the attribute.
        if (uv >= 0) {
            data.position(2);
            glVertexAttribPointer(uv, 2, GL_FLOAT, false, 16, data);
            glEnableVertexAttribArray(uv);
        }
        glDrawArrays(GL_TRIANGLES, 0, count);
    }
}

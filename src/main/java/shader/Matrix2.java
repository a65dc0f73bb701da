/*
 * Builds one GL program from a vertex source and a fragment source: each is compiled into its own
 * shader object, both are attached, and the program is linked. After that, the program id is the
 * shared state that use() and every setter act on. Each setter looks up its uniform location by
 * name on every call, so it works with any program that declares that name.
 */
package shader;

import static android.opengl.GLES20.*;

/**
 * One linked shader program. Each setter makes the program current before it sets its uniform.
 */
public final class Matrix2 {
    public final int program;

    public Matrix2(String vertexSource, String fragmentSource) {
        program = glCreateProgram();
        glAttachShader(program, compile(GL_VERTEX_SHADER, vertexSource));
        glAttachShader(program, compile(GL_FRAGMENT_SHADER, fragmentSource));
        glLinkProgram(program);
    }

    /**
     * Creates a shader object of the given type, loads the source into it and compiles it. It
     * returns the handle so the constructor can attach it.
     */
    private static int compile(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        return shader;
    }

    public void use() {
        glUseProgram(program);
    }

    public void setProjection(float[] matrix) {
        use();
        // One matrix at offset 0 of the array, untransposed, as GLES 2.0 requires, so the array
        // must hold at least 16 column-major floats.
        glUniformMatrix4fv(glGetUniformLocation(program, "uVPMatrix"), 1, false, matrix, 0);
    }

    public void setColor(float[] color) {
        use();
        glUniform4fv(glGetUniformLocation(program, "uColor"), 1, color, 0);
    }

    public void setScale(float scale) {
        use();
        glUniform1f(glGetUniformLocation(program, "uScale"), scale);
    }

    public void setGradient(float[] color1, float[] color2) {
        use();
        // Both ends of the gradient are vec4 uniforms, each read from the start of its array.
        glUniform4fv(glGetUniformLocation(program, "uColor1"), 1, color1, 0);
        glUniform4fv(glGetUniformLocation(program, "uColor2"), 1, color2, 0);
    }
}

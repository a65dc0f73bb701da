/*
 * Holds the game's shared RGBA color constants and the texture helpers for OpenGL ES 2.0.
 * gridCellUv turns a frame index into the UV rectangle of one cell in a sprite-sheet grid. The two
 * load methods decode a Bitmap from an app resource or an asset and pass it to createTexture.
 * createTexture uploads the bitmap into a new mipmapped GL texture, recycles the bitmap and
 * returns the texture handle. The GL calls act on whatever context is current on the calling
 * thread.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import fennenia.numbersearch.MainActivity;

import static android.opengl.GLES20.*;

public abstract class GlTextures
{
    public static HashMap<String, Integer> textureCache;

    // === Common Colors ===
    public static final float[] colorBlack = {0, 0, 0, 1};
    public static final float[] colorWhite = {1, 1, 1, 1};

    // Grayscale
    public static final float[] colorGray25 = {0.25f, 0.25f, 0.25f, 1};
    public static final float[] colorGray37 = {0.375f, 0.375f, 0.375f, 1};
    /**
     * Unlike the other grays, colorGray50 and colorGray75 set alpha equal to their gray level, so
     * they draw translucent.
     */
    public static final float[] colorGray50 = {0.5f, 0.5f, 0.5f, 0.5f};
    public static final float[] colorGray75 = {0.75f, 0.75f, 0.75f, 0.75f};

    public static final float[] colorGray50Opaque = {0.5f, 0.5f, 0.5f, 1};
    public static final float[] colorGray65 = {0.65f, 0.65f, 0.65f, 1};
    public static final float[] colorDarkGray = {0.3f, 0.3f, 0.3f, 1};
    /**
     * This is black at 30% alpha, so it darkens whatever lies beneath it.
     */
    public static final float[] shadowTint = {0, 0, 0, 0.3f};

    // Bright
    public static final float[] colorRed = {0.6f, 0.1f, 0.1f, 1};
    public static final float[] colorSalmon = {0.8f, 0.4f, 0.4f, 1};
    public static final float[] colorYellow = {0.8f, 0.8f, 0.4f, 1};
    public static final float[] colorPink = {0.8f, 0.4f, 0.8f, 1};
    public static final float[] colorGreen = {0.4f, 0.8f, 0.4f, 1};
    public static final float[] colorCyan = {0.4f, 0.8f, 0.8f, 1};
    public static final float[] colorBlue = {0.4f, 0.4f, 0.8f, 1};
    public static final float[] colorOrange = {0.8f, 0.6f, 0.4f, 1};
    public static final float[] colorLime = {0.6f, 0.8f, 0.4f, 1};
    public static final float[] colorRose = {0.8f, 0.4f, 0.6f, 1};
    public static final float[] colorViolet = {0.6f, 0.4f, 0.8f, 1};
    public static final float[] colorSteel = {0.4f, 0.6f, 0.8f, 1};
    public static final float[] colorSeaGreen = {0.4f, 0.8f, 0.6f, 1};

    // Dark/saturated
    public static final float[] colorDarkRed = {0.5f, 0.25f, 0.25f, 1};
    public static final float[] colorBrown = {0.5f, 0.375f, 0.25f, 1};
    public static final float[] colorOlive = {0.5f, 0.5f, 0.25f, 1};
    public static final float[] colorMauve = {0.5f, 0.25f, 0.375f, 1};
    public static final float[] colorPurple = {0.5f, 0.25f, 0.5f, 1};
    public static final float[] colorDarkGreen = {0.25f, 0.5f, 0.25f, 1};
    public static final float[] colorForest = {0.25f, 0.5f, 0.375f, 1};
    public static final float[] colorMoss = {0.375f, 0.5f, 0.25f, 1};
    public static final float[] colorTeal = {0.25f, 0.5f, 0.5f, 1};
    public static final float[] colorSlate = {0.25f, 0.375f, 0.5f, 1};
    public static final float[] colorIndigo = {0.375f, 0.25f, 0.5f, 1};
    public static final float[] colorMaroon = {0.375f, 0.25f, 0.25f, 1};
    public static final float[] colorPlumDark = {0.375f, 0.25f, 0.375f, 1};
    public static final float[] colorBronze = {0.375f, 0.375f, 0.25f, 1};
    public static final float[] colorDarkMoss = {0.25f, 0.375f, 0.25f, 1};
    public static final float[] colorDarkTeal = {0.25f, 0.375f, 0.375f, 1};
    public static final float[] colorNavy = {0.25f, 0.25f, 0.375f, 1};

    // Muted/pastel
    public static final float[] colorDustyRose = {0.5f, 0.375f, 0.375f, 1};
    public static final float[] colorDustyMauve = {0.5f, 0.375f, 0.5f, 1};
    public static final float[] colorKhaki = {0.5f, 0.5f, 0.375f, 1};
    public static final float[] colorSage = {0.375f, 0.5f, 0.375f, 1};
    public static final float[] colorAqua = {0.375f, 0.5f, 0.5f, 1};
    public static final float[] colorSlateBlue = {0.375f, 0.375f, 0.5f, 1};


    /**
     * Returns a new array and leaves the input unchanged. Red, green and blue are scaled by 0.6
     * and alpha is kept, e.g. colorGreen {0.4, 0.8, 0.4, 1} becomes {0.24, 0.48, 0.24, 1}.
     */
    public static float[] darken(float[] color)
    {
        return new float[] {color[0] * 0.6f, color[1] * 0.6f, color[2] * 0.6f, color[3]};
    }

    /**
     * Frames are numbered row by row, and the result is {u0, u1, v0, v1}. For example, rows 2,
     * columns 4 and frameIndex 5 give col 1 and row 1, which yields {0.25, 0.5, 0.5, 1}. Nothing
     * limits the index, so an index of rows*columns or more gives v values above 1. A columns
     * value of 0 throws ArithmeticException from the integer % and /.
     */
    public static float[] gridCellUv(int rows, int columns, int frameIndex)
    {
        int col = frameIndex % columns;
        int row = frameIndex / columns;

        float u0 = (float) col / columns;
        float u1 = u0 + 1f / columns;

        float v0 = (float) row / rows;
        float v1 = v0 + 1f / rows;

        return new float[] {u0, u1, v0, v1};
    }

    /**
     * The bitmap is recycled after upload, so the caller must not use it afterwards. The return
     * value is a nonzero GL texture name.
     */
    public static int createTexture(Bitmap bitmap)
    {
        final int[] textureHandle = new int[1];

        glGenTextures(1, textureHandle, 0);

        // Zero is never a valid texture name, so a zero handle means generation failed and the
        // upload is skipped.
        if (textureHandle[0] != 0)
        {
            // Bind to the texture in OpenGL
            glBindTexture(GL_TEXTURE_2D, textureHandle[0]);

            // Set filtering
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            // Clamping to the edge stops samples at the border from blending with texels on the
            // opposite side of the image.
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

            // Load the bitmap into the bound texture.
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

            // Recycle the bitmap, since its data has been loaded into OpenGL.
            glGenerateMipmap(GL_TEXTURE_2D);
            bitmap.recycle();
        }

        // This check follows the upload block so that a failed glGenTextures surfaces as an
        // exception and not as handle 0.
        if (textureHandle[0] == 0)
        {
            throw new RuntimeException("Error loading texture.");
        }

        return textureHandle[0];
    }

    /**
     * Setting inScaled to false keeps the decoded bitmap at the file's own pixel size, with no
     * scaling for screen density.
     */
    public static int loadTextureResource(MainActivity activity, int resourceId)
    {
        // Prevent Android from scaling textures.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        // Read in the resource.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId, options);

        return createTexture(bitmap);
    }

    public static int loadTextureAsset(MainActivity activity, String assetPath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        // If open or decode throws IOException, the trace is printed and bitmap stays null, and
        // that null is still passed on to createTexture.
        Bitmap bitmap = null;

        // The try-with-resources block closes the asset stream after decoding.
        try (InputStream inputStream = activity.getAssets().open(assetPath))
        {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return createTexture(bitmap);
    }

}

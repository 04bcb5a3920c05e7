/*
 * Wraps one GL texture name and uploads pixel data into it. Raw buffers go through upload, which
 * picks GL format settings from the formats table by index and sets wrap and filter state, while
 * the file constructor reads a whole asset and guesses a square size from its byte length. Every
 * generated name is recorded in a static pool so deleteTextures can free them all in one call.
 * upload leaves the previously bound 2D texture bound when it returns.
 */
package com.raltaria;

import com.core.resource.AssetReader;
import com.d.BinaryData;
import com.d.Text;
import com.engine.GlProvider;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Texture {

    /**
     * Shared empty texture with name 0, so isValid is false for it.
     */
    public static final Texture EMPTY = new Texture();

    private static final int ihdrTag = AssetReader.hashTag("IHDR");
    private static final int idatTag = AssetReader.hashTag("IDAT");

    private static final String[] emptyStrings = new String[]{new String(""), new String("")};

    /**
     * Indexed by the format argument of upload; entries from index 7 on are sent as compressed
     * images. They require EMPTY, which is declared above and initialized first; moving this table
     * above EMPTY would make requireNonNull throw during class initialization.
     */
    private static final TextureFormat[] formats = new TextureFormat[]{
            new TextureFormat(Objects.requireNonNull(EMPTY), GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, 24),
            new TextureFormat(Objects.requireNonNull(EMPTY), GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, 24),
            new TextureFormat(Objects.requireNonNull(EMPTY), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, 32),
            new TextureFormat(Objects.requireNonNull(EMPTY), GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5, 16),
            new TextureFormat(Objects.requireNonNull(EMPTY), GL10.GL_LUMINANCE, GL10.GL_UNSIGNED_BYTE, 8),
            new TextureFormat(Objects.requireNonNull(EMPTY), GL10.GL_LUMINANCE_ALPHA, GL10.GL_UNSIGNED_BYTE, 16),
            new TextureFormat(Objects.requireNonNull(EMPTY), GL10.GL_ALPHA, GL10.GL_UNSIGNED_BYTE, 8),
            new TextureFormat(Objects.requireNonNull(EMPTY), 35840, 0, 4),
            new TextureFormat(Objects.requireNonNull(EMPTY), 35841, 0, 2),
            new TextureFormat(Objects.requireNonNull(EMPTY), 35842, 0, 4),
            new TextureFormat(Objects.requireNonNull(EMPTY), 35843, 0, 2),
            new TextureFormat(Objects.requireNonNull(EMPTY), 35987, 0, 8),
            new TextureFormat(Objects.requireNonNull(EMPTY), 36196, 0, 8)
    };

    /**
     * Every name made by upload is stored here until deleteTextures frees them; poolCount is the
     * number of used slots.
     */
    private static int[] texturePool = new int[100];
    private static int poolCount = 0;

    private int textureId;

    public int getTextureId() {
        return textureId;
    }

    public boolean isValid() {
        return textureId != 0;
    }

    public Texture() {
    }

    /**
     * With a null buffer no GL name is created and the texture stays invalid.
     */
    public Texture(ByteBuffer buffer, int width, int height, int format, int flags) {

        textureId = 0;

        if (buffer != null)
            upload(buffer, width, height, format, flags);
    }

    /**
     * Deletes every pooled name and empties the pool; Texture objects keep their old ids
     * afterwards. A null gl leaves the pool untouched.
     */
    public static void deleteTextures(GL10 gl) {

        if (gl != null) {

            gl.glDeleteTextures(poolCount, texturePool, 0);
            poolCount = 0;
        }
    }

    /**
     * Returns false if no GL name could be made or format is outside the table; otherwise uploads
     * and returns true.
     */
    public boolean upload(ByteBuffer buffer, int width, int height, int format, int flags) {

        GL10 gl = GlProvider.getGl();

        int[] textureIds = new int[1];

        // Runs at most once and only while no name is held, so a second upload into the same
        // Texture reuses its name.
        for (; textureId == 0; ) {

            gl.glGenTextures(1, textureIds, 0);
            textureId = textureIds[0];

            if (textureId == 0)
                return false;

            texturePool[poolCount++] = textureId;

            // A full pool grows, since its names may still be in use; only deleteTextures frees them.
            if (poolCount == texturePool.length)
                texturePool = Arrays.copyOf(texturePool, poolCount * 2);
            break;
        }

        // Saves the current binding so it can be restored on every exit after binding this
        // texture.
        gl.glGetIntegerv(GL11.GL_TEXTURE_BINDING_2D, textureIds, 0);
        int currentBoundTextureId = textureIds[0];

        // Bit 0 of flags makes S repeat and bit 1 makes T repeat; e.g. flags 3 repeats both axes
        // and flags 0 clamps both.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        ((GL11) gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, (flags & 1) != 0 ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
        ((GL11) gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, (flags & 2) != 0 ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
        ((GL11) gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        ((GL11) gl).glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

        // By this point the name is already generated and pooled, so a bad format still leaves it
        // allocated until deleteTextures.
        if (format < 0 || format >= formats.length) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, currentBoundTextureId);
            return false;
        }

        TextureFormat texFormat = formats[format];

        // Compressed data uses the whole buffer capacity as the image size; uncompressed formats
        // pass internalFormat as both internal and source format.
        if (format >= 7)
            gl.glCompressedTexImage2D(GL10.GL_TEXTURE_2D, 0, texFormat.internalFormat, width, height, 0, buffer.capacity(), buffer);
        else
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, texFormat.internalFormat, width, height, 0, texFormat.internalFormat, texFormat.pixelType, buffer);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, currentBoundTextureId);

        return true;
    }

    public Texture(String filepath) {

        textureId = 0;
        loadFile(filepath);
    }

    /**
     * Returns false without creating a name if the asset has no data; the constructor ignores the
     * result, so callers check isValid.
     */
    private boolean loadFile(String filepath) {

        AssetReader reader = new AssetReader(new Text(filepath));
        BinaryData fileData = reader.getData();

        if (fileData == null)
            return false;

        int size = fileData.length();
        int width;

        // Format 11 is listed at 8 bits per pixel, so a square of side w takes w*w bytes, e.g.
        // 262144 bytes gives 512x512; any unmatched size is uploaded as 128x128.
        if (size == 1048576)
            width = 1024;
        else if (size == 262144)
            width = 512;
        else if (size == 65536)
            width = 256;
        else
            width = 128;

        return upload(reader.getBufferFrom(0), width, width, 11, 0);
    }
}

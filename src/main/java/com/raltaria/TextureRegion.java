package com.raltaria;

import com.d.BinaryData;

public class TextureRegion {

    final Texture texture;

    public short left;
    public short top;
    public short width;
    public short height;

    /**
     * Reads four shorts at byte offsets 0, 2, 4 and 6, so binaryData needs at least 8 bytes.
     */
    public TextureRegion(Texture texture, BinaryData binaryData) {

        this.texture = texture;

        left = binaryData.readShort(0);

        top = binaryData.readShort(2);

        width = binaryData.readShort(4);

        height = binaryData.readShort(6);
    }
}

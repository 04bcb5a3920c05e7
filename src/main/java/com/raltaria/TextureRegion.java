/*
 * Decodes one atlas header chunk into the width, height, format index and flags that TextureAtlas
 * passes to the Texture constructor for each data chunk.
 */
package com.raltaria;

import com.d.BinaryData;

public class TextureRegion {

    final Texture texture;

    public short width;
    public short height;
    public short format;
    public short flags;

    public TextureRegion(Texture texture, BinaryData binaryData) {

        this.texture = texture;

        // The four shorts sit at byte offsets 0, 2, 4 and 6, eight bytes in all; format indexes
        // Texture's format table and flags holds its wrap bits.
        width = binaryData.readShort(0);

        height = binaryData.readShort(2);

        format = binaryData.readShort(4);

        flags = binaryData.readShort(6);
    }
}

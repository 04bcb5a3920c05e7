/*
 * Record of the GL internal format, pixel type and bits per pixel for one entry of Texture's
 * format table; pixelType is 0 for the entries Texture uploads as compressed.
 */
package com.raltaria;

class TextureFormat {

    final Texture texture;

    int internalFormat;
    int pixelType;
    int bitsPerPixel;

    public TextureFormat(Texture texture, int internalFormat, int pixelType, int bitsPerPixel) {

        this.texture = texture;
        this.internalFormat = internalFormat;
        this.pixelType = pixelType;
        this.bitsPerPixel = bitsPerPixel;
    }
}

/*
 * Immutable offset and length. BinaryData.slice copies the bytes from location up to location plus
 * length.
 */
package com.d;

/**
 * A span of bytes: start offset and length.
 */
public class Range
{
    public final int location;
    public final int length;

    public Range(int location, int length)
    {
        this.location = location;
        this.length = length;
    }
}

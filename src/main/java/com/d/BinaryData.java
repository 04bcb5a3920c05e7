/*
 * Wraps a byte array and reads values at absolute offsets. Each read wraps the array anew in a
 * little-endian ByteBuffer, so reads share no position. slice and copyRange copy bytes out, while
 * getBytes exposes the array itself.
 */
package com.d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A byte array with little-endian readers. Slices are copies, so index 0 of a slice's bytes is
 * the first byte of the range.
 */
public class BinaryData
{
    private final byte[] bytes;

    public BinaryData(int length)
    {
        bytes = new byte[length];
    }

    private BinaryData(byte[] bytes)
    {
        this.bytes = bytes;
    }

    /**
     * The backing array itself: writes into it change this data.
     */
    public byte[] getBytes()
    {
        return bytes;
    }

    public int length()
    {
        return bytes.length;
    }

    public byte[] copyRange(int offset, int length)
    {
        // A range running past the end is padded with zero bytes; an offset past the end throws.
        return Arrays.copyOfRange(bytes, offset, offset + length);
    }

    public BinaryData slice(Range range)
    {
        return new BinaryData(copyRange(range.location, range.length));
    }

    private ByteBuffer buffer()
    {
        // Wrapping copies nothing. The order is set on every new buffer because wrap starts
        // big-endian.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public short readShort(int offset)
    {
        return buffer().getShort(offset);
    }

    public int readInt(int offset)
    {
        // Example: bytes 01 00 00 00 at the offset read as 1.
        return buffer().getInt(offset);
    }

    public float readFloat(int offset)
    {
        return buffer().getFloat(offset);
    }

    /**
     * Bytes from offset up to the first NUL, or to the end.
     */
    public String readString(int offset)
    {
        int end = offset;
        while (end < bytes.length && bytes[end] != 0)
            end++;

        // Decoded with the platform's default charset. An offset past the end throws.
        return new String(bytes, offset, end - offset);
    }
}

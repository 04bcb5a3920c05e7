/*
 * Builds its origin and size as two Positions from the given numbers. Both stay mutable through
 * their public fields.
 */
package com.d;

/**
 * Origin and size. A size may be negative, as in texture coordinates (0, 1, 1, -1) that flip an
 * image upright.
 */
public class Rect
{
    public Position origin;
    public Position size;

    public Rect(RectMath owner, float x, float y, float width, float height)
    {
        origin = new Position(owner, x, y);
        size = new Position(owner, width, height);
    }
}

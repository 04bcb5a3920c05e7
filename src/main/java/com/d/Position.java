/*
 * Mutable pair of floats set at construction.
 */
package com.d;

/**
 * A point, or the width and height of a Rect.
 */
public class Position
{
    public float x;
    public float y;

    public Position(RectMath owner, float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}

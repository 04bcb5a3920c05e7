/*
 * Rectangle helpers shared through one stateless instance. intersect takes the larger origin and
 * the smaller far edge on each axis.
 */
package com.d;

public class RectMath
{
    public static final RectMath instance = new RectMath();

    /**
     * The overlap of a and b. Without overlap the size is zero or negative, which isDegenerate
     * reports.
     */
    public Rect intersect(Rect a, Rect b)
    {
        float left = Math.max(a.origin.x, b.origin.x);
        float bottom = Math.max(a.origin.y, b.origin.y);
        float right = Math.min(a.origin.x + a.size.x, b.origin.x + b.size.x);
        float top = Math.min(a.origin.y + a.size.y, b.origin.y + b.size.y);

        // Example: (0,0,4,4) and (2,1,4,4) give origin (2,1) and size (2,3). (0,0,1,1) and
        // (3,3,1,1) give size (-2,-2).
        return new Rect(this, left, bottom, right - left, top - bottom);
    }

    public boolean isDegenerate(Rect r)
    {
        // Zero counts as degenerate, so rectangles that only touch along an edge do not overlap.
        return r.size.x <= 0 || r.size.y <= 0;
    }
}

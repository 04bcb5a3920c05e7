/*
 * clamp bounds val to [min, max]; lerp interpolates linearly, so lerp(2, 6, 0.5) gives 4.
 */
package com.core.resource;

public class MathUtil
{
    public static int clamp(int val, int min, int max)
    {
        if (val < min)
            return min;
        else if (val > max)
            return max;

        return val;
    }

    public static float lerp(float start, float end, float t)
    {
        return start + t * (end - start);
    }
}

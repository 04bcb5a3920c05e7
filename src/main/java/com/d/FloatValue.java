/*
 * Immutable box around one float.
 */
package com.d;

public class FloatValue
{
    private final float value;

    public FloatValue(float value)
    {
        this.value = value;
    }

    public float getValue()
    {
        return value;
    }
}

/*
 * Copies the given attributes and parses a value on every read.
 */
package com.d;

import java.util.HashMap;

/**
 * Spec attributes (name to String value) read as numbers.
 */
public class NumericMap extends HashCodeMap
{
    public NumericMap(HashMap attributes)
    {
        map.putAll(attributes);
    }

    public int getInt(Object key)
    {
        // A missing key throws NullPointerException; a value that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(getByKey((String)key).toString());
    }

    public float getFloat(String key)
    {
        return Float.parseFloat(getByKey(key).toString());
    }
}

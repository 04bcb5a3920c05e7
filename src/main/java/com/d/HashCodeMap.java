/*
 * Wraps a HashMap keyed by plain Strings. Text keys are reduced to their value on put and get, so
 * getByKey and getByText reach the same entries.
 */
package com.d;

import java.util.HashMap;

/**
 * Map keyed by name. A Text key is looked up by its value, so two Texts with the same value find
 * the same entry.
 */
public class HashCodeMap
{
    protected final HashMap map = new HashMap();

    public Object getByKey(String key)
    {
        return map.get(key);
    }

    public Object getByText(Text key)
    {
        // A null key throws here. A missing key and a stored null both give null.
        return map.get(key.getValue());
    }

    public void putByText(Object value, Text key)
    {
        map.put(key.getValue(), value);
    }

    public void clearAll()
    {
        map.clear();
    }
}

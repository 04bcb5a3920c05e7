/*
 * Wraps a String for resource names. Comparison and slicing go through the String, and substring
 * and split return new values instead of changing this one.
 */
package com.d;

/**
 * Immutable string used for resource names.
 */
public class Text
{
    private final String value;

    public Text(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public boolean equalsText(Text other)
    {
        // Only a null other is checked. Distinct Text objects with equal values compare true.
        return other != null && value.equals(other.value);
    }

    public int indexOf(char c)
    {
        return value.indexOf(c);
    }

    public int length()
    {
        return value.length();
    }

    public boolean startsWith(String prefix)
    {
        return value.startsWith(prefix);
    }

    public Text substring(int begin, int end)
    {
        // begin is inclusive and end exclusive, as in String.substring.
        return new Text(value.substring(begin, end));
    }

    /**
     * The parts are Strings. "alias:/X" split at ":/" gives "alias" and "X"; a name without the
     * separator gives itself alone.
     */
    public ImmutableList split(String separator)
    {
        MutableList parts = new MutableList();

        int start = 0;
        int k;
        // Each search restarts just past the last separator. Example: "a:/b:/c" gives "a", "b" and
        // "c".
        while ((k = value.indexOf(separator, start)) != -1)
        {
            parts.appendItem(value.substring(start, k));
            start = k + separator.length();
        }
        parts.appendItem(value.substring(start));

        return parts;
    }
}

/*
 * Adds in-place changes to ImmutableList's protected items.
 */
package com.d;

public class MutableList extends ImmutableList
{
    public MutableList()
    {
    }

    public void appendItem(Object item)
    {
        items.add(item);
    }

    public boolean includes(Object item)
    {
        return items.contains(item);
    }

    public void removeItem(Object item)
    {
        // Removes only the first equal item. An absent item leaves the list as it was.
        items.remove(item);
    }

    public Object removeLast()
    {
        // An empty list throws, because index -1 is out of range.
        return items.remove(items.size() - 1);
    }

    public void clearItems()
    {
        items.clear();
    }
}

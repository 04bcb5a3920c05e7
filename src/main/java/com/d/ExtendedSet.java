/*
 * Wraps a LinkedHashSet and changes it in place with set operations. Iteration follows first
 * insertion, and adding a name already present neither duplicates nor moves it.
 */
package com.d;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Set of event names, iterated in insertion order.
 */
public class ExtendedSet implements Iterable
{
    private final LinkedHashSet items = new LinkedHashSet();

    public void addItem(String item)
    {
        items.add(item);
    }

    public boolean hasItem(String item)
    {
        return items.contains(item);
    }

    /**
     * Returns true at the first shared name. An empty other gives false.
     */
    public boolean hasAny(ExtendedSet other)
    {
        for (Object item : other.items)
        {
            if (items.contains(item))
                return true;
        }

        return false;
    }

    public void unionWith(ExtendedSet other)
    {
        items.addAll(other.items);
    }

    public void intersectWith(ExtendedSet other)
    {
        // Keeps this set's order and drops names that other lacks.
        items.retainAll(other.items);
    }

    public void subtract(ExtendedSet other)
    {
        items.removeAll(other.items);
    }

    public void replaceWith(ExtendedSet other)
    {
        items.clear();
        // Clearing first and then copying leaves this set in the other set's order.
        items.addAll(other.items);
    }

    public void clearItems()
    {
        items.clear();
    }

    @Override
    public Iterator iterator()
    {
        return items.iterator();
    }
}

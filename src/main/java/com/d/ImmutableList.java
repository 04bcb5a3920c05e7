/*
 * ArrayList-backed list that offers no add or remove of its own. Subclasses such as MutableList
 * change the protected items.
 */
package com.d;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Read-only ordered list.
 */
public class ImmutableList implements Iterable
{
    protected final ArrayList items = new ArrayList();

    protected ImmutableList()
    {
    }

    /**
     * Copies the source's item references, so later additions to the source do not reach this
     * list.
     */
    public ImmutableList(ImmutableList source)
    {
        items.addAll(source.items);
    }

    /**
     * A list of one item, which may be null.
     */
    public ImmutableList(Object item)
    {
        items.add(item);
    }

    public int count()
    {
        return items.size();
    }

    public Object elementAt(int index)
    {
        // An index out of range throws, as ArrayList.get does.
        return items.get(index);
    }

    @Override
    public Iterator iterator()
    {
        return items.iterator();
    }
}

package com.core.resource;

import com.d.BinaryData;
import com.d.Text;

/**
 * Byte source for one scheme, the one in scheme that ResourceManager matches names against.
 */
public abstract class ResourceResolver
{
    protected Text scheme;

    /**
     * Returns null for names this resolver does not hold.
     */
    public abstract BinaryData resolve(Text name);

    public Text getScheme() { return scheme; }
}

package com.core.resource;

import com.d.BinaryData;
import com.d.Text;

/**
 * Byte source for one scheme. path holds the scheme that ResourceManager matches names against.
 */
public abstract class ResourceResolver
{
    protected Text path;

    /**
     * Returns null for names this resolver does not hold.
     */
    public abstract BinaryData resolve(Text name);

    public Text getPath() { return path; }
}

/*
 * Base type for loaded resources, plus static helpers that read a name's scheme, the text before
 * its first ':'. ResourceManager uses getChildren to load dependencies.
 */
package com.core.resource;

import com.d.ImmutableList;
import com.d.Text;

public abstract class Resource
{
    public abstract ImmutableList getChildren();

    // True for a null name or for a name that contains a scheme separator
    public static boolean isQualified(Text name)
    {
        return name != null ? (name.indexOf(':') != -1) : true;
    }

    public static Text getScheme(Text name)
    {
        int k = name.indexOf(':');
        // For anim:/hero the scheme is anim; a name without ':' has no scheme and gives null.
        return k != -1 ? name.substring(0, k) : null;
    }

    public static boolean hasAliasOrFsmScheme(Text name)
    {
        Text scheme = getScheme(name);
        return (scheme != null) ? isAliasOrFsm(scheme.getValue()) : false;
    }

    public static boolean isAliasOrFsm(String scheme)
    {
        return scheme.equalsIgnoreCase("alias") || scheme.equalsIgnoreCase("fsm");
    }
    
    public void reset() { }
}

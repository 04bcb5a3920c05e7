/*
 * Hook that ResourceManager.load tries after its cache and before built-in creation.
 */
package com.core.resource;

import com.d.Text;

public interface ResourceProvider
{
    Resource create(Text name);
}

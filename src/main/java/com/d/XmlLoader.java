/*
 * Holds an asset path and asks AssetReader to open it each time open is called.
 */
package com.d;

import com.core.resource.AssetReader;

import java.io.InputStream;

/**
 * An XML asset named by its path, such as "alias/AppyFuStylePlayer.xml".
 */
public class XmlLoader
{
    private final String path;

    public XmlLoader(String path)
    {
        this.path = path;
    }

    /**
     * Null when the asset cannot be opened. The caller closes the stream.
     */
    public InputStream open()
    {
        return AssetReader.openAsset(path);
    }
}

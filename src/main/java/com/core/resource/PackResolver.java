/*
 * Serves byte ranges out of a pack asset. The constructor reads the pack once: after a PKG
 * signature, DIRE chunks give each entry's offset, length and name hash, and a DIR- chunk ends the
 * directory. resolve hashes the requested name with String.hashCode and slices the stored range
 * out of the bytes that follow the directory.
 */
package com.core.resource;

import com.d.BinaryData;
import com.d.Range;
import com.d.Text;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class PackResolver extends ResourceResolver
{
    private static final int dirTag = AssetReader.hashTag("DIR-");
    private static final int dirEntryTag = AssetReader.hashTag("DIRE");

    private HashMap entries;
    private BinaryData data;

    public PackResolver(String path)
    {
        this.scheme = Resource.getScheme(new Text(path));

        initEntries(path);
    }

    private boolean initEntries(String path)
    {
        entries = new HashMap();
        return parsePack(path);
    }

    @Override
    public BinaryData resolve(Text name)
    {
        // Names with equal hash codes share one entry, and a repeated hash in the pack keeps the
        // last range read.
        Integer key = Integer.valueOf(name.getValue().hashCode());
        Range r = (Range)entries.get(key);

        return (r == null) ? null : data.slice(r);
    }

    boolean parsePack(String path)
    {
        boolean success = false;
        AssetReader r = new AssetReader(new Text(path));

        // On a wrong or unreadable signature, entries stays empty and data stays null, so resolve
        // returns null for every name.
        if (!r.hasSignature("PKG") )
            return success;

        entries = new HashMap();

        int tag;
        do
        {
            // Tags other than the two directory tags are skipped.
            tag = r.getTag();

            if (tag == dirTag)
            {
                r.next();
                break;
            }
            else if (tag == dirEntryTag)
            {
                // The entry payload holds three little-endian ints, read relative to the payload
                // start.
                ByteBuffer buf = r.getBuffer();
                int offset = buf.getInt();
                int len = buf.getInt();
                int hash = buf.getInt();

                Range range = new Range(offset, len);
                entries.put(Integer.valueOf(hash), range);
            }
        }
        while (r.next());

        // Ranges apply to the bytes after the DIR- chunk, or to the bytes after the last whole
        // chunk if no DIR- chunk appears.
        data = r.getRemaining();

        return true;
    }
}

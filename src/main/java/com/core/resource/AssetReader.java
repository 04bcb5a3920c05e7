/*
 * Reads an asset into memory and walks it as a sequence of tagged chunks. The constructor that
 * takes a name loads the asset whole, or else rebuilds it from numbered parts whose first part
 * carries the total length; data is left null when either way fails. The chunk cursor starts at 8,
 * past the signature that hasSignature checks. Each chunk is a 4-byte big-endian tag, a size read
 * at cursor+4, the payload and 4 more bytes, and next() moves on by 12 plus the size. resolvePath
 * and openAsset are static helpers over asset paths.
 */
package com.core.resource;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.android.facefighter.SplashScreenActivity;
import com.d.BinaryData;
import com.d.ImmutableList;
import com.d.Range;
import com.d.Text;
import com.engine.AudioPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AssetReader
{
    private BinaryData data = null;
    /**
     * Cursor to the current chunk header; it is set to 8 after a complete read, so walking starts
     * after the 8-byte signature.
     */
    private int offset = 0;

    public BinaryData getData() { return data; }
    
    private int getAssetSize(String path)
    {
        return readAsset(path, null, 0, false);
    }

    private int getPackedSize(String path)
    {
        return readAsset(path, null, 0, true);
    }

    /**
     * Reads one asset through the platform AssetManager, taking its length from available(). With
     * a null buffer it allocates data, sized by the pack header when includesPackSize is set, and
     * fills it from 0; otherwise it writes into buffer at offset. It returns the bytes read, or 0
     * on an open or read error.
     */
    private int readAsset(String path, byte[] buffer, int offset, boolean includesPackSize)
    {
        Resources r = SplashScreenActivity.instance.getResources();
        AssetManager am = r.getAssets();
        InputStream s = null;

        try
        {
            s = am.open(path);
            if (s == null)
                return 0;
            
            byte[] b;
            int len = s.available();
            int expected = len;

            if (includesPackSize)
            {
                byte[] count = new byte[4];
                s.read(count, 0, 4);

                expected = len - 4;
                // The first four bytes are a little-endian total for all parts: bytes
                // 0x10,0x01,0,0 give 272. This part's own payload is its size minus that 4-byte
                // header.
                len = ((count[3] & 0xff) << 24) + ((count[2] & 0xff) << 16) + ((count[1] & 0xff) << 8) + (count[0] & 0xff);
            }
            
            if (buffer == null)
            {
                data = new BinaryData(len);
                b = data.getBytes();
                offset = 0;
            }
            else
            {
                b = buffer;
            }
            int count = s.read(b, offset, expected);

            try
            {
                s.close();
                // A short read clears data; a full read resets the chunk cursor to 8.
                if (count == expected)
                {
                    this.offset = 8;
                    return count;
                }
                else
                {
                    data = null;
                    return count;
                }
            }
            catch (IOException ie)
            {
                return count;
            }
        }
        catch (IOException e)
        {
            try
            {
                if (s != null)
                    s.close();
            }
            catch (IOException ie)
            {
            }
        }

        return 0;
    }

    public AssetReader(Text name)
    {
        String path = resolvePath(name, true);

        if (path == null)
            return;

        // A single asset read with a positive count ends here; otherwise the asset is looked for
        // as path.00, path.01 and so on.
        if (getAssetSize(path) > 0)
            return;

        String numberedPath;
        int number = 0;

        numberedPath = String.format("%s.%02d", path, number++);
        // Part .00 both allocates data to the declared total and supplies its first bytes.
        // Example: with a declared total of 250, 100 bytes in .00 and 150 in .01, the reader gets
        // 100, then appends 150 at index 100 and reaches 250.
        int total = getPackedSize(numberedPath);

        if (data != null)
        {
            int expected = data.length();

            // Each later part is copied in at the running total, and the loop ends once the total
            // reaches the declared length.
            while (total < expected)
            {
                numberedPath = String.format("%s.%02d", path, number++);
                int read = readAsset(numberedPath, data.getBytes(), total, false);
                total += read;

                // stop on a missing or unreadable part
                if (read <= 0 || data == null)
                    break;
            }

            // A missing part or an overshoot leaves the total unequal to the declared length, and
            // the partial data is dropped.
            if (total != expected)
            {
                data = null;
                offset = 0;
            }
        }
    }

    /**
     * Wraps data already in memory; the cursor starts at 8 as if the signature had already been
     * read.
     */
    public AssetReader(BinaryData data)
    {
        this.data = data;
        offset = 8;
    }

    /**
     * Needs at least 8 bytes. Bytes 1 to 3 must equal the first three bytes of signature, and
     * bytes 0 and 4 to 7 must equal fixed values; signature must have at least 3 bytes.
     */
    public boolean hasSignature(String signature)
    {
        if (data == null)
            return false;
        
        if (data.length() < 8)
            return false;

        byte[] sig = signature.getBytes();
        byte[] d = data.copyRange(0, 8);

        return d[0] == (byte)-119
            && d[1] == sig[0]
            && d[2] == sig[1]
            && d[3] == sig[2]
            && d[4] == 13
            && d[5] == 10
            && d[6] == 26
            && d[7] == 10;
    }

    /**
     * Packs the first four bytes of s big-endian, the same order getTag uses, so hashTag("DIRE")
     * equals the tag of a chunk whose header starts with those characters. s must have at least 4
     * bytes.
     */
    public static int hashTag(String s)
    {
        byte[] sig = s.getBytes();
        
        return ((sig[0] & 0xff) << 24) + ((sig[1] & 0xff) << 16) + ((sig[2] & 0xff) << 8) + (sig[3] & 0xff);
    }
    
    /**
     * Returns 0 when no whole chunk remains at the cursor.
     */
    public int getTag()
    {
        int tag = 0;
        
        if (hasChunk())
        {
            byte[] c = data.copyRange(offset, 4);
            tag = ((c[0] & 0xff) << 24) + ((c[1] & 0xff) << 16) + ((c[2] & 0xff) << 8) + (c[3] & 0xff);
        }
        
        return tag;
    }

    public ByteBuffer getSlice()
    {
        int dataOffset = offset + 8;
        int sz = readChunkSize();

        // slice() puts the payload at position 0 of the returned buffer; getBuffer instead keeps
        // indices into the whole data.
        return ByteBuffer.wrap(data.getBytes(), dataOffset, sz).order(ByteOrder.LITTLE_ENDIAN).slice();
    }

    public ByteBuffer getBuffer()
    {
        int dataOffset = offset + 8;
        int sz = readChunkSize();

        // Relative reads begin at the payload, while absolute gets index into the whole data
        // array.
        return ByteBuffer.wrap(data.getBytes(), dataOffset, sz).order(ByteOrder.LITTLE_ENDIAN);
    }

    public BinaryData getSubData()
    {
        if (!hasChunk())
            return null;

        int dataOffset = offset + 8;
        int sz = readChunkSize();

        return data.slice(new Range(dataOffset, sz));
    }

    /**
     * The offset parameter here is an absolute byte index, not the chunk cursor, and the buffer
     * runs to the end of data.
     */
    public ByteBuffer getBufferFrom(int offset)
    {
        byte[] d = data.getBytes();
        int sz = d.length - offset;

        return ByteBuffer.wrap(d, offset, sz).order(ByteOrder.LITTLE_ENDIAN).slice();
    }

    /**
     * Everything from the cursor to the end; PackResolver keeps this as the body that follows its
     * directory.
     */
    public BinaryData getRemaining()
    {
        int start = offset;
        return data.slice(new Range(start, data.length() - start));
    }

    /**
     * Moving past the last whole chunk returns false, which ends a do/while walk. Example: a chunk
     * at 8 with size 20 moves the cursor to 40.
     */
    public boolean next()
    {
        if (!hasChunk())
            return false;

        int sz = 12 + readChunkSize();
        offset += sz;

        return hasChunk();
    }

    private boolean hasChunk()
    {
        // A chunk counts as whole only if its 12 header and trailer bytes and its payload all fit.
        // The size is read only after the first check shows that cursor+8 is in range.
        if (offset + 12 > data.length())
            return false;
        else
            return (offset + data.readInt(offset + 4) + 12 <= data.length());
    }

    public boolean checkSignature(String signature, String assetName)
    {
        if (!hasSignature(signature))
        {
            if (assetName != null && data != null)
                String.format("Invalid signature '%.3s'; expected '%.3s'", data.readString(1), signature);

            return false;
        }

        return true;
    }

    public boolean matchesHeader(int tag, int sz, String fname)
    {
        if (getTag() != tag)
            return false;

        return matchesSize(sz, fname);
    }

    /**
     * isValid always returns true, so checkTag always passes, and matchesTag and matchesSize
     * reduce to their comparisons.
     */
    public boolean checkTag(String fname)
    {
        return isValid();
    }

    public boolean matchesTag(int tag, String fname)
    {
        if (getTag() != tag)
            return false;

        return checkTag(fname);
    }

    boolean matchesSize(int sz, String fname)
    {
        if (readChunkSize() != sz)
            return false;

        return checkTag(fname);
    }

    private int readChunkSize()
    {
        return data.readInt(offset + 4);
    }

    private boolean isValid()
    {
        return true;
    }

    /**
     * Splits at ":/", and a path without a scheme is returned unchanged. The audio scheme is
     * handed to AudioPlayer and gives null. Other schemes become scheme/name, with .xml added for
     * alias and fsm when onlyMedia is false, so fsm:/hero gives fsm/hero.xml.
     */
    public static String resolvePath(Text path, boolean onlyMedia)
    {
        String fullPath = null;
        ImmutableList paths = path.split(":/");

        if (paths.count() < 2)
            fullPath = path.getValue();
        else
        {
            String scheme = (String)paths.elementAt(0);
            String name = (String)paths.elementAt(1);

            if (scheme.equalsIgnoreCase("audio"))
                AudioPlayer.load(path.getValue());
            else
            {
                fullPath = new String(scheme);
                fullPath = fullPath.concat("/").concat(name);
                    
                if (!onlyMedia && Resource.isAliasOrFsm(scheme))
                    fullPath = fullPath.concat(".xml");
            }
        }

        return fullPath;
    }
    
    /**
     * Returns null when the asset cannot be opened; the caller owns the returned stream and must
     * close it.
     */
    public static InputStream openAsset(String path)
    {
        InputStream s = null;
        
        Resources r = SplashScreenActivity.instance.getResources();
        AssetManager am = r.getAssets();

        try
        {
            s = am.open(path);
        }
        catch (IOException ie)
        {
        }
    
        return s;
    }
}

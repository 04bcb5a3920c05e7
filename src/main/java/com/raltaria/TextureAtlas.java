/*
 * Holds a list of Texture objects loaded either from one packed binary asset or from a numbered
 * series of separate files. The public constructor chooses the source: with data it parses tagged
 * chunks where each header chunk sets the size, format and flags for the data chunks after it;
 * without data it loads files named by appending 0, 1, 2 and so on to the path. A failed parse
 * leaves the list null, while a sequence that loads nothing leaves an empty list.
 */
package com.raltaria;

import com.core.resource.AssetReader;
import com.core.resource.Resource;
import com.d.BinaryData;
import com.d.ImmutableList;
import com.d.MutableList;
import com.d.Text;

import java.nio.ByteBuffer;
import java.util.Objects;

public class TextureAtlas extends Resource {

    private static final int atlasTag = AssetReader.hashTag("THDR");
    private static final int dataTag = AssetReader.hashTag("TDAT");

    /**
     * Null after a failed parse of supplied data.
     */
    private ImmutableList atlas;

    public final ImmutableList getAtlas() {

        return atlas;
    }

    @Override
    public ImmutableList getChildren() {

        return null;
    }

    /**
     * With binaryData null only loadSequence runs; with data, short-circuiting skips loadSequence
     * and parseAtlas runs, a false result leaving atlas null.
     */
    public TextureAtlas(Text path, BinaryData binaryData) {

        if ((binaryData != null || !loadSequence(path)) && binaryData != null && !parseAtlas(binaryData, "")) {

            atlas = null;
        }
    }

    /**
     * An atlas of textures made in code.
     */
    protected TextureAtlas(ImmutableList atlas) {

        this.atlas = atlas;
    }

    /**
     * Returns false on a bad signature or a malformed chunk, leaving atlas as it was; otherwise
     * atlas holds one texture per data chunk.
     */
    private boolean parseAtlas(BinaryData binaryData, String atlasName) {

        AssetReader reader = new AssetReader(binaryData);

        MutableList textures = new MutableList();

        if (reader.checkSignature("ATL", atlasName)) {

            BinaryData subData = null;

            // The header chunk read most recently applies to every following data chunk; data
            // before any header is skipped.
            do {

                int tag = reader.getTag();

                if (tag == atlasTag) {

                    if (!reader.matchesHeader(atlasTag, 8, atlasName))
                        return false;

                    subData = reader.getSubData();
                } else if (tag == dataTag) {

                    if (!reader.matchesTag(dataTag, atlasName))
                        return false;

                    ByteBuffer buffer = reader.getSlice();

                    if (subData != null && buffer != null) {

                        TextureRegion region = new TextureRegion(Objects.requireNonNull(Texture.EMPTY), subData);

                        // Appended even when the upload failed, so entries may be invalid
                        // textures.
                        textures.appendItem(new Texture(buffer, region.width, region.height, region.format, region.flags));
                    }
                }
            }
            while (reader.next() && reader.checkTag(null));

            atlas = new ImmutableList(textures);

            return true;
        }

        return false;
    }

    /**
     * Stops at the first file that gives an invalid texture and returns true only if at least one
     * loaded.
     */
    private boolean loadSequence(Text value) {

        MutableList textures = new MutableList();

        Integer index = 0;

        for (; ; ) {

            // E.g. a path value "ui/icon" tries "ui/icon0.dds", then "ui/icon1.dds", and so on.
            String path = value.getValue().concat(index.toString()).concat(".dds");

            Texture texture = new Texture(path);

            if (!texture.isValid())
                break;

            textures.appendItem(texture);

            ++index;
        }

        atlas = new ImmutableList(textures);

        return index > 0;
    }
}

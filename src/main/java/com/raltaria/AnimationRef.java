package com.raltaria;

import com.core.resource.AssetReader;
import com.core.resource.Resource;
import com.core.resource.ResourceManager;
import com.d.BinaryData;
import com.d.ImmutableList;
import com.d.Rect;
import com.d.RectMath;
import com.d.Text;
import com.engine.AnimationClip;

import java.util.Objects;

/**
 * Resource that names an entry in a TextureAtlas by atlas name and index, or wraps a given Texture
 * or AnimationClip. Either way it carries a quad rectangle and a texture-coordinate rectangle.
 */
public class AnimationRef extends Resource {
   private static final int HEADER_TAG = AssetReader.hashTag("BHDR");
   private static final int REF_TAG = AssetReader.hashTag("AREF");
   private Text resourceName;
   private int animIndex;
   private Rect quad;
   private Rect texCoords;
   private Texture texture;
   public AnimationClip clip;

   /**
    * When parsing succeeds, the atlas entry is resolved straight away. When it fails, the fields
    * keep their defaults.
    */
   public AnimationRef(BinaryData data) {
      if (this.parse(data)) {
         this.getTextureId();
      }

   }

   public AnimationRef(Texture texture, Rect quad, Rect texCoords) {
      this.quad = quad;
      this.texCoords = texCoords;
      this.texture = texture;
   }

   public AnimationRef(AnimationClip clip, Rect quad, Rect texCoords) {
      this.quad = quad;
      this.texCoords = texCoords;
      this.clip = clip;
   }

   public void setClip(AnimationClip clip) {
      this.clip = clip;
   }

   public Rect getQuad() {
      return this.quad;
   }

   public Rect getTexCoords() {
      return this.texCoords;
   }

   /**
    * A clip takes precedence. Otherwise the atlas entry is loaded once and cached in texture.
    * When the atlas or entry is missing, the result is 0 and the lookup is tried again on the next
    * call. The value returned is the texture's id.
    */
   public int getTextureId() {
      TextureAtlas atlas;
      if (this.clip != null) {
         return this.clip.textureId;
      } else {
         // Resolve the referenced entry lazily
         if (this.texture == null) {
            atlas = (TextureAtlas)ResourceManager.load(this.resourceName);
            if (atlas != null) {
               ImmutableList entries = atlas.getAtlas();
               // An index past the end of the atlas leaves texture null.
               if (entries != null && this.animIndex < entries.count()) {
                  this.texture = (Texture)entries.elementAt(this.animIndex);
               }
            }
         }

         return this.texture == null ? 0 : this.texture.getTextureId();
      }
   }

   @Override
   public ImmutableList getChildren() {
      // resourceName is set only by parse.
      return new ImmutableList(this.resourceName);
   }

   @Override
   public void reset() {
      SpriteRenderer.drawBox(this);
   }

   /**
    * Needs the "BPK" signature, then a BHDR chunk, then an AREF chunk holding the atlas name. The
    * fields are set only when all three are present.
    */
   private boolean parse(BinaryData data) {
      AssetReader reader = new AssetReader(data);
      if (!reader.hasSignature("BPK")) {
         return false;
      } else if (reader.getTag() != HEADER_TAG) {
         return false;
      } else {
         AnimRefHeader header = new AnimRefHeader(this, reader.getSubData());
         if (reader.next() && reader.getTag() == REF_TAG) {
            this.quad = new Rect(Objects.requireNonNull(RectMath.instance), header.quadX, header.quadY, header.quadWidth, header.quadHeight);
            this.texCoords = new Rect(Objects.requireNonNull(RectMath.instance), header.texX, header.texY, header.texWidth, header.texHeight);
            BinaryData refData = reader.getSubData();
            this.resourceName = new Text(refData.readString(0));
            this.animIndex = header.animIndex;
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * animIndex -1 marks that no atlas entry is referenced.
    */
   public void clear() {
      this.quad = null;
      this.texCoords = null;
      this.resourceName = null;
      this.animIndex = -1;
      this.texture = null;
      this.clip = null;
   }
}

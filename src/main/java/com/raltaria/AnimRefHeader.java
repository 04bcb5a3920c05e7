package com.raltaria;

import com.d.BinaryData;

/**
 * BHDR layout: the quad's four floats and the texture coordinates' four floats (32 bytes),
 * then animIndex and one more short, 36 bytes in all.
 */
class AnimRefHeader {
   final AnimationRef owner;

   float quadX;
   float quadY;
   float quadWidth;
   float quadHeight;
   float texX;
   float texY;
   float texWidth;
   float texHeight;
   short animIndex;
   short extra;

   public AnimRefHeader(AnimationRef owner, BinaryData data) {
      this.owner = owner;
      this.quadX = data.readFloat(0);
      int offset = 4;
      this.quadY = data.readFloat(offset);
      offset += 4;
      this.quadWidth = data.readFloat(offset);
      offset += 4;
      this.quadHeight = data.readFloat(offset);
      offset += 4;
      this.texX = data.readFloat(offset);
      offset += 4;
      this.texY = data.readFloat(offset);
      offset += 4;
      this.texWidth = data.readFloat(offset);
      offset += 4;
      this.texHeight = data.readFloat(offset);
      offset += 4;
      this.animIndex = data.readShort(offset);
      offset += 2;
      this.extra = data.readShort(offset);
   }
}

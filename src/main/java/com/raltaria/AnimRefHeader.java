package com.raltaria;

import com.d.BinaryData;

/**
 * BHDR layout: the quad rectangle's four floats and the end rectangle's four floats (32 bytes),
 * then animIndex and one more short, 36 bytes in all.
 */
class AnimRefHeader {
   final AnimationRef owner;

   float quadX;
   float quadY;
   float quadWidth;
   float quadHeight;
   float endX;
   float endY;
   float endZ;
   float endW;
   short animIndex;
   short extra;

   public AnimRefHeader(AnimationRef owner, BinaryData data) {
      this.owner = owner;
      this.quadX = data.readFloat(0);
      int offset = 0 + 4;
      this.quadY = data.readFloat(offset);
      offset += 4;
      this.quadWidth = data.readFloat(offset);
      offset += 4;
      this.quadHeight = data.readFloat(offset);
      offset += 4;
      this.endX = data.readFloat(offset);
      offset += 4;
      this.endY = data.readFloat(offset);
      offset += 4;
      this.endZ = data.readFloat(offset);
      offset += 4;
      this.endW = data.readFloat(offset);
      offset += 4;
      this.animIndex = data.readShort(offset);
      offset += 2;
      this.extra = data.readShort(offset);
   }
}

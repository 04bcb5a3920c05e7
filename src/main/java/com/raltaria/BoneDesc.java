/*
 * Decodes one fixed-size bone record that starts at a caller-supplied offset: two shorts, then six
 * floats, then eight shorts, 44 bytes in all, read in field order.
 */
package com.raltaria;

import com.d.BinaryData;

class BoneDesc {
   final Animation animation;

   short nameIndex;
   short parentIndex;
   float defaultTx;
   float defaultTy;
   float defaultRotation;
   float defaultSx;
   float defaultSy;
   float defaultAlpha;
   short xTrack;
   short yTrack;
   short rotationTrack;
   short sxTrack;
   short syTrack;
   short alphaTrack;
   short defaultDiscrete;
   short discreteTrack;

   /**
    * The offset is a local copy, so the caller's value does not move and the next record sits 44
    * bytes further on.
    */
   public BoneDesc(Animation animation, BinaryData data, int offset) {
      this.animation = animation;
      this.nameIndex = data.readShort(offset);
      offset += 2;
      this.parentIndex = data.readShort(offset);
      offset += 2;
      // The six floats sit at relative offsets 4, 8, 12, 16, 20 and 24.
      this.defaultTx = data.readFloat(offset);
      offset += 4;
      this.defaultTy = data.readFloat(offset);
      offset += 4;
      this.defaultRotation = data.readFloat(offset);
      offset += 4;
      this.defaultSx = data.readFloat(offset);
      offset += 4;
      this.defaultSy = data.readFloat(offset);
      offset += 4;
      this.defaultAlpha = data.readFloat(offset);
      offset += 4;
      // The eight trailing shorts sit at relative offsets 28 through 42, ending the record at byte
      // 44.
      this.xTrack = data.readShort(offset);
      offset += 2;
      this.yTrack = data.readShort(offset);
      offset += 2;
      this.rotationTrack = data.readShort(offset);
      offset += 2;
      this.sxTrack = data.readShort(offset);
      offset += 2;
      this.syTrack = data.readShort(offset);
      offset += 2;
      this.alphaTrack = data.readShort(offset);
      offset += 2;
      this.defaultDiscrete = data.readShort(offset);
      offset += 2;
      this.discreteTrack = data.readShort(offset);
   }
}

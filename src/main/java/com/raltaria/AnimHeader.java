/*
 * Reads an animation header record as four shorts at byte offsets 0, 2, 4 and 6, stored in field
 * order, plus a link to the owning animation.
 */
package com.raltaria;

import com.d.BinaryData;

class AnimHeader {
   final Animation animation;

   short frameCount;
   short boneCount;
   short startEventTrack;
   short endEventTrack;

   public AnimHeader(Animation animation, BinaryData data) {
      this.animation = animation;
      this.frameCount = data.readShort(0);
      int offset = 2;
      this.boneCount = data.readShort(offset);
      offset += 2;
      this.startEventTrack = data.readShort(offset);
      offset += 2;
      this.endEventTrack = data.readShort(offset);
   }
}

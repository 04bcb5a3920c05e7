/*
 * Reads three shorts from its slice, at offsets 0, 2 and 4.
 */
package com.raltaria;

import com.d.BinaryData;

class DiscreteKey {
   final Animation owner;

   short frame;
   short extra;
   short value;

   /**
    * DiscreteTrack passes an 8-byte slice, so bytes 6 and 7 are not read.
    */
   public DiscreteKey(Animation owner, BinaryData data) {
      this.owner = owner;
      this.frame = data.readShort(0);
      int offset = 2;
      this.extra = data.readShort(offset);
      offset += 2;
      this.value = data.readShort(offset);
      offset += 2;
   }
}

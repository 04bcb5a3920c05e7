/*
 * Reads a short frame and a short of flags at offsets 0 and 2, then a float at offset 4, which
 * uses all eight bytes.
 */
package com.raltaria;

import com.d.BinaryData;

class ScalarKey {
   final Animation owner;

   short frame;
   short flags;
   float value;

   public ScalarKey(Animation owner, BinaryData data) {
      this.owner = owner;
      this.frame = data.readShort(0);
      int offset = 2;
      this.flags = data.readShort(offset);
      this.value = data.readFloat(offset + 2);
   }
}

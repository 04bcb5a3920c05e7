/*
 * Reads a key count and flags as two shorts, then that many keys as consecutive 8-byte slices
 * starting at byte 4.
 */
package com.raltaria;

import com.d.BinaryData;
import com.d.Range;

class DiscreteTrack {
   final Animation owner;

   short keyCount;
   short flags;
   DiscreteKey[] keys;

   public DiscreteTrack(Animation owner, BinaryData data) {
      this.owner = owner;
      this.keyCount = data.readShort(0);
      int offset = 2;
      this.flags = data.readShort(offset);
      // A count of zero gives an empty track.
      this.keys = new DiscreteKey[this.keyCount];
      int keyOffset = offset + 2;

      for(int i = 0; i < this.keyCount; ++i) {
         // Key i starts at byte 4 + 8*i, so key 2 starts at byte 20.
         BinaryData keyData = data.slice(new Range(keyOffset, 8));
         keyOffset += 8;
         this.keys[i] = new DiscreteKey(owner, keyData);
      }

   }
}

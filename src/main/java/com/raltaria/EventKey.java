/*
 * Reads one event key as four shorts at offsets 0, 2, 4 and 6, which fills the whole 8-byte slice
 * that EventTrack gives each key.
 */
package com.raltaria;

import com.d.BinaryData;

class EventKey {
   final Animation owner;

   short startFrame;
   short flags;
   short eventId;
   short duration;

   public EventKey(Animation owner, BinaryData data) {
      this.owner = owner;
      this.startFrame = data.readShort(0);
      int offset = 2;
      this.flags = data.readShort(offset);
      offset += 2;
      this.eventId = data.readShort(offset);
      offset += 2;
      this.duration = data.readShort(offset);
   }
}

/*
 * Reads an event count and flags as two shorts, then that many 8-byte event records laid out back
 * to back from byte 4.
 */
package com.raltaria;

import com.d.BinaryData;
import com.d.Range;

class EventTrack {
   final Animation owner;

   short eventCount;
   short flags;
   EventKey[] events;

   public EventTrack(Animation owner, BinaryData data) {
      this.owner = owner;
      this.eventCount = data.readShort(0);
      int offset = 2;
      this.flags = data.readShort(offset);
      // A count of zero gives an empty array.
      this.events = new EventKey[this.eventCount];
      int eventOffset = offset + 2;

      for(int i = 0; i < this.eventCount; ++i) {
         // Event i starts at byte 4 + 8*i, so event 3 starts at byte 28.
         BinaryData eventData = data.slice(new Range(eventOffset, 8));
         eventOffset += 8;
         this.events[i] = new EventKey(owner, eventData);
      }

   }
}

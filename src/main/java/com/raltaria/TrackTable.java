package com.raltaria;

import java.util.Vector;

/**
 * Parsed data for one Animation2. A track's position in its list is its track number.
 */
class TrackTable {
   final Animation2 owner;

   AnimHeader header;
   BoneDesc[] bones;
   Vector scalarTracks;
   Vector discreteTracks;
   Vector eventTracks;

   public TrackTable(Animation2 owner) {
      this.owner = owner;
      this.header = null;
      this.bones = null;
      this.scalarTracks = new Vector();
      this.discreteTracks = new Vector();
      this.eventTracks = new Vector();
   }
}

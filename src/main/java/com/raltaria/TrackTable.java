package com.raltaria;

import java.util.Vector;

/**
 * Parsed data for one Animation. A track's position in its list is its track number.
 */
class TrackTable {
   final Animation owner;

   AnimHeader header;
   BoneDesc[] bones;
   Vector scalarTracks;
   Vector discreteTracks;
   Vector eventTracks;

   public TrackTable(Animation owner) {
      this.owner = owner;
      this.header = null;
      this.bones = null;
      this.scalarTracks = new Vector();
      this.discreteTracks = new Vector();
      this.eventTracks = new Vector();
   }
}

/*
 * Parses an animation from a tagged binary chunk stream. It then links the bones into a tree and
 * checks every track reference before any frame is sampled. Loading fills a TrackTable with the
 * header, the bone descriptors and three kinds of track. buildBoneTree links bones by parent
 * number, and validateTracks makes every track number usable as a direct array index. At run time
 * samplePose samples all scalar and discrete tracks for one frame, then walks the bone tree and
 * writes each bone's transform and resource into a matching tree of PoseState objects. The two
 * emit methods turn frame ranges into resource names in the caller's set.
 */
package com.raltaria;

import com.core.resource.AssetReader;
import com.core.resource.MathUtil;
import com.core.resource.Resource;
import com.d.BinaryData;
import com.d.ExtendedSet;
import com.d.ImmutableList;
import com.d.MutableList;
import com.d.Text;

import java.util.Vector;

/**
 * Animation resource read from an "ANM" chunk stream. It holds bone records, keyed scalar and
 * discrete tracks, event tracks and two string tables. Track numbers anywhere in the data are
 * positions in these lists, in file order.
 */
public class Animation extends Resource {
   /**
    * Each tag is computed once from its four-letter name and then compared as an int while chunks
    * are read.
    */
   private static final int ANIM_HEADER_TAG = AssetReader.hashTag("AHDR");
   private static final int BONE_TAG = AssetReader.hashTag("NODS");
   private static final int SCALAR_TRACK_TAG = AssetReader.hashTag("STRK");
   private static final int DISCRETE_TRACK_TAG = AssetReader.hashTag("DTRK");
   private static final int EVENT_TRACK_TAG = AssetReader.hashTag("RTRK");
   private static final int STRING_TAG = AssetReader.hashTag("STR_");
   private static final int ANIM_REF_TAG = AssetReader.hashTag("ASRF");
   /**
    * Set only when buildBoneTree succeeds. samplePose does nothing while it is null.
    */
   Bone rootBone;
   /**
    * Bone names from STR_ chunks, in file order. BoneDesc.nameIndex indexes this list.
    */
   MutableList strings;
   /**
    * Text entries from ASRF chunks, in file order. Discrete track values and event ids index this
    * list, and it is also returned as the children.
    */
   MutableList resources;
   BinaryData source;
   /**
    * Holds everything that is parsed: the header, the bone descriptors and the scalar, discrete
    * and event track lists.
    */
   TrackTable tracks;
   /**
    * True only when the name passed to the two-argument constructor ends with PlayerKO3. It stays
    * false for the no-argument constructor.
    */
   public boolean isPlayerKO3;

   /**
    * The boolean from initialize is dropped, so a failed load still produces an object. rootBone
    * then stays null, and samplePose does nothing with it.
    */
   public Animation() {
      this.initialize(null);
   }

   /**
    * name must not be null, since its value is read here after loading.
    */
   public Animation(BinaryData data, Text name) {
      this.initialize(data);
      this.isPlayerKO3 = name.getValue().endsWith("PlayerKO3");
   }

   /**
    * The steps run in order and each needs the state left by the one before it. The first step to
    * fail returns false and the later steps are skipped. The TrackTable has to exist first because
    * loadAnimation writes into it.
    */
   private boolean initialize(BinaryData data) {
      this.tracks = new TrackTable(this);
      this.source = data;
      this.strings = new MutableList();
      this.resources = new MutableList();
      return !this.loadAnimation(this.source, null)
              ? false
              : (
              !this.buildBoneTree(null)
                      ? false
                      : this.validateTracks(null)
      );
   }

   /**
    * Reads the AHDR header, so it only has meaning after loadAnimation has read that chunk.
    */
   int getFrameCount() {
      return this.tracks.header.frameCount;
   }

   @Override
   public ImmutableList getChildren() {
      return this.resources;
   }

   /**
    * Samples every track once at this frame, then walks the bone tree from the root into the pose.
    * A null pose, or a bone tree that failed to build, does nothing.
    */
   void samplePose(PoseState pose, int frame) {
      if (pose != null && this.rootBone != null) {
         // A new FrameSample is made on every call, so no sampled values carry over from one frame
         // to the next.
         FrameSample sample = new FrameSample(this);
         this.computeFrameSamples(sample, frame);
         this.applyBoneTransforms(pose, this.rootBone, sample);
      }
   }

   /**
    * Adds the resource names of the events on the start-event track that overlap frames
    * fromFrame..toFrame, both inclusive. Nothing is added when the track is -1, the range ends
    * before frame 0, or the range starts at or past frameCount.
    */
   void emitStartEvents(ExtendedSet events, int fromFrame, int toFrame) {
      AnimHeader header = this.tracks.header;
      short trackIndex = header.startEventTrack;
      // With frameCount 10, the range 10..12 returns here. The range 8..12 goes on and is clamped
      // to 8..10.
      if (trackIndex == -1 || toFrame < 0 || fromFrame >= header.frameCount) {
         return;
      }

      EventTrack track = (EventTrack)this.tracks.eventTracks.get(trackIndex);
      // Both ends are clamped into 0..frameCount. For example, frameCount 10 with a range of
      // -2..12 gives start 0, end 10 and length 11.
      int start = MathUtil.clamp(fromFrame, 0, header.frameCount);
      int end = MathUtil.clamp(toFrame, 0, header.frameCount);
      int length = end + 1 - start;
      Vector ids = new Vector();
      // The length is end + 1 - start because the query span in collectEventsInRange is half-open,
      // so frame end itself is still included.
      this.collectEventsInRange(start, length, track, ids);

      for(int i = 0; i < ids.size(); ++i) {
         // Ids come back in the track's event order, one for each event that overlaps the range.
         short id = (Short)ids.get(i);
         // Ids that are not below the resource count are skipped.
         if (id < this.resources.count()) {
            events.addItem(((Text)this.resources.elementAt(id)).getValue());
         }
      }

   }

   /**
    * Same as emitStartEvents, but reads endEventTrack instead.
    */
   void emitEndEvents(ExtendedSet events, int fromFrame, int toFrame) {
      AnimHeader header = this.tracks.header;
      short trackIndex = header.endEventTrack;
      // An endEventTrack of -1 means the header names no end track, so nothing is added.
      if (trackIndex == -1 || toFrame < 0 || fromFrame >= header.frameCount) {
         return;
      }

      EventTrack track = (EventTrack)this.tracks.eventTracks.get(trackIndex);
      int start = MathUtil.clamp(fromFrame, 0, header.frameCount);
      int end = MathUtil.clamp(toFrame, 0, header.frameCount);
      int length = end + 1 - start;
      Vector ids = new Vector();
      this.collectEventsInRange(start, length, track, ids);

      for(int i = 0; i < ids.size(); ++i) {
         short id = (Short)ids.get(i);
         if (id < this.resources.count()) {
            events.addItem(((Text)this.resources.elementAt(id)).getValue());
         }
      }

   }

   /**
    * values is indexed by scalar track number and discreteValues by discrete track number. The
    * BoneDesc track fields index into these arrays.
    */
   void computeFrameSamples(FrameSample sample, int frame) {
      // Both arrays are rebuilt on every call, with one entry per track.
      sample.values = this.sampleScalarTracks(frame, this.tracks.scalarTracks);
      sample.discreteValues = this.sampleDiscreteTracks(frame, this.tracks.discreteTracks);
   }

   /**
    * Each channel takes the sampled value when the bone names a track, and otherwise the bone's
    * default. The pose tree is resized to match the bone tree, so child PoseState objects are
    * reused from frame to frame.
    */
   void applyBoneTransforms(PoseState pose, Bone bone, FrameSample sample) {
      // buildBoneTree set bone.index to the bone's position in tracks.bones, which is how a tree
      // node finds its descriptor.
      BoneDesc desc = this.tracks.bones[bone.index];
      Transform transform = new Transform();
      // validateTracks has already rejected any track number past the end of the scalar list, so
      // the reads from values below stay inside the array.
      if (desc.xTrack != -1) {
         transform.x = sample.values[desc.xTrack];
      } else {
         transform.x = desc.defaultTx;
      }

      if (desc.yTrack != -1) {
         transform.y = sample.values[desc.yTrack];
      } else {
         transform.y = desc.defaultTy;
      }

      if (desc.rotationTrack != -1) {
         transform.rotation = sample.values[desc.rotationTrack];
      } else {
         transform.rotation = desc.defaultRotation;
      }

      if (desc.sxTrack != -1) {
         transform.scaleX = sample.values[desc.sxTrack];
      } else {
         transform.scaleX = desc.defaultSx;
      }

      if (desc.syTrack != -1) {
         transform.scaleY = sample.values[desc.syTrack];
      } else {
         transform.scaleY = desc.defaultSy;
      }

      if (desc.alphaTrack != -1) {
         transform.alpha = sample.values[desc.alphaTrack];
      } else {
         transform.alpha = desc.defaultAlpha;
      }

      // A new Transform is made on every call, so a transform the caller held from an earlier
      // frame is left unchanged.
      pose.transform = transform;
      short resourceIndex;
      if (desc.discreteTrack != -1) {
         resourceIndex = sample.discreteValues[desc.discreteTrack];
      } else {
         resourceIndex = desc.defaultDiscrete;
      }

      // -1 clears the resource. Any other value is used directly as an index into resources.
      if (resourceIndex != -1) {
         pose.resource = (Text)this.resources.elementAt(resourceIndex);
      } else {
         pose.resource = null;
      }

      // Match the pose's child list to the bone's children
      int childCount = bone.children.count();
      // Removing from the end keeps the remaining child poses lined up by position with the bone
      // children.
      while(pose.children.count() > childCount) {
         pose.children.removeLast();
      }

      while(pose.children.count() < childCount) {
         pose.children.appendItem(new PoseState());
      }

      // Children are matched by position. Bone child i drives pose child i, in the order
      // buildBoneTree appended them, which is the bones' file order.
      for(int i = 0; i < childCount; ++i) {
         this.applyBoneTransforms((PoseState)pose.children.elementAt(i), (Bone)bone.children.elementAt(i), sample);
      }

   }

   /**
    * The "ANM" signature and the AHDR chunk must come first, because bone parsing reads boneCount
    * from the header. Chunks are then read until next() or checkTag fails, and unknown tags are
    * skipped.
    */
   boolean loadAnimation(BinaryData data, String context) {
      AssetReader reader = new AssetReader(data);
      // The header is four 2-byte fields, which makes 8 bytes.
      if (reader.checkSignature("ANM", context) && reader.matchesHeader(ANIM_HEADER_TAG, 8, context)) {
         // The header supplies boneCount, frameCount and the start and end event track numbers
         // that the rest of loading and sampling use.
         this.tracks.header = new AnimHeader(this, reader.getSubData());

         do {
            int tag = reader.getTag();
            if (tag == BONE_TAG) {
               // The bone count comes from the header, not from the chunk size. The length check
               // below ties the two together.
               short boneCount = this.tracks.header.boneCount;
               // A later NODS chunk replaces the bone array read from an earlier one.
               this.tracks.bones = new BoneDesc[boneCount];
               BinaryData boneData = reader.getSubData();
               int offset = 0;

               // Bone records are 44 bytes each
               for(int i = 0; i < boneCount; ++i) {
                  this.tracks.bones[i] = new BoneDesc(this, boneData, offset);
                  // The offset grows by 44 for each bone, so bone i starts at byte 44 * i. For
                  // example, bone 2 starts at byte 88.
                  offset += 44;
               }

               // The chunk must be exactly boneCount * 44 bytes. For example, 3 bones need 132
               // bytes, and any other length fails the load.
               if (boneCount * 44 != boneData.length()) {
                  return false;
               }
            } else {
               BinaryData chunk;
               // Each track kind is appended in chunk order, and that order gives the track
               // numbers used by bones and the header.
               if (tag == SCALAR_TRACK_TAG) {
                  chunk = reader.getSubData();
                  ScalarTrack scalarTrack = new ScalarTrack(this, chunk);
                  this.tracks.scalarTracks.add(scalarTrack);
               } else if (tag == DISCRETE_TRACK_TAG) {
                  chunk = reader.getSubData();
                  DiscreteTrack discreteTrack = new DiscreteTrack(this, chunk);
                  this.tracks.discreteTracks.add(discreteTrack);
               } else if (tag == EVENT_TRACK_TAG) {
                  chunk = reader.getSubData();
                  EventTrack eventTrack = new EventTrack(this, chunk);
                  this.tracks.eventTracks.add(eventTrack);
               } else if (tag == STRING_TAG || tag == ANIM_REF_TAG) {
                  BinaryData stringData = reader.getSubData();
                  // Only the string at offset 0 is read, so each STR_ or ASRF chunk adds exactly
                  // one entry.
                  String value = stringData.readString(0);
                  if (tag == STRING_TAG) {
                     // Bone names stay plain Strings. Resource names are wrapped in Text because
                     // poses and events hand them out as Text.
                     this.strings.appendItem(value);
                  } else {
                     this.resources.appendItem(new Text(value));
                  }
               }
            }
         } while(reader.next() && reader.checkTag(null));

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bone i matches bones[i], and bone 0 becomes the root. The name and parent indexes are
    * range-checked. Bones with parentIndex -1 get no parent.
    */
   boolean buildBoneTree(String context) {
      // A flat list in bone order, so a parent can be found by its number while the tree is being
      // linked.
      MutableList bones = new MutableList();
      short boneCount = this.tracks.header.boneCount;

      for(int i = 0; i < boneCount; ++i) {
         BoneDesc desc = this.tracks.bones[i];
         Bone bone = new Bone();
         bone.index = i;
         bones.appendItem(bone);
         // -1 leaves the bone without a name. A name number past the end of the string table fails
         // the whole build.
         short nameIndex = desc.nameIndex;
         if (nameIndex != -1) {
            if (nameIndex >= this.strings.count()) {
               return false;
            }

            bone.name = (String)this.strings.elementAt(nameIndex);
         }

         // Parents must precede their children
         short parentIndex = desc.parentIndex;
         // For bone 0 any parent number other than -1 fails the check below, because no number is
         // below 0.
         if (parentIndex != -1) {
            // At this point the list holds bones 0..i, this one last, so a parent must come
            // before its child; a bone of its own would never end the pose's walk.
            if (parentIndex >= i) {
               return false;
            }

            Bone parent = (Bone)bones.elementAt(parentIndex);
            parent.children.appendItem(bone);
         }
      }

      // Zero bones fails, since a root bone is required.
      if (bones.count() == 0) {
         return false;
      } else {
         this.rootBone = (Bone)bones.elementAt(0);
         return true;
      }
   }

   /**
    * Checks that the header event tracks and every bone track index are either -1 or inside their
    * lists. Sampling then indexes arrays by these numbers directly.
    */
   boolean validateTracks(String context) {
      AnimHeader header = this.tracks.header;
      short boneCount = header.boneCount;
      // The header's event track numbers are checked against eventTracks, the list that the emit
      // methods index.
      if (!this.validateRangeIndex(header.startEventTrack, context)) {
         return false;
      } else if (!this.validateRangeIndex(header.endEventTrack, context)) {
         return false;
      } else {
         // Seven track numbers are checked for each bone, and the first one out of range ends the
         // check with false.
         for(int i = 0; i < boneCount; ++i) {
            BoneDesc desc = this.tracks.bones[i];
            if (!this.validateScalarIndex(desc.xTrack, context)) {
               return false;
            }

            if (!this.validateScalarIndex(desc.yTrack, context)) {
               return false;
            }

            if (!this.validateScalarIndex(desc.rotationTrack, context)) {
               return false;
            }

            if (!this.validateScalarIndex(desc.sxTrack, context)) {
               return false;
            }

            if (!this.validateScalarIndex(desc.syTrack, context)) {
               return false;
            }

            if (!this.validateScalarIndex(desc.alphaTrack, context)) {
               return false;
            }

            if (!this.validateDiscreteIndex(desc.discreteTrack, context)) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * -1 means no track and always passes.
    */
   boolean validateScalarIndex(int index, String context) {
      int trackCount = this.tracks.scalarTracks.size();
      if (index != -1 && index >= trackCount) {
         String.format("Invalid scalar track index: %d", index);
         return false;
      } else {
         return true;
      }
   }

   /**
    * Same rule as validateScalarIndex, checked against the discrete track list.
    */
   boolean validateDiscreteIndex(int index, String context) {
      int trackCount = this.tracks.discreteTracks.size();
      if (index != -1 && index >= trackCount) {
         String.format("Invalid discrete track index: %d", index);
         return false;
      } else {
         return true;
      }
   }

   /**
    * Same rule again, checked against the event track list.
    */
   boolean validateRangeIndex(int index, String context) {
      int trackCount = this.tracks.eventTracks.size();
      if (index != -1 && index >= trackCount) {
         String.format("Invalid range track index: %d", index);
         return false;
      } else {
         return true;
      }
   }

   /**
    * A frame at or before the first key takes that key's value, and one at or after the last key
    * takes the last value. In between, the value is interpolated linearly, assuming keys are in
    * frame order. For example, keys (10, 0.0) and (20, 1.0) at frame 15 give t = 0.5 and a value
    * of 0.5.
    */
   float[] sampleScalarTracks(int frame, Vector trackList) {
      // One value per scalar track, in track order, which matches the numbers that bones store.
      float[] values = new float[trackList.size()];

      for(int i = 0; i < trackList.size(); ++i) {
         ScalarTrack track = (ScalarTrack)trackList.get(i);
         // Each track needs at least one key, since keys[0] and keys[keyCount - 1] are read
         // directly.
         if (frame <= track.keys[0].frame) {
            values[i] = track.keys[0].value;
         } else if (frame >= track.keys[track.keyCount - 1].frame) {
            values[i] = track.keys[track.keyCount - 1].value;
         } else {
            // Linear interpolation between the surrounding keys
            for(int k = 1; k < track.keyCount; ++k) {
               ScalarKey next = track.keys[k];
               // The first key at or past the frame ends the search. With keys (10, 0), (20, 1)
               // and (30, 4) at frame 25, the search stops at 30 with prev at 20, which gives t =
               // 0.5 and the value 2.5. A frame that equals a key gives t = 1 and that key's exact
               // value.
               if (next.frame >= frame) {
                  ScalarKey prev = track.keys[k - 1];
                  // The frame lies strictly between the first and last keys, so with keys in
                  // increasing frame order prev.frame < frame <= next.frame.
                  float t = (float)(frame - prev.frame) / (float)(next.frame - prev.frame);
                  values[i] = MathUtil.lerp(prev.value, next.value, t);
                  break;
               }
            }
         }
      }

      return values;
   }

   /**
    * Each value holds until the next key. For example, with keys at frame 0 (value 2) and frame 10
    * (value 5), frame 9 gives 2 and frame 10 gives 5.
    */
   short[] sampleDiscreteTracks(int frame, Vector trackList) {
      short[] values = new short[trackList.size()];

      for(int i = 0; i < trackList.size(); ++i) {
         DiscreteTrack track = (DiscreteTrack)trackList.get(i);
         if (frame <= track.keys[0].frame) {
            values[i] = track.keys[0].value;
         } else if (frame >= track.keys[track.keyCount - 1].frame) {
            values[i] = track.keys[track.keyCount - 1].value;
         } else {
            // Step to the last key at or before the frame
            for(int k = 1; k < track.keyCount; ++k) {
               // With keys at 0, 10 and 20, frame 15 stops at the key at 20 and takes the value
               // from the key at 10.
               if (track.keys[k].frame > frame) {
                  values[i] = track.keys[k - 1].value;
                  break;
               }
            }
         }
      }

      return values;
   }

   /**
    * Both spans are half-open: the query covers [start, start+length) and each event covers
    * [startFrame, startFrame+duration). An event of duration 4 starting at frame 2 matches a query
    * starting at frame 5 with length 1, and an event with duration 0 never matches.
    */
   void collectEventsInRange(int start, int length, EventTrack track, Vector ids) {
      // Clearing first means the list holds only this query's ids, even when the caller passes a
      // Vector that was used before.
      ids.clear();
      int end = start + length;

      for(int i = 0; i < track.eventCount; ++i) {
         EventKey event = track.events[i];
         // With start 3 and length 2, which covers frames 3 and 4, an event at frame 5 fails the
         // first test. An event at frame 1 with duration 2 fails the second.
         if (event.startFrame < end && start < event.startFrame + event.duration) {
            ids.add(Short.valueOf(event.eventId));
         }
      }

   }
}

package com.raltaria;

import com.core.resource.Resource;
import com.core.resource.ResourceManager;
import com.d.ExtendedSet;
import com.d.Text;

/**
 * Plays one Animation, or shows a still image name. The pose is rebuilt only when bit 0 of flags
 * is clear.
 */
public class AnimPlayer {
   AnimListener listener;
   private Text source;
   private Animation anim;
   private int frameIndex;
   private boolean looping;
   // Bit 0: pose is up to date
   private int flags;
   private PoseState pose = new PoseState();
   private ExtendedSet startEvents = new ExtendedSet();
   private ExtendedSet endEvents = new ExtendedSet();

   public void setListener(AnimListener listener) {
      this.listener = listener;
   }

   public PoseState getPose() {
      if ((this.flags & 1) == 0) {
         this.updatePose();
      }

      return this.pose;
   }

   public ExtendedSet getStartEvents() {
      return this.startEvents;
   }

   public ExtendedSet getEndEvents() {
      return this.endEvents;
   }

   /**
    * A null or empty name stops playback and returns true. Otherwise the name must load and start
    * with "image" or "anim". Any other prefix returns false and leaves the state unchanged. The
    * "anim" branch casts, so that resource has to be an Animation.
    */
   public boolean setSource(Text name) {
      if (name != null && name.length() != 0) {
         Resource resource = ResourceManager.load(name);
         if (resource == null) {
            return false;
         } else if (name.startsWith("image")) {
            this.source = name;
            this.anim = null;
            this.frameIndex = 0;
            this.flags = 0;
            return true;
         } else if (name.startsWith("anim")) {
            this.source = null;
            this.anim = (Animation)resource;
            this.frameIndex = 0;
            this.flags = 0;
            return true;
         } else {
            return false;
         }
      } else {
         this.source = null;
         this.anim = null;
         this.frameIndex = 0;
         this.flags = 0;
         return true;
      }
   }

   public void advance(int frames) {
      if (this.anim != null) {
         // Clearing flags marks the pose stale. The event sets are cleared so they hold only this
         // step's events.
         this.flags = 0;
         this.startEvents.clearItems();
         this.endEvents.clearItems();
         int current = this.frameIndex;
         this.advanceFrames(current, current + frames);
      }

   }

   /**
    * Events cover from+1..to, so the current frame is not reported twice. Past the end, the
    * listener runs first. Playback then stops if not looping; if looping, both ends shift back by
    * frameCount and the rest is replayed. For example, with 10 frames a step from 8 to 12 ends at
    * frame 2.
    */
   void advanceFrames(int from, int to) {
      int frameCount = this.anim.getFrameCount();
      this.anim.emitStartEvents(this.startEvents, from + 1, to);
      this.anim.emitEndEvents(this.endEvents, from + 1, to);
      if (to < frameCount) {
         this.frameIndex = to;
      } else {
         if (this.listener != null) {
            this.listener.onAnimationEnd(this, this.anim);
         }

         if (!this.looping) {
            this.frameIndex = 0;
            this.anim = null;
         }

         // Wrap around and process the remaining frames
         if (this.anim != null) {
            this.advanceFrames(from - frameCount, to - frameCount);
         }
      }

   }

   /**
    * With no animation, the pose becomes one node with a new Transform and the image name as its
    * resource.
    */
   void updatePose() {
      if (this.anim != null) {
         this.anim.samplePose(this.pose, this.frameIndex);
      } else {
         this.pose.children.clearItems();
         this.pose.transform = new Transform();
         this.pose.resource = this.source;
      }

      this.flags |= 1;
   }
}

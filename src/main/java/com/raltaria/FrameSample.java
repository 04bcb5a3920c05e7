package com.raltaria;

/**
 * Track values for one frame, indexed by track number.
 */
class FrameSample {
   float[] values;
   short[] discreteValues;
   final Animation2 animation;

   FrameSample(Animation2 animation) {
      this.animation = animation;
   }
}

/*
 * Both arrays start null, and the constructor only records the owning animation.
 */
package com.raltaria;

class FrameSample {
   float[] values;
   short[] discreteValues;
   final Animation animation;

   FrameSample(Animation animation) {
      this.animation = animation;
   }
}

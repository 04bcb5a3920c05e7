/*
 * AnimPlayer calls this once an advance reaches or passes the animation's frame count.
 */
package com.raltaria;

public interface AnimListener {
   void onAnimationEnd(AnimPlayer player, Animation animation);
}

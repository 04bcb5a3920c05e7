/*
 * Holds one pose node's x, y, rotation, scale and alpha. Animation.applyBoneTransforms fills a
 * fresh one for each bone on every frame.
 */
package com.raltaria;

/**
 * Placement of one pose node. The default is the identity: no offset or rotation, scale 1, alpha 1.
 */
public class Transform {
   public float x;
   public float y;
   public float rotation;
   public float scaleX = 1;
   public float scaleY = 1;
   public float alpha = 1;

   public Transform() {
   }

   /**
    * The parameters come as x, y, the two scales, rotation and alpha, which is not the order the
    * fields are declared in.
    */
   public Transform(float x, float y, float scaleX, float scaleY, float rotation, float alpha) {
      this.x = x;
      this.y = y;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      this.rotation = rotation;
      this.alpha = alpha;
   }
}

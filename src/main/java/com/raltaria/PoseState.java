package com.raltaria;

import com.d.MutableList;
import com.d.Text;

/**
 * Output node for one bone. Animation.applyBoneTransforms reuses it across frames and resizes
 * children to match the bone tree.
 */
public class PoseState {
   public Text resource;
   public Transform transform;
   public MutableList children;

   public PoseState() {
      this.transform = new Transform();
      this.children = new MutableList();
   }
}

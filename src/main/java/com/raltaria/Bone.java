/*
 * A bone node that starts with index -1, an empty name and an empty children list.
 */
package com.raltaria;

import com.d.MutableList;

public class Bone {
   int index;
   String name;
   MutableList children;

   public Bone() {
      this.index = -1;
      this.name = "";
      this.children = new MutableList();
   }
}

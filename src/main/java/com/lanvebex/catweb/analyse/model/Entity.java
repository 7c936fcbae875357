/*
 * Holds one entity record as public fields: a double array, a String name and five int fields, in
 * the same order EntityHelper marshals them. clone gives the copy its own array and name. equals
 * compares every field by content, with two null arrays or two null names counting as equal.
 */
package com.lanvebex.catweb.analyse.model;

import java.util.Arrays;

public final class Entity implements Cloneable {

public double[] blockMath;

public int blocksize;

public int mainType;

public int secondType;

public String name;

public int layer;

public int jele;

    // constructors
    public Entity() {}

    public Entity(
double[] $blockMath, int $blocksize, int $mainType, int $secondType, String $name, int $layer, int $jele
    ) {
	blockMath = $blockMath;
	blocksize = $blocksize;
	mainType = $mainType;
	secondType = $secondType;
	name = $name;
	layer = $layer;
	jele = $jele;
    }

public Object clone() {
	try {

// super.clone copies the ints by value but leaves blockMath pointing at the same array, so the
// line below gives the copy its own array.
Entity o = (Entity) super.clone();

if (this.blockMath != null)
		 o.blockMath = this.blockMath.clone();

if (this.name != null)
	        o.name = new String(this.name);
	    return o;

        } catch(CloneNotSupportedException ex) {
            // should never happen: Subclass of Cloneable but failed anyway.
            throw new Error(ex.getMessage());
        }
    }


  // Compares for full contents equality (deep)
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (!(obj instanceof Entity))
      return false;
    Entity $t = (Entity)obj;
    // Arrays.equals compares element by element, so {1.0, 2.0} equals a separate array {1.0, 2.0}.
    // A null array matches only another null array.
    if (blockMath != null && !Arrays.equals(blockMath, $t.blockMath ) || blockMath == null && $t.blockMath != null)
       return false;
    if (blocksize != $t.blocksize )
      return false;
    if (mainType != $t.mainType )
      return false;
    if (secondType != $t.secondType )
      return false;
    if (name != null && !name.equals($t.name) || name == null && $t.name != null)
       return false;
if (layer != $t.layer )
      return false;
if (jele != $t.jele )
      return false;

    return true;
  }
}

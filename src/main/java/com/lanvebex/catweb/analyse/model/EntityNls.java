/*
 * Has the same layout as Entity except that the name is an NlsString rather than a String. The
 * public fields are a double array, an NlsString and five ints. clone gives the copy its own array
 * and a clone of the NlsString. equals compares every field, using Arrays.equals for the array and
 * NlsString.equals for the name.
 */
package com.lanvebex.catweb.analyse.model;

import java.util.Arrays;

import com.lanvebex.catweb.base.util.NlsString;

public final class EntityNls implements Cloneable {

public double[] blockMath;

public int blocksize;

public int mainType;

public int secondType;

public NlsString name;

public int layer;

public int jele;

    // constructors
    public EntityNls() {}

    public EntityNls(
double[] $blockMath, int $blocksize, int $mainType, int $secondType, NlsString $name, int $layer, int $jele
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

// This shallow copy still shares blockMath and name with the original. The two replacements below
// keep edits to the copy's array from reaching the original.
EntityNls o = (EntityNls) super.clone();

if (this.blockMath != null)
		 o.blockMath = this.blockMath.clone();

if (this.name != null)
        o.name = (NlsString)this.name.clone();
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
    if (!(obj instanceof EntityNls))
      return false;
    EntityNls $t = (EntityNls)obj;
    if (blockMath != null && !Arrays.equals(blockMath, $t.blockMath ) || blockMath == null && $t.blockMath != null)
       return false;
    if (blocksize != $t.blocksize )
      return false;
    if (mainType != $t.mainType )
      return false;
    if (secondType != $t.secondType )
      return false;
    // A null name matches only another null name. Otherwise the result rests on NlsString.equals.
    if (name != null && !name.equals($t.name) || name == null && $t.name != null)
       return false;
if (layer != $t.layer )
      return false;
if (jele != $t.jele )
      return false;

    return true;
  }

}

/*
 * Abstract base for the items a pick can yield, such as whole nodes or parts of geometry.
 * Subclasses report a type flag from the constants here, say whether the pick was remote and
 * whether they hold anything, and carry out highlighting and selection.
 */
package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRD;

abstract public class Selectable
{

	public static final int NONE 				= 0;
  
  	public static final int MODEL_3D_GROUP		= 1;
  	public static final int MODEL_3D_ELEMENT	= 2;
  	public static final int MODEL_3D_TRIANGLE	= 4;
  	public static final int MODEL_3D_EDGE		= 8;
  	public static final int MODEL_3D_POINT		= 16;
  	public static final int MODEL_2D_GROUP		= 32;  
  	public static final int DRAWING				= 64;
	public static final int POLYLINE			= 128;
	public static final int LINE				= 256;  
	public static final int POINT				= 512;
	public static final int ANNOTATION			= 1024;
	public static final int NODE_2D				= 2048;

	/**
	 * The flags are distinct powers of two: ALL_NODES is 1|2|32|64|1024 = 1123, and ALL_COMPONENTS
	 * is 4|8|16|128|256|512 = 924, so the two masks share no bit.
	 */
	public static final int ALL_NODES			= MODEL_3D_GROUP |
															MODEL_3D_ELEMENT |
															MODEL_2D_GROUP |
															DRAWING	|
															ANNOTATION;

	public static final int ALL_COMPONENTS	= MODEL_3D_TRIANGLE |
															MODEL_3D_EDGE |
															MODEL_3D_POINT |
															POLYLINE |
															LINE |
															POINT;


	public Selectable(){}
	
	public void dispose() {

  }
	
  public abstract int getType();	
  public abstract boolean isRemote();

   //////////////////////
  //    Operations    //
 //////////////////////

	protected final boolean set(PickRecord pickRecord)
	{
			// The PickRecord needs to be filled with another kind of element than nodes
      return false;
	}

  public abstract boolean isEmpty();
  protected abstract void clear();
  public void draw(VRD vrd)
  {};
  
  public abstract void setHighlighted(boolean  highlighted);
  /**
   * The bounding-box flag is ignored here and the call falls through to the one-argument form;
   * subclasses may override this to use it.
   */
  public void setHighlighted(boolean highlighted, boolean highlightOnBoundingBox) {
    setHighlighted(highlighted);
  }
  public abstract void setSelected(boolean  selected);
  public abstract boolean equals(Object o);
 }

/*
 * Lists the primitive kinds as short codes in the top four bits, from 0x0000 to 0xB000 in steps of
 * 0x1000, matching the nibble form that get4 returns.
 */
package com.lanvebex.catweb.visu.hcg.v4;

public class Primitives {

	//
	// List of primitives possibles
	//
	public static final short HCG_3D_FACE          			= 0x0000;
	public static final short HCG_3D_PLANAR_FACE   			= 0x1000;
	public static final short HCG_3D_EDGE          			= 0x2000;
	public static final short HCG_3D_LINE          			= 0x3000;
	public static final short HCG_3D_MARKER        			= 0x4000;
	public static final short HCG_3D_TEXT          			= 0x5000;
	public static final short HCG_3D_FIXED_PLAN    			= 0x6000;
	public static final short HCG_3D_AXIS          			= 0x7000;
	/**
	 * From 0x8000 on, the value no longer fits a short and is cast, giving a negative short.
	 */
	public static final short HCG_GEOMETRIC_TEXT   			= (short) 0x8000;
	public static final short HCG_2D_ARC_CIRCLE    		= (short) 0x9000;
	public static final short HCG_2D_ARROW_SYMBOL  		= (short) 0xA000;
	public static final short HCG_3D_FIXED_ARROW   			= (short) 0xB000;
}

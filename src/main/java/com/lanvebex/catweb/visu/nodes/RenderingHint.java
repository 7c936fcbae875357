package com.lanvebex.catweb.visu.nodes;

/**
 * This class enumerates the possible rendering hints passed down to objects
 * for refine the way their rendering will be achieved.
 */
	
public class RenderingHint {
	/** Normal rendering */
	public static final int RENDER			= 1; 
	/** Rendering for picking */	
	public static final int PICK			= 2; 
	/** Rendering in high precision */
	public static final int HIGH_LOD		= 4; 
	/** Rendering in low precision */
	public static final int LOW_LOD			= 8; 
	/** Smooth shaded rendering */
	public static final int SMOOTH_SHADED	= 16;
	/** Rendering in flat shaded */	
	public static final int FLAT_SHADED		= 32;
	/** Highlighted rendering */	
	public static final int HIGHLIGHT		= 64;
	/** Rendering of handles */
	public static final int HANDLES			= 128;
	/** Rendering with the inherited color */
	public static final int INHERIT_COLOR	= 256;
	/** All 3d text render in 2d */
	public static final int DRAW_3D_TEXT	= 512;
	/** Low quality rendering, mask where low LOD is set */
	public static final int LOW_QUALITY		= RENDER | LOW_LOD | FLAT_SHADED;
	/** High quality rendering, mask where high LOD is set */	
	public static final int HIGH_QUALITY	= SMOOTH_SHADED | HIGH_LOD | RENDER;
	/** Default quality rendering, mask where high LOD is set */	
	public static final int DEFAULT			= HIGH_QUALITY;

}

/*
 * Holds the short codes used when decoding the streamed format, plus four float lookup tables.
 * Token kinds and encoding modes each sit in the top four bits of a short, in steps of 0x1000.
 * That is the same shape get4 in the bit reader returns, because it keeps only the top nibble of
 * its short result.
 */
package com.lanvebex.catweb.visu.hcg.v4;

public class Constants {
	//
	// Constants to locate properties
	// 
	public static final short END_STREAM  = 0x0000;
	public static final short NEW_GROUP 	= 0x1000;
	public static final short END_GROUP	  = 0x2000;
	public static final short NEW_ELEMENT	= 0x3000;
	public static final short END_ELEMENT	= 0x4000;
	public static final short DITO        = 0x5000;
	public static final short NEW_LOD 		= 0x6000;
	public static final short PRIMITIVE		= 0x7000;
	/**
	 * Values from 0x8000 up exceed Short.MAX_VALUE, so they are cast and become negative shorts.
	 * Since get4 also returns a short, a comparison with its result still matches bit for bit; for
	 * example, 0x8000 is -32768 on both sides.
	 */
	public static final short END_PRIMITIVE = (short) 0x8000;
	public static final short COLOR				= (short) 0x9000;
	public static final short BOUNDING_BOX	= (short) 0xA000;
	public static final short NORMALS				= (short) 0xB000;
	public static final short VERTEX_TAG    = (short) 0xC000;
	public static final short NORMAL_VERTEX = (short) 0xD000;
	public static final short MATRIX  			= (short) 0xE000;	
	public static final short GRAPHIC_ATTRIBUTE_SET = (short) 0xF000;
 	
	// encoding mode
	public static final short TRIANGLES  		= (short) 0x0000;
	/**
	 * The encoding-mode codes reuse the values 0x0000 to 0x5000 that END_STREAM through DITO
	 * already use, so a code's value alone cannot tell the two sets apart.
	 */
	public static final short TRIANGLE_FAN	= (short) 0x1000;
	public static final short TRIANGLE_STRIP= (short) 0x2000;
	public static final short LINES 				= (short) 0x3000;
	public static final short LINE_STRIP		= (short) 0x4000;
	public static final short LINE_LOOP			= (short) 0x5000;
	
	//
	// COS_ASIN 	= cosinus of arcsinus of 0 < theta < PI-16
	// TAN_NX_NZ	= tangente of the x,z coords of a normal (so that << %NORMAL_BITS_XZ ) 
	// SIN_PHI	= sinus of 0 < theta < PI/32
	// COS_PHI	= cosinus of 0 < theta < PI/32
	//
	
	static final protected float[] COS_ASIN_NY = {
	1.0f, 0.999827f, 0.999306f, 0.998438f, 0.997221f, 0.995655f, 0.993737f, 0.991466f,
	0.988838f, 0.985852f, 0.982504f, 0.978790f, 0.974706f, 0.970248f, 0.965409f, 0.960186f,
	0.954570f, 0.948555f, 0.942134f, 0.935298f, 0.928039f, 0.920345f, 0.912206f, 0.903610f,
	0.894544f, 0.884993f, 0.874941f, 0.864372f, 0.853265f, 0.841600f, 0.829352f, 0.816497f};

	/**
	 * Each of the four tables has exactly 32 entries, so an index must stay within 0 to 31;
	 * anything larger throws ArrayIndexOutOfBoundsException.
	 */
	static final protected float[] TAN_NX_NZ = {
	0.000000f, 0.032247f, 0.064427f, 0.096474f, 0.128323f, 0.159913f, 0.191184f, 0.222082f,
	0.252554f, 0.282555f, 0.312042f, 0.340979f, 0.369334f, 0.397079f, 0.424194f, 0.450661f,
	0.476467f, 0.501604f, 0.526066f, 0.549853f, 0.572966f, 0.595410f, 0.617191f, 0.638320f,
	0.658806f, 0.678662f, 0.697903f, 0.716542f, 0.734594f, 0.752077f, 0.769006f, 0.785398f};

	static final protected float[] SIN_PHI = {
	0.000000f, 0.032241f, 0.064382f, 0.096324f, 0.127971f, 0.159232f, 0.190021f, 0.220261f,
	0.249878f, 0.278810f, 0.307003f, 0.334410f, 0.360994f, 0.386726f, 0.411586f, 0.435561f,
	0.458643f, 0.480833f, 0.502135f, 0.522562f, 0.542127f, 0.560848f, 0.578747f, 0.595847f,
	0.612173f, 0.627752f, 0.642612f, 0.656781f, 0.670286f, 0.683157f, 0.695421f, 0.707107f};

	static final protected float[] COS_PHI = {
	1.00000f, 0.999480f, 0.997925f, 0.995350f, 0.991778f, 0.987241f, 0.981780f, 0.975441f,
	0.968277f, 0.960346f, 0.951709f, 0.942428f, 0.932568f, 0.922195f, 0.911371f, 0.900159f,
	0.888621f, 0.876812f, 0.864789f, 0.852601f, 0.840297f, 0.827919f, 0.815507f, 0.803098f,
	0.790724f, 0.778413f, 0.766191f, 0.754081f, 0.742103f, 0.730272f, 0.718602f, 0.707107f};
	
}

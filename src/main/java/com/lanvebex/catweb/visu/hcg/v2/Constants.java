/*
 * Defines the bitstream tag codes and four 32-entry float tables of precomputed normal data. Every
 * tag uses only the top four bits, and the sixteen codes take each value from 0x0 to 0xF once. A
 * 4-bit value read with BitSetInputStream.get4 therefore matches exactly one constant. Both sides
 * are (short) values, so codes from 0x8000 up compare as negative numbers on each side.
 */
package com.lanvebex.catweb.visu.hcg.v2;

/**
 * List of codes for tags found in RHCG bitstreams
 */
public class Constants { // TAG codes

	/**
	 * Code of <b> FAN </b> instruction ( objet ouvert sans arête interne )
	 */
	public static final short FAN       = (short)0x5000;
	/**
	 * Code of <b> STRIP </b> instruction ( objet ouvert couteau suisse )
	 */
	public static final short STRIP	    = (short)0x8000;	
	/**
	 * Code of <b> DITTO </b> instruction ( Repéter le dernier vertex avec une normale nouvelle ) 
	 */
	public static final short DITTO     = (short)0x3000;
	/**
	 * Code of <b> NEW OBJECT </b> instruction ( Creation d'une nouvelle partie d'arbre ) 
	 */
	public static final short NEW_OBJECT= (short)0x2000;
	/**
	 * Code of <b> TRIANGLES </b> instruction ( Objet contenant uniquement des triangles )
	 */
	public static final short TRIANGLES = (short)0xB000;
	/**
	 * Code of <b> CLOCKWISE </b> instruction ( Toutes les face cloturées doivent tourner dans le sens des aiguilles d'une montre )
	 */
	public static final short CLOCKWISE = (short)0xC000;
	/**
	 * Code of <b> NEW_LOD </b> instruction ( Creation d'une nouvelle représentation graphique )
	 */
	public static final short NEW_LOD   = (short)0x9000;




	/**
	 * Together with the seven documented codes above, these fill every remaining top-nibble value,
	 * so no 4-bit value is left without a tag.
	 */
	public static final short END_STREAM= (short)0x0000;
	public static final short BREAK     = (short)0x1000;
	public static final short COLOR	    = (short)0x4000;
	public static final short BOUNDING_BOX     = (short)0x6000;
	public static final short NORMALS  = (short)0x7000;
	public static final short VERTEX_TAG   = (short)0xA000;
	public static final short PUSH_MATRIX=(short)0xD000;
	public static final short POP_MATRIX= (short)0xE000;
	public static final short NORMAL_VERTEX=(short)0xF000;

	///////////////////////////////////////////////////////
	// Normales prédecodées

	protected static final float[] COS_ASIN_NY = {
		1.000000F, 0.999827F, 0.999306F, 0.998438F,
		0.997221F, 0.995655F, 0.993737F, 0.991466F,
		0.988838F, 0.985852F, 0.982504F, 0.978790F,
		0.974706F, 0.970248F, 0.965409F, 0.960186F,
		0.954570F, 0.948555F, 0.942134F, 0.935298F,
		0.928039F, 0.920345F, 0.912206F, 0.903610F,
		0.894544F, 0.884993F, 0.874941F, 0.864372F,
		0.853265F, 0.841600F, 0.829352F, 0.816497F
	};

	/**
	 * Like the other tables it has 32 entries, so indexes run 0 to 31 and anything larger throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected static final float[] TAN_NX_NZ = {
		0.000000F, 0.032247F, 0.064427F, 0.096474F,
		0.128323F, 0.159913F, 0.191184F, 0.222082F,
		0.252554F, 0.282555F, 0.312042F, 0.340979F,
		0.369334F, 0.397079F, 0.424194F, 0.450661F,
		0.476467F, 0.501604F, 0.526066F, 0.549853F,
		0.572966F, 0.595410F, 0.617191F, 0.638320F,
		0.658806F, 0.678662F, 0.697903F, 0.716542F,
		0.734594F, 0.752077F, 0.769006F, 0.785398F
	};

	/**
	 * Paired with COS_PHI by index: for each i the two squares sum to about 1. For example, at
	 * index 31 both are 0.707107, and 2 × 0.707107² ≈ 1.0000.
	 */
	protected static final float[] SIN_PHI = {
		0.000000F, 0.032241F, 0.064382F, 0.096324F,
		0.127971F, 0.159232F, 0.190021F, 0.220261F,
		0.249878F, 0.278810F, 0.307003F, 0.334410F,
		0.360994F, 0.386726F, 0.411586F, 0.435561F,
		0.458643F, 0.480833F, 0.502135F, 0.522562F,
		0.542127F, 0.560848F, 0.578747F, 0.595847F,
		0.612173F, 0.627752F, 0.642612F, 0.656781F,
		0.670286F, 0.683157F, 0.695421F, 0.707107F
	};

	/**
	 * Falls from 1 as SIN_PHI rises from 0, meeting it at 0.707107 in the last entry.
	 */
	protected static final float[] COS_PHI = {
		1.000000F, 0.999480F, 0.997925F, 0.995350F,
		0.991778F, 0.987241F, 0.981780F, 0.975441F,
		0.968277F, 0.960346F, 0.951709F, 0.942428F,
		0.932568F, 0.922195F, 0.911371F, 0.900159F,
		0.888621F, 0.876812F, 0.864789F, 0.852601F,
		0.840297F, 0.827919F, 0.815507F, 0.803098F,
		0.790724F, 0.778413F, 0.766191F, 0.754081F,
		0.742103F, 0.730272F, 0.718602F, 0.707107F
	};

}

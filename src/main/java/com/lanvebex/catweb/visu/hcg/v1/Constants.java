/*
 * Constants shared within this package for reading a stream of 4-bit opcodes and rebuilding
 * normals from lookup tables. Each opcode is its 4-bit value shifted left 12 bits, so value v
 * matches the constant equal to (short) (v << 12). The four float tables are protected, so only
 * this package and subclasses can read them. Each table has 32 entries indexed by i = 0..31: for
 * example, TAN_NX_NZ[31] is atan(1) = 0.785398, and COS_PHI[31] = SIN_PHI[31] = 0.707107.
 */
package com.lanvebex.catweb.visu.hcg.v1;

/**
 * Opcodes are the 4-bit values read by get4, left-aligned in 16 bits.
 */
public class Constants {
	// Opcodes
	public static final short END_STREAM   = (short) 0x0000;
	/**
	 * The sixteen opcodes from END_STREAM through NORMAL_VERTEX use every 4-bit value from 0 to 15
	 * exactly once, so any value get4 returns maps to one constant.
	 */
	public static final short BREAK        = (short) 0x1000;
	public static final short NEW_OBJECT   = (short) 0x2000;
	public static final short DITTO        = (short) 0x3000;
	public static final short COLOR        = (short) 0x4000;
	public static final short FAN          = (short) 0x5000;
	public static final short WIREFRAME    = (short) 0x6000;
	public static final short NORMALS      = (short) 0x7000;
	/**
	 * From STRIP on, the top bit is set, so the cast makes these shorts negative: 0x8000 becomes
	 * -32768 and 0xB000 becomes -20480. Comparing opcodes with < or > would therefore rank STRIP
	 * below BREAK, while == still matches.
	 */
	public static final short STRIP        = (short) 0x8000;
	public static final short NEW_LOD      = (short) 0x9000;
	public static final short VERTEX_TAG   = (short) 0xA000;
	public static final short TRIANGLES    = (short) 0xB000;
	public static final short CLOCKWISE    = (short) 0xC000;
	public static final short PUSH_MATRIX  = (short) 0xD000;
	public static final short POP_MATRIX   = (short) 0xE000;
	/**
	 * NORMAL_VERTEX is value 15, the largest. As a short it is -4096, not 61440.
	 */
	public static final short NORMAL_VERTEX= (short) 0xF000;

	// Normal lookup tables, indexed by i = 0..31
	// cos(asin(i / (31 * sqrt(3))));
	protected static final float COS_ASIN_NY[] = {
		1.0f, 0.999827f, 0.999306f, 0.998438f,
		0.997221f, 0.995655f, 0.993737f, 0.991466f,
		0.988838f, 0.985852f, 0.982504f, 0.97879f,
		0.974706f, 0.970248f, 0.965409f, 0.960186f,
		0.95457f, 0.948555f, 0.942134f, 0.935298f,
		0.928039f, 0.920345f, 0.912206f, 0.90361f,
		0.894544f, 0.884993f, 0.874941f, 0.864372f,
		0.853265f, 0.8416f, 0.829352f, 0.816497f
	};

	// atan(i / 31);
	protected static final float TAN_NX_NZ[] = {
		0.0f, 0.032247f, 0.064427f, 0.096474f,
		0.128323f, 0.159913f, 0.191184f, 0.222082f,
		0.252554f, 0.282555f, 0.312042f, 0.340979f,
		0.369334f, 0.397079f, 0.424194f, 0.450661f,
		0.476467f, 0.501604f, 0.526066f, 0.549853f,
		0.572966f, 0.59541f, 0.617191f, 0.63832f,
		0.658806f, 0.678662f, 0.697903f, 0.716542f,
		0.734594f, 0.752077f, 0.769006f, 0.785398f
	};

	// sin(atan(i / 31));
	protected static final float SIN_PHI[] = {
		0.0f, 0.032241f, 0.064382f, 0.096324f,
		0.127971f, 0.159232f, 0.190021f, 0.220261f,
		0.249878f, 0.27881f, 0.307003f, 0.33441f,
		0.360994f, 0.386726f, 0.411586f, 0.435561f,
		0.458643f, 0.480833f, 0.502135f, 0.522562f,
		0.542127f, 0.560848f, 0.578747f, 0.595847f,
		0.612173f, 0.627752f, 0.642612f, 0.656781f,
		0.670286f, 0.683157f, 0.695421f, 0.707107f
	};

	// cos(atan(i / 31));
	protected static final float COS_PHI[] = {
		1.0f, 0.99948f, 0.997925f, 0.99535f,
		0.991778f, 0.987241f, 0.98178f, 0.975441f,
		0.968277f, 0.960346f, 0.951709f, 0.942428f,
		0.932568f, 0.922195f, 0.911371f, 0.900159f,
		0.888621f, 0.876812f, 0.864789f, 0.852601f,
		0.840297f, 0.827919f, 0.815507f, 0.803098f,
		0.790724f, 0.778413f, 0.766191f, 0.754081f,
		0.742103f, 0.730272f, 0.718602f, 0.707107f
	};
}

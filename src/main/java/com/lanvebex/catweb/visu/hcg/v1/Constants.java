package com.lanvebex.catweb.visu.hcg.v1;

/**
 * Opcodes are the 4-bit values read by get4, left-aligned in 16 bits.
 */
public class Constants {
	// Opcodes
	public static final short END_STREAM   = (short) 0x0000;
	public static final short BREAK        = (short) 0x1000;
	public static final short NEW_OBJECT   = (short) 0x2000;
	public static final short DITTO        = (short) 0x3000;
	public static final short COLOR        = (short) 0x4000;
	public static final short FAN          = (short) 0x5000;
	public static final short WIREFRAME    = (short) 0x6000;
	public static final short NORMALS      = (short) 0x7000;
	public static final short STRIP        = (short) 0x8000;
	public static final short NEW_LOD      = (short) 0x9000;
	public static final short VERTEX_TAG   = (short) 0xA000;
	public static final short TRIANGLES    = (short) 0xB000;
	public static final short CLOCKWISE    = (short) 0xC000;
	public static final short PUSH_MATRIX  = (short) 0xD000;
	public static final short POP_MATRIX   = (short) 0xE000;
	public static final short NORMAL_VERTEX= (short) 0xF000;

	// Normal lookup tables, indexed by i = 0..31
	// cos(asin(i / (31 * sqrt(3))));
	protected static final float COS_ASIN_NY[] = {
		(float) 1.0f, (float) 0.999827f, (float) 0.999306f, (float) 0.998438f,
		(float) 0.997221f, (float) 0.995655f, (float) 0.993737f, (float) 0.991466f,
		(float) 0.988838f, (float) 0.985852f, (float) 0.982504f, (float) 0.97879f,
		(float) 0.974706f, (float) 0.970248f, (float) 0.965409f, (float) 0.960186f,
		(float) 0.95457f, (float) 0.948555f, (float) 0.942134f, (float) 0.935298f,
		(float) 0.928039f, (float) 0.920345f, (float) 0.912206f, (float) 0.90361f,
		(float) 0.894544f, (float) 0.884993f, (float) 0.874941f, (float) 0.864372f,
		(float) 0.853265f, (float) 0.8416f, (float) 0.829352f, (float) 0.816497f
	};

	// atan(i / 31);
	protected static final float TAN_NX_NZ[] = {
		(float) 0.0f, (float) 0.032247f, (float) 0.064427f, (float) 0.096474f,
		(float) 0.128323f, (float) 0.159913f, (float) 0.191184f, (float) 0.222082f,
		(float) 0.252554f, (float) 0.282555f, (float) 0.312042f, (float) 0.340979f,
		(float) 0.369334f, (float) 0.397079f, (float) 0.424194f, (float) 0.450661f,
		(float) 0.476467f, (float) 0.501604f, (float) 0.526066f, (float) 0.549853f,
		(float) 0.572966f, (float) 0.59541f, (float) 0.617191f, (float) 0.63832f,
		(float) 0.658806f, (float) 0.678662f, (float) 0.697903f, (float) 0.716542f,
		(float) 0.734594f, (float) 0.752077f, (float) 0.769006f, (float) 0.785398f
	};

	// sin(atan(i / 31));
	protected static final float SIN_PHI[] = {
		(float) 0.0f, (float) 0.032241f, (float) 0.064382f, (float) 0.096324f,
		(float) 0.127971f, (float) 0.159232f, (float) 0.190021f, (float) 0.220261f,
		(float) 0.249878f, (float) 0.27881f, (float) 0.307003f, (float) 0.33441f,
		(float) 0.360994f, (float) 0.386726f, (float) 0.411586f, (float) 0.435561f,
		(float) 0.458643f, (float) 0.480833f, (float) 0.502135f, (float) 0.522562f,
		(float) 0.542127f, (float) 0.560848f, (float) 0.578747f, (float) 0.595847f,
		(float) 0.612173f, (float) 0.627752f, (float) 0.642612f, (float) 0.656781f,
		(float) 0.670286f, (float) 0.683157f, (float) 0.695421f, (float) 0.707107f
	};

	// cos(atan(i / 31));
	protected static final float COS_PHI[] = {
		(float) 1.0f, (float) 0.99948f, (float) 0.997925f, (float) 0.99535f,
		(float) 0.991778f, (float) 0.987241f, (float) 0.98178f, (float) 0.975441f,
		(float) 0.968277f, (float) 0.960346f, (float) 0.951709f, (float) 0.942428f,
		(float) 0.932568f, (float) 0.922195f, (float) 0.911371f, (float) 0.900159f,
		(float) 0.888621f, (float) 0.876812f, (float) 0.864789f, (float) 0.852601f,
		(float) 0.840297f, (float) 0.827919f, (float) 0.815507f, (float) 0.803098f,
		(float) 0.790724f, (float) 0.778413f, (float) 0.766191f, (float) 0.754081f,
		(float) 0.742103f, (float) 0.730272f, (float) 0.718602f, (float) 0.707107f
	};
}

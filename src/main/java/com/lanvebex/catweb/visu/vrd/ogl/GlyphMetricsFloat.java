/*
 * Holds one glyph's six float metrics and packs them to or from a six-element array in the fixed
 * order black box, origin, cell increment, each X before Y.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

public class GlyphMetricsFloat
{
	public float blackBoxX;
	public float blackBoxY;
	public float glyphOriginX;
	public float glyphOriginY;
	public float cellIncX;
	public float cellIncY;

	public float[] toFloatArray()
	{
		float[] f = new float[6];
		f[0]=blackBoxX;
		f[1]=blackBoxY;
		f[2]=glyphOriginX;
		f[3]=glyphOriginY;
		f[4]=cellIncX;
		f[5]=cellIncY;
		return f;
	}
	public void fromFloatArray(float[] f)
	{
		blackBoxX	= f[0];
		blackBoxY	= f[1];
		glyphOriginX = f[2];
		glyphOriginY = f[3];
		cellIncX	= f[4];
		cellIncY	= f[5];
	}
}

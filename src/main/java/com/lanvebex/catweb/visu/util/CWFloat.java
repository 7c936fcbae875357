/*
 * Holds one mutable float that callers read and replace in place.
 */
package com.lanvebex.catweb.visu.util;

public class CWFloat
{

	private float	f = 0;

	public	CWFloat(float i)
	{
		f = i;
	}

	public void dispose() {}

	public	final float	get()				{ return f; }
	public	final void	set(float i)		{ f = i; }
}

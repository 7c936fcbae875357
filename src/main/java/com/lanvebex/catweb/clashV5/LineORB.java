/*
 * Holds two 3D points, (x1,y1,z1) and (x2,y2,z2), as a value struct with shallow cloning and
 * field-by-field equality.
 */
package com.lanvebex.catweb.clashV5;

public final class LineORB implements Cloneable
{
	public double x1;
	public double y1;
	public double z1;
	public double x2;
	public double y2;
	public double z2;

	public LineORB()
	{
	}
	public LineORB(
		double _x1,
		double _y1,
		double _z1,
		double _x2,
		double _y2,
		double _z2)
	{
		x1 = _x1;
		y1 = _y1;
		z1 = _z1;
		x2 = _x2;
		y2 = _y2;
		z2 = _z2;
	}
	public Object clone()
	{
		try
		{
			return(LineORB)super.clone();
		}
		catch(CloneNotSupportedException ce)
		{
			throw new Error(ce.getMessage());
		}
	}
	/**
	 * The six doubles are compared with !=. A NaN in any field makes a line unequal to itself,
	 * while 0.0 and -0.0 compare equal.
	 */
	public boolean equals(Object _o)
	{
		if(_o==null || !(_o instanceof LineORB))
		return false;
		LineORB _arg=(LineORB)_o;
		if(x1!=_arg.x1)
		return false;
		if(y1!=_arg.y1)
		return false;
		if(z1!=_arg.z1)
		return false;
		if(x2!=_arg.x2)
		return false;
		if(y2!=_arg.y2)
		return false;
		if(z2!=_arg.z2)
		return false;
		return true;
	}
}

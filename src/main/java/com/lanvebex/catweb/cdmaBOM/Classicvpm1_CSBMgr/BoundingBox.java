/*
 * A plain value struct of six public doubles giving the lower and upper extents on the x, y and z
 * axes. Nothing checks that each minimum is at most its maximum, and BoundingBoxHelper moves the
 * fields over the wire in declaration order.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr;

public final class BoundingBox 
	implements Cloneable
{		
	/**
	 * Leaves all six fields at 0.0; BoundingBoxHelper.read builds a box from this and then
	 * overwrites every field.
	 */
	public BoundingBox()
	{
	}

	public BoundingBox (
		double xmin,
		double xmax,
		double ymin,
		double ymax,
		double zmin,
		double zmax
	)
	{
		this.xmin = xmin;
		this.xmax = xmax;
		this.ymin = ymin;
		this.ymax = ymax;
		this.zmin = zmin;
		this.zmax = zmax;
	}



	public double xmin;
	public double xmax;
	public double ymin;
	public double ymax;
	public double zmin;
	public double zmax;

	/**
	 * Every field is a primitive, so super.clone() already gives a fully independent copy. The
	 * catch cannot be reached because the class implements Cloneable.
	 */
	public java.lang.Object clone()
	{
		try
		{
			return super.clone();
		}
		catch( CloneNotSupportedException e )
		{
			throw new Error( e.getMessage() );
		}
	}

	public boolean equals ( java.lang.Object o )
	{
		if ((o == null) || (!(o instanceof BoundingBox)))
			return false;
		BoundingBox v = (BoundingBox)o;
		if (this.xmin != v.xmin)
			return false;
		if (this.xmax != v.xmax)
			return false;
		if (this.ymin != v.ymin)
			return false;
		if (this.ymax != v.ymax)
			return false;
		if (this.zmin != v.zmin)
			return false;
		if (this.zmax != v.zmax)
			return false;
		return true;
	}
}

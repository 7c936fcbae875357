/*
 * Six public doubles give the minimum and maximum on each of x, y and z. The class mirrors the
 * CSBMgr package's BoundingBox but is a separate type, so a box of one kind never equals a box of
 * the other.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS;

public final class BoundingBox 
	implements Cloneable
{		
	/**
	 * All fields start at 0.0 until set directly or by BoundingBoxHelper.read.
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

	/**
	 * Uses !=, so a box containing NaN is never equal even to itself, while 0.0 and -0.0 in the
	 * same field count as equal.
	 */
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

/*
 * Report line value that holds a short typeLine and an array of String properties, with a clone
 * that copies the array.
 */
package com.lanvebex.catweb.bommy;

public final class LineReportIDL
	implements
		java.lang.Cloneable
{
	public short typeLine;
	public String propertyLine[];
	public LineReportIDL()
	{
	}

	public LineReportIDL(short typeLine, String[] propertyLine)
	{
		this.typeLine = typeLine;
		this.propertyLine = propertyLine;
	}

	/**
	 * super.clone() alone would share the propertyLine array with the original; cloning the array
	 * gives the copy its own slots, while the String elements themselves stay shared.
	 */
	public java.lang.Object clone()
	{
		try
		{
			LineReportIDL cloned = (LineReportIDL) super.clone(); 
			if(propertyLine != null)
				cloned.propertyLine = propertyLine.clone();
			return cloned;
		}
		catch(CloneNotSupportedException e)
		{
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(java.lang.Object arg1)
	{
		if((arg1 == null) || !(arg1 instanceof LineReportIDL))
			return false;
		LineReportIDL tmp = (LineReportIDL)arg1;
		// A different typeLine makes the lines unequal before the arrays are looked at.
		if(typeLine != tmp.typeLine)
			return false;
		// If one array is null and the other is not, the lines are unequal; two null arrays pass.
		if((propertyLine != null && !propertyLine.equals(tmp.propertyLine)) || (propertyLine == null && tmp.propertyLine != null))
			return false;
		return true;
	}
}

/*
 * Report line value with a short typeLine and an array of NlsString properties; transferReport on
 * the remote interface returns arrays of these.
 */
package com.lanvebex.catweb.bommy;

public final class LineReportNlsIDL
	implements
		java.lang.Cloneable
{
	public short typeLine;
	public com.lanvebex.catweb.base.util.NlsString propertyLine[];
	public LineReportNlsIDL()
	{
	}

	public LineReportNlsIDL(short typeLine, com.lanvebex.catweb.base.util.NlsString[] propertyLine)
	{
		this.typeLine = typeLine;
		this.propertyLine = propertyLine;
	}

	/**
	 * The array is cloned so that slots in the copy can be replaced without changing the original,
	 * but both objects still share each NlsString element.
	 */
	public java.lang.Object clone()
	{
		try
		{
			LineReportNlsIDL cloned = (LineReportNlsIDL) super.clone(); 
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
		if((arg1 == null) || !(arg1 instanceof LineReportNlsIDL))
			return false;
		LineReportNlsIDL tmp = (LineReportNlsIDL)arg1;
		if(typeLine != tmp.typeLine)
			return false;
		// If one array is null and the other is not, the lines are unequal; two null arrays pass.
		if((propertyLine != null && !propertyLine.equals(tmp.propertyLine)) || (propertyLine == null && tmp.propertyLine != null))
			return false;
		return true;
	}
}

/*
 * Wraps a CATIAUDBExtractorv5ORB reference so it can travel as a CORBA out or inout parameter;
 * _read and _write pass the value through the Helper's stream methods, and _type reports the
 * Helper's shared TypeCode.
 */
package com.lanvebex.catweb.UDBextractorv5;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATIAUDBExtractorv5ORBHolder implements Streamable
{
	public CATIAUDBExtractorv5ORB value;

	public CATIAUDBExtractorv5ORBHolder()
	{
	}

	public CATIAUDBExtractorv5ORBHolder( CATIAUDBExtractorv5ORB initial )
	{
		super();
		value = initial;
	}

	public void _read( InputStream i )
	{
		value = CATIAUDBExtractorv5ORBHelper.read(i);
	}

	public void _write( OutputStream o )
	{
		CATIAUDBExtractorv5ORBHelper.write(o,value);
	}
        
    public TypeCode _type()
    {
        return CATIAUDBExtractorv5ORBHelper.type();
    }
}

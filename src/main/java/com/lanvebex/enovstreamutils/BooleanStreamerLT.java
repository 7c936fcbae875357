/*
 * Streams a Boolean as an int, 1 for true and 0 for false, and reads it back with any non-zero int
 * taken as true.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * A BooleanStreamer - a streamable class for a native Java type 
 */

public class BooleanStreamerLT implements ENOVIStreamable
{
   private Boolean strmBoolean = null;

    private static Trace StreamerTrace = Trace.getInstance("Streamers");

	public BooleanStreamerLT()
	{
		// A home streamer starts as true, and readObject with a null stream returns this value
		// unchanged.
		strmBoolean = new Boolean(true);
	}

	public BooleanStreamerLT(Boolean _BooleanValue)
	{
		strmBoolean = _BooleanValue;
	}
    
	public BooleanStreamerLT(boolean _booleanValue)
	{
		strmBoolean = new Boolean(_booleanValue);
	}

	
	public void writeObject(CATOutputStream eNOVIStream)
	{
    if ( eNOVIStream != null )
    {
		int intValue;
		
		if (strmBoolean) intValue = 1;
		else  intValue = 0;
		
	      eNOVIStream.writeInt(intValue);
    }
	}

	public Object readObject(CATInputStream eNOVIStream) 
	{
    if ( eNOVIStream != null )
    {
		int intValue = eNOVIStream.readInt();

		// Only 0 gives FALSE; for example, a stored 5 reads back as TRUE.
		if (intValue == 0) strmBoolean = Boolean.FALSE;
		else strmBoolean = Boolean.TRUE;
    }
	    return strmBoolean;
	}

	public String getType()
	{
		return "BooleanStreamerLT";
	}

	public Object getObject()
	{
		return strmBoolean;
	}
}

package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.util.Trace;

public class TraceInteroperability {
    
    /**
     * for adding a string in the trace console if needed
     */
     protected static Trace	_theInteropTrace = Trace.getInstance("Interoperability");

	public static void println(String s)
	{
		_theInteropTrace.println(s);
	}
       
	public static boolean getActive() 
	{
		return _theInteropTrace.getActive();
	}
}

package com.lanvebex.CAAPortalBaseApps.CDPServices;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.util.Hashtable;

/**
 * Defines an extended Trace.
 */
public final class CdpTrace extends Trace
{
	private Trace util_trace_ref = null;
	private CdpTrace trace_ref = null;
	/**
	 * Static cache keyed by name, so each name maps to one CdpTrace; the check and the put are not
	 * atomic.
	 */
	private static Hashtable TraceList = new Hashtable();
	
	private CdpTrace() {super((LightTrace)null);}
	private CdpTrace(LightTrace trace)	{super(trace);}

	/**
	 * Retrieves the tracing component registered under the given name, creating it on first request.
	* @param name
	*          The name of the tracing component.
	 @return The tracing component corresponding to the name.
	*/
	public final static CdpTrace getInstanceTrace(String name)
	{
		if ( name == null ) throw new NullPointerException("name must not be null");
		CdpTrace trace = null;
		// On first request the instance wraps the LightTrace and keeps the plain Trace that output
		// is delegated to.
		if (!TraceList.containsKey(name))
		{
			Trace mytrace = Trace.getInstance(name);
			LightTrace ltrace = LightTrace.getInstance(name);
			trace = new CdpTrace(ltrace);
		
			trace.util_trace_ref = mytrace;
			TraceList.put(name, trace);
		}
		// Read back from the table, so a repeated name returns the cached instance.
		return  (CdpTrace) TraceList.get(name);
	}
	
	/**
	 * Indicates if the trace is currently displaying
	 @return true or false
	*/
 public final boolean getActive()
 {
 	// All output and state queries delegate to the cached Trace, not to the LightTrace base.
 	return util_trace_ref.getActive();
 }

	public final  void   println (String message)
	{
			util_trace_ref.println(message);
	}

	public final  void println (String message, int level)
	{
		// Negative levels are rejected before delegation; 0 is accepted.
		if (level<0)
			throw new IllegalArgumentException("level must be >= 0");
			
		util_trace_ref.println(message, level);
	}

	public final  void   print (String message)
	{
			util_trace_ref.print(message);
	}

	/**
	 * Unlike the other print methods, this one is not final and may be overridden.
	 */
	public  void   print (String message, int level)
	{
		if (level<0)
			throw new IllegalArgumentException("level must be >= 0");
			
		util_trace_ref.print(message, level);
	}

}

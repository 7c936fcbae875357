/*
 * Wraps one v5 monitor so it can be handed out as the system package's CATIMonitor. Each method
 * passes its arguments unchanged to the wrapped monitor and returns that monitor's result. All
 * tracing, debugging and counter state therefore lives in the v5 monitor, and the adapter keeps
 * none of its own. CATMonitorManager creates one adapter per monitor name.
 */
package com.lanvebex.catjsystem.catjsymonitor;

/**
 * Gives a v5 monitor the system package's monitor type; every call goes to the v5 monitor.
 */
class CATMonitorAdapter implements CATIMonitor
{
	/**
	 * The monitor that every call goes to; it is set once and never replaced, so two adapters
	 * built on the same v5 monitor share all of its state.
	 */
	private final com.lanvebex.v5jsystem.v5jsymonitor.CATIMonitor _monitor;

	CATMonitorAdapter(com.lanvebex.v5jsystem.v5jsymonitor.CATIMonitor monitor)
	{
		_monitor = monitor;
	}

	public boolean isTracing(int threshold)                          { return _monitor.isTracing(threshold); }
	public void traceIndent()                                        { _monitor.traceIndent(); }
	public void traceUnindent()                                      { _monitor.traceUnindent(); }
	public void traceSuspend()                                       { _monitor.traceSuspend(); }
	public void traceResume()                                        { _monitor.traceResume(); }
	public void traceEntry(String mName, Object[] params)            { _monitor.traceEntry(mName, params); }
	public void traceExit(String mName, Object rValue)               { _monitor.traceExit(mName, rValue); }
	public void traceException(String mName, Throwable exception)    { _monitor.traceException(mName, exception); }
	public void traceText(String message)                            { _monitor.traceText(message); }
	public void traceObject(String objectName, Object object)        { _monitor.traceObject(objectName, object); }
	public void traceCounter(String name, String value)              { _monitor.traceCounter(name, value); }
	public void traceCounters(String message)                        { _monitor.traceCounters(message); }
	public boolean isDebugging()                                     { return _monitor.isDebugging(); }
	public void checkPoint(String breakPointName, Object streamable) { _monitor.checkPoint(breakPointName, streamable); }
	public boolean isCounting()                                      { return _monitor.isCounting(); }
	public void counterIncrement(String counterName)                 { _monitor.counterIncrement(counterName); }
	/**
	 * The compiler picks the int or double overload from the argument's static type, and each one
	 * forwards to the matching overload of the wrapped monitor.
	 */
	public void counterSetValue(String counterName, int value)       { _monitor.counterSetValue(counterName, value); }
	public void counterSetValue(String counterName, double value)    { _monitor.counterSetValue(counterName, value); }
	public void counterReset(String counterName)                     { _monitor.counterReset(counterName); }
}

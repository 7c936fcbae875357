package com.lanvebex.v5jsystem.v5jsymonitor;

/**
 * This interface is the actual API implemented by the CATMonitor and
 * having the visibility of a monitor.
 * Class user may take -or may not- the responsibility of
 * checking the isTracing() method.
 */
public interface CATIMonitor
{

    /**
     * Tests if a given level is currently active.
     * @param threshold the threshold of short formed trace
     * to take into account.
     * @return true if the given level is active and at least
     * one active subscriber to the current package is registered.
     */
    boolean isTracing ( int threshold);

    /**
     * Increases the indentation level of the message streamed by
     * the monitor.
     */
    void traceIndent();

    /**
     * Decreases the indentation level of the message streamed by
     * the monitor.
     */
    void traceUnindent();

    /**
     * Stops all traces emission for this monitor, used nested in calls
     * to traceEntry and tracExit to prevent multiple traces on complex
     * calls structures.
     * No indentation is done.
     */
    void traceSuspend();

    /**
     * Resumes all the traces for this monitor.
     */
    void traceResume();

    /**
     * Streams an "Entering" trace.
     * @param mName the method identifier
     * @param params the values of the arguments of the method.
     */
    void traceEntry(String mName, Object[] params );

    /**
     * Streams an "Exiting" trace.
     * @param mName the method identifier
     * @param rValue the value of the return argument
     */
    void traceExit(String mName, Object rValue );

    /**
     * Streams an "Exception" trace.
     * @param mName the method identifier
     * @param exception the caught exception
     */
    void traceException(String mName, Throwable exception);

    /**
     * Streams a "Text" trace.
     * @param message the message to stream
     */
    void traceText(String message);

    /**
     * Streams an "Object" trace.
     * An Object could be any Java instance.
     * @param objectName the name of the Object
     * @param object the Object itself
     */
    void traceObject(String objectName, Object object);

    /**
     * Streams a "Counter" trace.
     * A "Counter" is used to measure some dynamic value
     * @param name the name of the Counter
     * @param value the Value of the Counter
     */
    void traceCounter ( String name, String value );

    /**
     * Streams all registered "Counters" trace.
     * A "Counter" is used to measure some dynamic value
     * @param message any text short message to print along the counters'stream
     */
    void traceCounters ( String message );

    /**
     * Used by any context to check if some debug facilities are
     * activated.
     * @return true if debug facilities are activated, e.g. if a
     * sniffer is running currently.
     */
    boolean isDebugging();

    /**
     * Streams debug information about the java stack and some
     * object context in the given monitor and then stops execution,
     * waiting for a sniffer-related order.
     * @param breakPointName a short breakpoint name
     * @param streamableObject any object streamable.
     */
    void checkPoint(String breakPointName, Object streamableObject);

    /**
     * Instantly returns the state of the counting property.
     * This property is fully independent from the tracing property.
     * @return true if counters are allowed to be streamed.
     */
    boolean isCounting();

    /**
     * Increases the given monitor's integer counter. A new
     * CATMonitorCounter instance is created on the fly if needed.
     * @param counterName the name of the counter.
     */
    void counterIncrement(String counterName);

    /**
     * Sets the given monitor's integer counter value. A new
     * CATMonitorCounter instance is created on the fly if needed.
     * @param counterName the name of the counter.
     * @param counterValue the integer value to set.
     */
    void counterSetValue(String counterName, int counterValue);

    /**
     * Sets the given monitor's double counter value. A new
     * CATMonitorCounter instance is created on the fly if needed.
     * @param counterName the name of the counter.
     * @param counterValue the double value to set.
     */
    void counterSetValue(String counterName, double counterValue);

    /**
     * Resets the given monitor's counter. If no already defined
     * counter exists with this name, then it does nothing.
     * @param counterName the name of the counter.
     */
    void counterReset(String counterName);
}

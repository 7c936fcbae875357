package com.lanvebex.v5jsystem.v5jsymonitor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is a real implementation of the CATIMonitor
 * interface and inherits CATIMonitorConstants interface.
 * A monitor is used to trace and count some java context informations
 * implemented at runtime code through static fields or methods.
 * All trace-related status is stored in the given monitor.
 * Tracing and counting are fully independent concepts conceptionnaly and
 * physically into the monitor implementation.
 * It will be the monitor's user's responsibility to check for each object
 * if streaming output has to be done, e.g. if he wants to generate traces
 * into the same package.
 */
public class CATMonitor
    implements CATIMonitor, CATIMonitorConstants
{
    /**
     * Trace Date stamp formater.
     */
    protected static SimpleDateFormat traceDateFormatter = new SimpleDateFormat("DDD.HH.mm.ss.SSS");

    /* trace tags */
    private static final String ENTERING = "Entering...";
    private static final String EXITING = "Exiting...";
    private static final String EXCEPTION= "Exception...";
    private static final String PARAM = "param ";
    private static final String RETURNVALUE = "return value=";
    private static final String OBJECTDUMP = "Object dump...";

    /**
     * Current monitor name.
     */
    private String  traceName;

    /**
     * Trace state, if and only if tracing is ON, then TRC subscribers will be
     * selectively called.
     */
    protected boolean bTrace;

    /**
     * Debug state, if and only if debug is ON, then checkpoints will be spawned.
     */
    protected boolean bDebugging;

    /**
     * Counting state, if and only if counting is ON, then counters will be streamed selectively.
     */
    protected boolean bCounting;

    /**
     * Currently applied threshold.
     */
    protected int traceLevel = 0;

    /**
     * Currently applied indentation level, handled by traceIndent/traceUnindent;
     * the streamed indentation is capped at MAXINDENT.
     */
    protected int traceIndent;

    /**
     * Currently applied bitfield format, tuning the TRC message fields
     * to stream.
     */
    protected int traceFormat = TRACEDATE | TRACECALLER | TRACETHREAD;

    /**
     * A caller extractor instance.
     */
    private static CATMonitorCallerExtract callerExtract = new CATMonitorCallerExtract();

    /**
     * Non debug stack provider.
     */
    private Throwable stackProvider = new Throwable();

    /**
     * Subscriber list currently registered.
     */
    private Vector subscriber = new Vector();

    /**
     * Counter list currently registered.
     */
    protected Hashtable counters = new Hashtable();

    /**
     * Internal suspension flag, blocking entry/exit messages from streaming.
     */
    private boolean bSuspend = false;

    /**
     * Internal host name.
     */
    private static String hostName;

    /**
     * Resolved once per class load, so every monitor shares one host name and the lookup cost is
     * paid only once.
     */
    static
    {
        try
        {
            hostName = InetAddress.getLocalHost().getHostName();
        }
        catch(Exception j)
        {
            // Any lookup failure leaves a fixed placeholder, so the TRACEHOST field is never null
            // in a trace line.
            hostName = "Unknown";
        }
    }

    /**
     * A monitor is created by one of the factory methods in class CATMonitorManager.
     * @param _traceName the name of the monitor.
     */
    protected CATMonitor(String _traceName)
    {
        // Save the name of the monitor
        traceName = _traceName;
    }

    /**
     * Tests if a given level is currently active.
     * @param threshold the level of short formed trace
     * to take into account, value 0 would take into account any
     * TRC message, at least one subscriber member must is registered.
     * @return true if the given level is active and there is one
     * active subscriber to the current package.
     */
    public boolean isTracing (int threshold)
    {
        // A threshold of 0 passes whenever tracing is on, since traceLevel starts at 0 and only a
        // larger level admits more; no subscriber means no tracing even when bTrace is set.
        return bTrace && threshold <= traceLevel && !subscriber.isEmpty ();
    }

    /**
     * Increases the indentation level of the message streamed by
     * the monitor.
     */
    public synchronized void traceIndent ()
    {
        // Unbalanced calls are not guarded; the count may go negative, and a negative value
        // streams no indentation because the loop below never runs.
        traceIndent++;
    }

    /**
     * Decreases the indentation level of the message streamed by
     * the monitor.
     */
    public synchronized void traceUnindent ()
    {
        traceIndent--;
    }

    /**
     * Stops all traces emission for this monitor, used nested in calls
     * to traceEntry and tracExit to prevent multiple traces on complex
     * calls structures.
     * No indentation is done.
     */
    public void traceSuspend ()
    {
        // Only a flag, not a counter: nested suspend calls are undone by a single resume.
        bSuspend = true;
    }

    /**
     * Resumes all the traces for this monitor.
     */
    public void traceResume ()
    {
        bSuspend = false;
    }

    /**
     * Streams an "Entering" trace.
     * @param methodName the method identifier
     * @param args the values of the arguments of the method.
     */
    public void traceEntry(String methodName, Object[] args)
    {
        // All three conditions are checked before any string building, so disabled tracing costs
        // no formatting work.
        if (bTrace &&
            !bSuspend && !subscriber.isEmpty ())
        {
            String msgData = null;

            // A null array gives an Entering line with no data part; an empty array gives an empty
            // data string.
            if (args != null)
            {
                StringBuffer msgbtmp = new StringBuffer ();
                for (int i = 0; i < args.length; i++)
                {
                    msgbtmp.append (PARAM);
                    msgbtmp.append (i);
                    msgbtmp.append ('=');
                    // Each element goes through its string form, so a null element prints as
                    // "null", e.g. {5, null} gives "param 0=5,param 1=null".
                    msgbtmp.append (args[i]);
                    if (i < args.length - 1) msgbtmp.append (',');
                }
                // Build trace message
                msgData = msgbtmp.toString ();
            }
            // The depth 3 skips this method and formatMessage so the caller field names the traced
            // method.
            formatMessage (ENTERING, methodName, msgData, 3);
        }
    }

    /**
     * Streams an "Exiting" trace.
     * @param methodName the method identifier
     * @param returnValue the value of the return argument
     */
    public void traceExit(String methodName, Object returnValue)
    {
        if (bTrace &&
            !bSuspend && !subscriber.isEmpty ())
        {
            String msgData = null;

            // A null return value is not distinguished from a void method; both give no data part.
            if (returnValue != null)
            {
                StringBuffer msgbtmp = new StringBuffer (RETURNVALUE);
                msgbtmp.append (returnValue);
                // Build trace message
                msgData = msgbtmp.toString ();
            }
            formatMessage (EXITING, methodName, msgData, 3);
        }
    }

    /**
     * Streams an "Exception" trace.
     * @param methodName the method identifier
     * @param exception the caught exception
     */
    public void traceException(String methodName, Throwable exception)
    {
        if (bTrace &&
            !bSuspend && !subscriber.isEmpty ())
        {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // The whole stack trace, with its line breaks, goes into a single TRC message; a null
            // exception throws here.
            exception.printStackTrace(pw);
            formatMessage (EXCEPTION, methodName, sw.toString(), 3);
        }
    }

    /**
     * Streams a "Text" trace.
     * @param message the message to stream
     */
    public void traceText (String message)
    {
        if (bTrace &&
            !bSuspend && !subscriber.isEmpty ())
            formatMessage (null, message, null, 3);
    }

    /**
     * Streams an "Object" trace, dumping the object's string form.
     * @param objectName the name of the Object
     * @param object the Object itself
     */
    public void traceObject ( String objectName, Object object)
    {
        if (bTrace &&
            !bSuspend && !subscriber.isEmpty ())
        {
            // The object name is not streamed; only the object's string form follows the dump tag.
            formatMessage (OBJECTDUMP, object == null ? "null" : object.toString (), null, 3);
        }
    }

    /**
     * Streams a "Counter" trace.
     * A "Counter" is used to measure some dynamic value
     * @param counterName the name of the Counter
     * @param counterValue the Value of the Counter
     */
    public void traceCounter(String counterName, String counterValue)
    {
        //NYI
        if (bTrace &&
            !bSuspend && bCounting && !subscriber.isEmpty ())
        {
        }
    }

    /**
     * Streams all registered "Counters" trace.
     * A "Counter" is used to measure some dynamic value
     * @param message any text short message to print along the counters'stream
     */
    public void traceCounters(String message)
    {
        //NYI
        if(bTrace &&
           !bSuspend && bCounting && !subscriber.isEmpty ())
        {
        }
    }

    /**
     * Used by any context to check if some debug facilities are
     * activated.
     * @return true if debug facilities are activated, e.g. if a
     * sniffer is running currently.
     */
    public boolean isDebugging()
    {
        return bDebugging;
    }

    /**
     * Streams debug information about the java stack and some
     * object context to the debug listener and then stops execution,
     * waiting for a sniffer-related order.
     * @param breakPointName a short breakpoint name
     * @param streamableObject any object streamable.
     */
    public void checkPoint(String breakPointName, Object streamableObject)
    {
        if (bDebugging)
        {
            // Checkpoints go to the single debug listener, not to the trace subscribers.
            CATIMonitorListener mStream = CATMonitorManager.getDebugListener();
            if(mStream == null)
            return;

            StringWriter sw = new StringWriter();
            // The shared Throwable is refilled here, so it must be locked against formatMessage on
            // other threads using it for caller extraction.
            synchronized (stackProvider)
            {
                stackProvider.fillInStackTrace();
                stackProvider.printStackTrace(new PrintWriter(sw));
            }
            String msgstack = sw.toString();
            int fl = msgstack.indexOf('\n');
            if (fl > -1)
            {
                // Drops the first line of the printed trace, the Throwable header, leaving only
                // the frame lines.
                msgstack = msgstack.substring(fl + 1);
            }

            // Normalize BreakPoint name
            String cPoint = breakPointName.replace(' ', '_');

            CATMonitorObjectStreamer obStream = new CATMonitorObjectStreamer(streamableObject);
            CATMonitorSnippet execSlice = new CATMonitorSnippet(obStream, cPoint);

            // Holding the snippet's monitor is required before wait(), and lets a notifier hand
            // events over only once this thread is waiting.
            synchronized(execSlice)
            {
                int cpId = CATMonitorManager.registerCheckPoint(execSlice);
                boolean bHasMoreAttributes = true;
                try
                {
                    while (bHasMoreAttributes)
                    {
                        String sliceStream = obStream.stream(msgstack);
                        StringBuffer msgbtmp = new StringBuffer(CHECKPOINTMARKER);
                        msgbtmp.append(cpId);
                        msgbtmp.append(' ');
                        msgbtmp.append(cPoint);
                        msgbtmp.append(' ');
                        msgbtmp.append(sliceStream);
                        String msgData = msgbtmp.toString();
                        // Now stream this one
                        CATMonitorManager.writeMessage(mStream, msgData);
                        // Blocks the calling thread until the snippet is notified; each wake-up
                        // with events re-streams the object, and a wake-up with none ends the
                        // checkpoint.
                        execSlice.wait();
                        Enumeration eEvent = execSlice.getEvents();
                        if (eEvent.hasMoreElements())
                        {
                            while (eEvent.hasMoreElements())
                            {
                                Object currentEvent = eEvent.nextElement();
                                execSlice.execute(currentEvent);
                            }
                            execSlice.removeEvents();
                        }
                        else
                        {
                            bHasMoreAttributes = false;
                        }
                    }
                }
                catch(Exception j)
                {
                    j.printStackTrace();
                }
                // Always runs after the loop so the checkpoint id does not stay registered once
                // execution resumes.
                CATMonitorManager.unRegisterCheckPoint(cpId);
            }
        }
    }

    /**
     * Instantly returns the state of the counting property.
     * This property is fully independent from the tracing property.
     * @return true if counters are allowed to be streamed.
     */
    public boolean isCounting()
    {
        return bCounting;
    }

    /**
     * Increases the given monitor's integer counter.
     */
    public void counterIncrement(String counterName)
    {
        if (bCounting)
        {

        }
    }

    /**
     * Sets the given monitor's integer counter value. A new
     * CATMonitorCounter instance is created on the fly if needed.
     */
    public void counterSetValue(String counterName, int counterValue)
    {
        if (bCounting)
        {
            // The counter is created on first use and kept for later calls under the same name; a
            // null name throws in Hashtable.
            CATMonitorCounter cnt = (CATMonitorCounter)counters.get(counterName);
            if (cnt == null)
            {
                cnt = new CATMonitorCounter();
                counters.put(counterName, cnt);
            }
            cnt.setValue(counterValue);
        }
    }

    /**
     * Sets the given monitor's double counter value.
     */
    public void counterSetValue(String counterName, double counterValue)
    {
        if (bCounting)
        {

        }
    }

    /**
     * Resets the given monitor's counter.
     */
    public void counterReset(String counterName)
    {
        if (bCounting)
        {

        }
    }

    /**
     * Internal TRC message formating.
     */
    private void formatMessage(String preformat, String trcFormat, String trcData, int caller)
    {
        // Repeats the emptiness check because a listener may have been removed after the caller's
        // test.
        if (subscriber.size() > 0)
        {
            StringBuffer msgBuffer = new StringBuffer(256);

            // Field order is fixed: marker, host, date, thread, name, caller, indent, then tag,
            // text and data, each followed by one space.
            msgBuffer.append(TRACEMARKER);

            // If there are needs for host name displaying
            if ((traceFormat & TRACEHOST) != 0)
            {
                msgBuffer.append(hostName);
                msgBuffer.append(' ');
            }

            // If there are needs for date time displaying
            if ((traceFormat & TRACEDATE) != 0)
            {
                // The pattern starts with the day of the year, e.g. day 42 at 13:05:07.250 gives
                // "042.13.05.07.250".
                synchronized (traceDateFormatter)
                {
                    msgBuffer.append(traceDateFormatter.format(new Date()));
                }
                msgBuffer.append(' ');
            }

            // If there are needs for thread displaying
            if ((traceFormat & TRACETHREAD) != 0)
            {
                msgBuffer.append(Thread.currentThread().getName());
                msgBuffer.append(' ');
            }

            // If there are needs for package name displaying
            if ((traceFormat & TRACENAME) != 0)
            {
                msgBuffer.append(traceName);
                msgBuffer.append(' ');
            }

            // If there are needs for method name displaying
            if ((traceFormat & TRACECALLER) != 0)
            {
                // The caller extractor is static and holds state, so the same lock that guards the
                // Throwable also serialises all monitors using it.
                synchronized (stackProvider)
                {
                    stackProvider.fillInStackTrace();
                    callerExtract.setDepth(caller);
                    stackProvider.printStackTrace(callerExtract);
                    // Fill in the buffer with caller information
                    msgBuffer.append(callerExtract.getValue());
                }
                msgBuffer.append(' ');
            }

            // Indent
            int nSpc = Math.min(traceIndent, MAXINDENT);
            for (int e = 0; e < nSpc; e++)
            {
                msgBuffer.append(' ');
            }

            // Then append description if needed
            if (preformat != null)
            {
                msgBuffer.append(preformat);
                msgBuffer.append(' ');
            }

            // Then append format if needed
            if (trcFormat != null)
            {
                msgBuffer.append(trcFormat);
                msgBuffer.append(' ');
            }

            // Then append data if needed
            if (trcData != null)
            {
                msgBuffer.append(trcData);
                msgBuffer.append(' ');
            }

            // Then eol
            msgBuffer.append('\n');

            // The message is built once and the same text is sent to every subscriber in
            // registration order.
            Enumeration subs = subscriber.elements();
            while (subs.hasMoreElements())
            {
                CATIMonitorListener subscribe = (CATIMonitorListener) subs.nextElement();
                // Stream trace message to process
                CATMonitorManager.writeMessage(subscribe, msgBuffer.toString());
            }
        }
    }

    /**
     * Adds a listener relay to the relay list of the current monitor.
     */
    protected synchronized void addListener (CATIMonitorListener newListener)
    {
        // Keeps each listener registered at most once, so it never gets a line twice.
        if (!subscriber.contains (newListener))
            subscriber.addElement (newListener);
    }

    /**
     * Removes a listener relay from the relay list of the current monitor.
     */
    protected synchronized void removeListener (CATIMonitorListener oldListener)
    {
        if (subscriber.contains (oldListener))
            subscriber.removeElement (oldListener);
    }

}

package com.lanvebex.v5jsystem.v5jsymonitor;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A special print writer used to extract the method name at the
 * given calling point.
 */
public class CATMonitorCallerExtract
    extends PrintWriter
{
    private String value;
    private int depth;
    private static StringWriter _sw = new StringWriter();

    public CATMonitorCallerExtract()
    {
        super (_sw);
    }

    public void println(String x)
    {
        // Counts down one per frame line; the frame at the set depth is captured, and depth must
        // be reset before each trace since it stays at or below 0 afterwards.
        if (--depth == 0)
        {
            // Strips the leading tab and "at " of a printed stack frame line, leaving the method
            // and location.
            value = x.substring(4);
        }
    }

    /**
     * Overridden so that string lines, such as stack frame lines, reach the counting, and other
     * printed lines reach neither the counting nor the writer.
     */
    public void println(Object x)
    {
        if (x instanceof String)
        {
            println((String) x);
        }
    }

    public void println()
    {}

    public String getValue()
    {
        return value;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }
}

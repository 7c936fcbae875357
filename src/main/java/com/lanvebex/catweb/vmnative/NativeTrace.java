/*
 * Gives a tracing hook that is turned off: the flag is a constant false, and both print methods do
 * nothing.
 */
package com.lanvebex.catweb.vmnative;

public final class NativeTrace
{
    public static final boolean on = false;

    public NativeTrace()
    {
    }

    public static void println(java.lang.String s)
    {
    }

    public static void printStackTrace(Throwable t)
    {
    }
}

package com.lanvebex.vpm.config.impl;

import com.lanvebex.catweb.base.util.Trace;

/**
 * Named trace output, written to the console in test mode
 * and to the underlying Trace otherwise.
*/

public class CfgTraces {
    /**
     * Shared by every instance; only trace_out changes it, decrementing without a floor.
     */
    private static int _level = 0;

    // in order to tell other objects we are in test mode,
    // we use a static variable
    public static boolean _testMode = false;
    /**
     * Never null after construction, since the constructor always assigns it.
     */
    private Trace _trace = null;

    public CfgTraces(String mess) {
        _trace = Trace.getInstance(mess);
    }

    /**
     * The test-mode flag is static, so switching it on one instance redirects output of every
     * CfgTraces.
     */
    public void setTestMode(boolean flag) {
        _testMode = flag;
        // if test mode on, trace even if the user didn't defined the flag
        _trace.setActive(flag);

    }

    /**
     * Unlike trace_out, this does not touch the shared level counter.
     */
    public void trace_in(String mess) {
        print(_trace.getName() + "\t ");
        println(" " + mess + " {");
    }

    public void trace_out() {
        _level--;
        print(_trace.getName() + "\t ");
        println(" }");
    }

    public void trace(String mess) {
        print(_trace.getName() + "\t ");
        println(" " + mess);
    }

    /**
     * In test mode the output goes to the console regardless of the trace's active state.
     */
    public void print(String msg) {
        if (_testMode) {
            System.out.print(msg);
        }
        else {
            _trace.print(msg);
        }
    }

    public void println(String msg) {
        if (_testMode) {
            System.out.println(msg);
        }
        else {
            _trace.println(msg);
        }
    }

    /**
     * Each call builds a new wrapper; no instances are cached by name.
     */
    static public CfgTraces getInstance(String sName) {
        return new CfgTraces(sName);
    }

    public boolean getActive() {
        return _trace.getActive();
    }

    public void setActive(boolean b) {
        _trace.setActive(b);
    }

}

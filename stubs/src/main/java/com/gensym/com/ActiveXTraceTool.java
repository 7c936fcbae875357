/*
 * Stand-in for com.gensym.com.ActiveXTraceTool of the Gensym ActiveX bridge: sets how much the
 * bridge traces (messages of a level at or below the trace level are shown) and where to.
 */
package com.gensym.com;

public class ActiveXTraceTool {

    private static short traceLevel = 0;
    private static boolean logToStdout = false;

    public void setAxTraceLevel(short level) {
        traceLevel = level;
    }

    public void setLogToStdout(boolean toStdout) {
        logToStdout = toStdout;
    }

    /** Shows a trace message of the given level when the trace level lets it through. */
    static void trace(int level, String text) {
        if (level <= traceLevel) {
            (logToStdout ? System.out : System.err).println("ActiveX[" + level + "] " + text);
        }
    }
}

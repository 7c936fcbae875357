/*
 * Reads two integer settings once in init and hands them out; until init runs, the getters return
 * the defaults.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

/**
 * How pages learn that a dialog refreshed itself asynchronously (server "CATAsyncCallback"):
 * method 1, a hidden frame waits on the callback servlet; method 2, the page reloads itself
 * periodically. Settings CATAsyncCallbackMethod (default 1) and CATAsyncCallbackInterval, in
 * milliseconds (default 30000): how long a wait lasts, or the reload period.
 */
public class CATAsyncCallbackServer extends CATServer {

    private int _method= 1;
    private int _interval= 30000;

    public void init(CATEnvironment iEnv) {
        // A missing or non-numeric setting keeps the current field value, so the default survives
        // a bad entry.
        _method= number(iEnv.getValue("CATAsyncCallbackMethod", null), _method);
        _interval= number(iEnv.getValue("CATAsyncCallbackInterval", null), _interval);
    }

    private static int number(String iValue, int iDefault) {
        try {
            // The text is trimmed, so " 45000 " reads as 45000, while "30s" fails to parse and
            // yields iDefault.
            return iValue== null ? iDefault : Integer.parseInt(iValue.trim());
        } catch (NumberFormatException e) {
            return iDefault;
        }
    }

    public int getMethod() {
        return _method;
    }

    public int getInterval() {
        return _interval;
    }

}

/*
 * Acts on session close. It invalidates the session's logon token and removes it from the session,
 * then asks a connection cache, reached by reflection, to drop the session's client entry. Each
 * method wraps its work in a trace that startMethod opens and a finally block closes.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjsystem.CATISessionListener;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class SessionListener implements CATISessionListener {

    private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.SessionListener";

    /**
     * Invalidate the logon token and clean up connections when the session closes
     */
    public void close(CATSession iSession) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SessionListener::close");

        // The finally block ends the trace even when token lookup or invalidation throws; such an
        // exception still reaches the caller.
        try {
            // get logon token from session
            ENOVILogonToken token = LCAJDialogUtils.getLogonToken(iSession);

            //-----------------------------------------------------------------
            // Invalidate Logon token
            //-----------------------------------------------------------------
            if (null != token) {
                // invalidate token before session closes!
                trace.println("invalidating logon token");
                token.invalidate();
                // Both properties are removed only when a token was found.
                iSession.removeProperty("EV5.LogonToken");
                iSession.removeProperty("EV5.TOKEN_NAME");
            }

            // cleanup corba connections
            cleanConnection(iSession);

        } finally {
            trace.endMethod();
        }
    }


    /**
     * cleanup any Connections the session may keep in the WASCorbaConnectAccess
     * connection cache.
     */
    private static void cleanConnection(CATSession iSession) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SessionListener::cleanConnection");

        try {
            // The class is loaded by name and its static removeClientInSession(CATSession) is
            // invoked with a null target, so this code needs no compile-time link to it. Any
            // failure, such as the class being absent, is written to the trace and not thrown.
            final String packageClassName = "com.lanvebex.PPRNBbase";
            Class.forName(packageClassName + ".corba.WASCorbaConnectAccess").
            getMethod("removeClientInSession",
                new Class[] {CATSession.class}).
                    invoke(null, new Object[] {iSession});

            trace.println("connection successfully removed from WASCorbaConnectAccess");

        } catch (Exception exc) {
            trace.printError(exc);
        } finally {
            trace.endMethod();
        }
    }
}

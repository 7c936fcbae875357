/*
 * Invalidates the logon token stored under EV5.LogonToken when a session closes, so its server
 * connection is dropped. Sessions without a token are left alone.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATISessionListener;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class SessionListener implements CATISessionListener {

  public void close(CATSession iSession) {
    WSTraceMgr.println("IN: SessionListener::close()");
    ENOVILogonToken m_token = (ENOVILogonToken)iSession.getProperty("EV5.LogonToken");
    if (m_token != null) {
      WSTraceMgr.println("Disconnecting from LCA server!");
      m_token.invalidate();
    }
  }
}

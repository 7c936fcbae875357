/*
 * Gets the role names for a session's user from the server. It takes a server token from the
 * session token, resolves the remote global factory on that host and server, creates an NLS
 * security manager, and reads the login result from securityLogin. Any failure leaves the result
 * null, and the server token is released afterwards whenever the provider was created.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManager;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper;
import com.lanvebex.vpm.infrastructure.EnoviaServerTokenProvider;

public class GetRoles {
  private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.GetRoles";

  public static  String[] getRoles(LogonSession session) {
    String[] roles = null;
    EnoviaServerTokenProvider stp = null;
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GetRoles::getRoles");
    try {
      SessionToken sessionToken = session.getSessionToken();
      stp = new EnoviaServerTokenProvider(sessionToken);
      ServerToken serverToken = stp.getServerToken();
      // Without a server token nothing can be resolved; an error is traced and null is returned.
      if (serverToken != null) {
        // Get Server Host
        String serverHost = serverToken.getHost();
        trace.println("serverHost = ["+serverHost+"]");

        // Get Server Marker
        String serverMarker = serverToken.getServerId();
        trace.println("serverMarker = ["+serverMarker+"]");
        
        // Create CatGlobalFactory
        CATGlobalFactoryIDL catGlobalFactory = (CATGlobalFactoryIDL)ServerConnectionServices.resolveCorbaObject(
            serverMarker,
            serverHost,
            "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
        // The factory is created by implementation and service name, narrowed to the security
        // factory type, and its create() yields the manager.
        NlsSecurityManager nlsSecurityManager = VPM_NlsSecurityFactoryHelper.narrow(
            catGlobalFactory.createFactory(
                "VPM_NlsSecurityFactoryImplementation", 
                "VDA0OrbSecurity")).create();
        NLSStringSeqHolder holder = new NLSStringSeqHolder();
        // The holder is filled with the login result list.
        nlsSecurityManager.securityLogin(holder);
        String[] rolesAll = CorbaServices.convertCorbaStringArrayToStringArray(holder.value);
        if (rolesAll != null && rolesAll.length > 0) {
          // the last entry of the login result is not a role
          roles = new String[ rolesAll.length - 1 ];
          System.arraycopy(rolesAll, 0, roles, 0, roles.length);
        }
      } else {
        trace.printError("Failed to get server token");
      }
    } catch (Exception e) {
      WSTraceMgr.printError(e);
    } finally {
      // The token is released only if the provider was constructed, even when an exception was
      // thrown.
      if (stp != null) {
        stp.releaseServerToken();
      }
      trace.endMethod();
    }
    return roles;
  }
}
